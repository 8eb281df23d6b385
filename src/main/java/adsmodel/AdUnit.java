/*
 * Carries one set of encrypted AdMob unit IDs, a banner and three interstitials, and hands them
 * out decrypted. Decryption runs inside each getter and nothing is cached, so the stored encrypted
 * text is never replaced by plain text.
 */
package adsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravedex.it.utils.AesDecryptor;

/**
 * Ad unit IDs parsed by Gson from the "AdmobKey" list. The fields hold encrypted text, and each
 * getter runs AesDecryptor.decrypt again on every call.
 */
public class AdUnit {

    /**
     * Gson matches these exact key strings. A field can be renamed freely, but changing a
     * SerializedName value stops that key from loading.
     */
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

        // If the key is missing from the JSON, the field stays null and that null is passed to
        // decrypt unchanged.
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
