/*
 * Maps the single JSON key crashOnShare onto a String, which the getter returns without parsing.
 */
package com.bravedex.it.remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrashConfig {

    @SerializedName("crashOnShare")
    @Expose
    private String crashOnShare;

    public String getCrashOnShare() {
        return crashOnShare;
    }


}
