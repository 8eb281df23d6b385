/*
 * Describes one font choice: the font file, a style label, and flags for selection, visibility,
 * premium and lock. Only supportsAllCharacters derives anything, and it derives it from
 * visibility.
 */
package model;

/**
 * Mutable font entry: setters store values as given. fileName and fontStyle stay null, and the
 * flags false, until set.
 */
public class FontItem {
    private int id;
    /**
     * selected and visible start false, so supportsAllCharacters returns true until
     * setVisible(true) is called.
     */
    private boolean selected;
    private String fontStyle;
    private boolean visible;
    private String fileName;
    private boolean premium;
    private boolean locked;

    public String getFileName() {
        return fileName;
    }

    public void setId(int pos) {
        id = pos;
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    public void setFontStyle(String text) {
        fontStyle = text;
    }

    public void setVisible(boolean status) {
        visible = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The visible entries are the monogram-glyph styles, which take letters only.
     */
    public boolean supportsAllCharacters() {
        // Example: with visible set to true this returns false, so the style is limited to
        // letters; a hidden style returns true.
        return !visible;
    }

    public void setPremium(boolean flag) {
        premium = flag;
    }

    public void setLocked(boolean flag) {
        locked = flag;
    }
}
