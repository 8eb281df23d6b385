/*
 * Maps ad-placement settings from JSON through Gson into String fields. Every value stays a
 * String, including the close count and the two on/off flags, so callers must parse each one
 * themselves. The isShareScreenAdOn and isBackgroundScreenAdOn getters return that String, not a
 * boolean.
 */
package com.bravedex.it.remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManagingAdConfig {

    @SerializedName("BannerType")
    @Expose
    private String bannerType;
    @SerializedName("CancelScreenAdType")
    @Expose
    private String cancelScreenAdType;
    @SerializedName("InAppCloseCount")
    @Expose
    private String inAppCloseCount;
    @SerializedName("IsShareScreenAdOn")
    @Expose
    private String shareScreenAdOn;
    @SerializedName("IsBackgroundScreenAdOn")
    @Expose
    private String backgroundScreenAdOn;

    public String getBannerType() {
        return bannerType;
    }

    public String getCancelScreenAdType() {
        return cancelScreenAdType;
    }

    public String getInAppCloseCount() {
        return inAppCloseCount;
    }

    public String isShareScreenAdOn() {
        return shareScreenAdOn;
    }

    public String isBackgroundScreenAdOn() {
        return backgroundScreenAdOn;
    }
}
