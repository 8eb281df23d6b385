package com.bravedex.it.settings;

/**
 * Mutable screen state with no checks. priority, offset, lastIndex, selectedIndex, maxRetries and
 * statusCode start at -1 rather than 0. description, title and message start empty, while token
 * and deviceId start null.
 */
public class ScreenState {
    private int priority = -1;
    private int offset = -1;
    private int width;
    private int lastIndex = -1;
    private int selectedIndex = -1;
    private String description = "";
    private int count;
    private int maxRetries = -1;
    private int retryLimit;
    private String title = "";
    private String token;
    private String deviceId;
    private int statusCode = -1;
    private int limit;
    private int resultCode;
    private int errorCode;
    private String message = "";
    /**
     * size reads as 10 until setSize is called.
     */
    private int size = 10;
    private boolean visible = false;
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public void setToken(String pushToken) {
        token = pushToken;
    }

    public void setVisible(boolean status) {
        visible = status;
    }

    public String getToken() {
        return token;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public int getWidth() {
        return width;
    }

    public void setLastIndex(int val) {
        lastIndex = val;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCount(int c) {
        count = c;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public String getDescription() {
        return description;
    }

    public void setOffset(int off) {
        offset = off;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setStatusCode(int i) {
        statusCode = i;
    }

    public int getLimit() {
        return limit;
    }

    public void setPriority(int value) {
        priority = value;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setRetryLimit(int value) {
        retryLimit = value;
    }

    public String getMessage() {
        return message;
    }

    public void setResultCode(int i) {
        resultCode = i;
    }

    public int getPriority() {
        return priority;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Writes the same field as setWidth; the value is stored as given, with no unit conversion.
     */
    public void setWidthInPixels(int widthPx) {
        width = widthPx;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    /**
     * Same field as setCount.
     */
    public void setCountValue(int c) {
        count = c;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Same field as setLimit.
     */
    public void setLimitValue(int l) {
        limit = l;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Same field as setMode.
     */
    public void setModeValue(int m) {
        mode = m;
    }

    public String getTitle() {
        return title;
    }

    public void setSize(int s) {
        size = s;
    }

    public int getSize() {
        return size;
    }

    public boolean isVisible() {
        return visible;
    }

}
