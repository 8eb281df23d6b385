/*
 * Plain holder for one category row; getters return whatever the setters stored. Selection and
 * visibility are separate flags, so a category can be selected while hidden.
 */
package model;

/**
 * Mutable pattern category with no checks: id, sortOrder and freeLimit accept any int, negatives
 * included. Strings stay null until set. Its patterns lie in the asset folder named by its id.
 */
public class CategoryItem {
    /**
     * Both booleans default to false, so a new category is hidden and unselected until set.
     */
    private boolean selected;
    private boolean visible;
    private int id;
    private String iconPath;
    private String name;
    private int sortOrder;
    /**
     * Nothing here links this limit to PatternItem.isFree; the two are set separately.
     */
    private int freeLimit;

    public int getId() {
        return id;
    }

    public void setSortOrder(int value) {
        sortOrder = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public String getName() {
        return name;
    }

    public void setId(int i) {
        id = i;
    }

    public void setIconPath(String path) {
        iconPath = path;
    }

    public void setSelected(boolean val) {
        selected = val;
    }

    public int getFreeLimit() {
        return freeLimit;
    }

    public void setFreeLimit(int i) {
        freeLimit = i;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getIconPath() {
        return iconPath;
    }
}
