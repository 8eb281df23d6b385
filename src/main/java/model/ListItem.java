/*
 * Holds one shape choice for a picker list. Values are stored exactly as passed, with no checks.
 */
package model;

/**
 * One shape: its file name plus selected and locked flags. Both flags start false and fileName
 * null until set.
 */
public class ListItem {
    private int id;
    private String fileName;
    /**
     * Set per item; nothing here clears the flag on other items.
     */
    private boolean selected;
    private boolean locked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSelected(boolean status) {
        selected = status;
    }

    public void setId(int value) {
        id = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean status) {
        locked = status;
    }

}
