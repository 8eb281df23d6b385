/*
 * Holds one pattern file entry for a category's pattern list. Its free and selected flags are set
 * from outside, and the getters return them unchanged.
 */
package model;

/**
 * One pattern of a category: its file name, and whether it is free and selected. fileName starts
 * null and both booleans start false until set.
 */
public class PatternItem {
    private int id;
    /**
     * Starts false, so a pattern counts as not free until setFree(true) is called.
     */
    private boolean free;
    private String fileName;
    private boolean selected;

    public String getFileName() {
        return fileName;
    }

    public void setId(int value) {
        id = value;
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    public void setFree(boolean flag) {
        free = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFree() {
        return free;
    }
}
