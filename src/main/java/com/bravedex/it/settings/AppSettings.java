package com.bravedex.it.settings;

/**
 * Mutable settings holder with no checks: launchCount, level and retryCount accept any int,
 * negatives included. Strings stay null until set.
 */
public class AppSettings {
    private boolean enabled;
    private boolean visible;
    private int launchCount;
    private String message;
    private String title;
    private int level;
    private int retryCount;

    public int getLaunchCount() {
        return launchCount;
    }

    public void setRetryCount(int value) {
        retryCount = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setVisible(boolean flag) {
        visible = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setLaunchCount(int i) {
        launchCount = i;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int i) {
        level = i;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
