/*
 * Carries one saved design between the database helper and the home grids. Each style choice is
 * kept as an index plus an int flag, and the rendered picture as a file path. Nothing is derived
 * or validated, so every getter returns exactly what the last setter stored, or the field's
 * starting value.
 */
package model;

/**
 * Saved monogram (one row of tb_saved_monogram), mutable with no checks. shapeColorIndex, fontColorIndex, patternIndex, patternColorIndex, fontIndex and
 * shapeIndex start at -1 rather than 0. fontName, galleryImagePath and shapeText start empty, while imagePath
 * and savedDate start null.
 */
public class MonogramItem {
    private int shapeColorIndex = -1;
    private int fontColorIndex = -1;
    /**
     * The is* fields are ints, not booleans, and start at 0. Values are stored as given, with no
     * check that they are 0 or 1.
     */
    private int isPatternSelected;
    private int patternIndex = -1;
    private int patternColorIndex = -1;
    private String fontName = "";
    private int isFontSelected;
    private int fontIndex = -1;
    private int id;
    private String galleryImagePath = "";
    private String imagePath;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String savedDate;
    private int shapeIndex = -1;
    private int isShapeSelected;
    /**
     * Starts at 0, not -1 as the index fields do.
     */
    private int categoryId;
    private int isFromGallery;
    /**
     * Stored as given: the first demo row holds "<aB3", so symbols and mixed case pass through
     * unchanged.
     */
    private String shapeText = "";
    /**
     * fontSize reads as 10 until setFontSize is called.
     */
    private int fontSize = 10;
    /**
     * Marks selection on screen only; MonogramGridAdapter reads it to show its mark.
     */
    private boolean selected = false;
    private int isTextExist;

    public int getIsTextExist() {
        return isTextExist;
    }

    public void setIsTextExist(int value) {
        isTextExist = value;
    }

    public void setImagePath(String value) {
        imagePath = value;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setIsPatternSelected(int value) {
        isPatternSelected = value;
    }

    public void setFontName(String value) {
        fontName = value;
    }

    public int getIsPatternSelected() {
        return isPatternSelected;
    }

    public void setPatternIndex(int value) {
        patternIndex = value;
    }

    public void setShapeText(String value) {
        shapeText = value;
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternColorIndex(int value) {
        patternColorIndex = value;
    }

    public void setSavedDate(String value) {
        savedDate = value;
    }

    public int getPatternColorIndex() {
        return patternColorIndex;
    }

    public void setIsFontSelected(int value) {
        isFontSelected = value;
    }

    public void setGalleryImagePath(String value) {
        galleryImagePath = value;
    }

    public int getIsFontSelected() {
        return isFontSelected;
    }

    public void setFontIndex(int value) {
        fontIndex = value;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontColorIndex(int value) {
        fontColorIndex = value;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setIsShapeSelected(int value) {
        isShapeSelected = value;
    }

    public int getFontColorIndex() {
        return fontColorIndex;
    }

    public void setShapeIndex(int value) {
        shapeIndex = value;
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

    /**
     * A new item's id is 0 until setId is called.
     */
    public void setId(int value) {
        id = value;
    }

    public String getShapeText() {
        return shapeText;
    }

    public void setCategoryId(int value) {
        categoryId = value;
    }

    public int getShapeColorIndex() {
        return shapeColorIndex;
    }

    public void setIsFromGallery(int value) {
        isFromGallery = value;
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

    /**
     * No bound is applied, so zero or negative sizes are stored too.
     */
    public void setFontSize(int value) {
        fontSize = value;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isSelected() {
        return selected;
    }

}
