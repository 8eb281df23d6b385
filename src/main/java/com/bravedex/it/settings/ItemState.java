package com.bravedex.it.settings;

/**
 * Per-item name and flags: name starts null and both booleans start false until set.
 */
public class ItemState {
    private int index;
    private boolean visible;
    private String name;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setIndex(int value) {
        index = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }
}
