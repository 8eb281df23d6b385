/*
 * Holds backup ad unit identifiers that Gson reads from JSON, with each field keyed by its
 * @SerializedName and included through @Expose. The fields keep the values exactly as stored.
 * Every getter passes its field through AesDecryptor.decrypt on each call, so no decrypted value
 * is cached in this object.
 */
package com.bravedex.it.remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravedex.it.utils.AesDecryptor;

public class BackupAdUnitIds {

    @SerializedName("Banner")
    @Expose
    private String banner;
    @SerializedName("InterstitialLaunch")
    @Expose
    private String interstitialLaunch;
    @SerializedName("InterstitialShare")
    @Expose
    private String interstitialShare;
    @SerializedName("InterstitialCancel")
    @Expose
    private String interstitialCancel;

    public String getBanner() {
        return AesDecryptor.decrypt(banner);
    }

    public String getInterstitialLaunch() {
        return AesDecryptor.decrypt(interstitialLaunch);
    }

    public String getInterstitialShare() {
        return AesDecryptor.decrypt(interstitialShare);
    }

    public String getInterstitialCancel() {
        return AesDecryptor.decrypt(interstitialCancel);
    }


}
