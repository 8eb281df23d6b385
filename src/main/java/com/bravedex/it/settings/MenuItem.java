package com.bravedex.it.settings;

/**
 * Mutable menu entry: setters store values as given. Label and description stay null, and both
 * flags false, until set.
 */
public class MenuItem {
    private int position;
    private boolean selected;
    private String description;
    private boolean enabled;
    private String label;

    public String getLabel() {
        return label;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    public void setDescription(String text) {
        description = text;
    }

    public void setEnabled(boolean status) {
        enabled = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDescription() {
        return description;
    }
}
