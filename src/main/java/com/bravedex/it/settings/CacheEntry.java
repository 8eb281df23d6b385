package com.bravedex.it.settings;

/**
 * Path plus cached flag. cached starts false and path null until set.
 */
public class CacheEntry {
    private int mode;
    private String path;
    private boolean cached;

    public String getPath() {
        return path;
    }

    public void setPath(String uri) {
        path = uri;
    }

    public void setCached(boolean status) {
        cached = status;
    }

    public void setMode(int value) {
        mode = value;
    }

    public boolean isCached() {
        return cached;
    }

}
