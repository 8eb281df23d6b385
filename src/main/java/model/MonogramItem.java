package model;

/**
 * Saved monogram (one row of tb_saved_monogram), mutable with no checks. shapeColorIndex, fontColorIndex, patternIndex, patternColorIndex, fontIndex and
 * shapeIndex start at -1 rather than 0. fontName, galleryImagePath and shapeText start empty, while imagePath
 * and savedDate start null.
 */
public class MonogramItem {
    private int shapeColorIndex = -1;
    private int fontColorIndex = -1;
    private int isPatternSelected;
    private int patternIndex = -1;
    private int patternColorIndex = -1;
    private String fontName = "";
    private int isFontSelected;
    private int fontIndex = -1;
    private int id;
    private String galleryImagePath = "";
    private String imagePath;
    private String savedDate;
    private int shapeIndex = -1;
    private int isShapeSelected;
    private int categoryId;
    private int isFromGallery;
    private String shapeText = "";
    /**
     * fontSize reads as 10 until setFontSize is called.
     */
    private int fontSize = 10;
    private boolean selected = false;
    private int isTextExist;

    public int getIsTextExist() {
        return isTextExist;
    }

    public void setIsTextExist(int value) {
        isTextExist = value;
    }

    public void setImagePath(String pushToken) {
        imagePath = pushToken;
    }

    public void setSelected(boolean status) {
        selected = status;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setIsPatternSelected(int w) {
        isPatternSelected = w;
    }

    public void setFontName(String desc) {
        fontName = desc;
    }

    public int getIsPatternSelected() {
        return isPatternSelected;
    }

    public void setPatternIndex(int val) {
        patternIndex = val;
    }

    public void setShapeText(String msg) {
        shapeText = msg;
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternColorIndex(int index) {
        patternColorIndex = index;
    }

    public void setSavedDate(String id) {
        savedDate = id;
    }

    public int getPatternColorIndex() {
        return patternColorIndex;
    }

    public void setIsFontSelected(int c) {
        isFontSelected = c;
    }

    public void setGalleryImagePath(String galleryImagePath) {
        this.galleryImagePath = galleryImagePath;
    }

    public int getIsFontSelected() {
        return isFontSelected;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontColorIndex(int off) {
        fontColorIndex = off;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setIsShapeSelected(int isShapeSelected) {
        this.isShapeSelected = isShapeSelected;
    }

    public int getFontColorIndex() {
        return fontColorIndex;
    }

    public void setShapeIndex(int i) {
        shapeIndex = i;
    }

    public int getIsShapeSelected() {
        return isShapeSelected;
    }

    public void setShapeColorIndex(int value) {
        shapeColorIndex = value;
    }

    public int getShapeIndex() {
        return shapeIndex;
    }

    public void setId(int value) {
        id = value;
    }

    public String getShapeText() {
        return shapeText;
    }

    public void setCategoryId(int i) {
        categoryId = i;
    }

    public int getShapeColorIndex() {
        return shapeColorIndex;
    }

    public void setIsFromGallery(int code) {
        isFromGallery = code;
    }

    public String getSavedDate() {
        return savedDate;
    }


    public int getId() {
        return id;
    }


    public int getCategoryId() {
        return categoryId;
    }


    public int getIsFromGallery() {
        return isFromGallery;
    }


    public String getGalleryImagePath() {
        return galleryImagePath;
    }

    public void setFontSize(int s) {
        fontSize = s;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isSelected() {
        return selected;
    }

}
