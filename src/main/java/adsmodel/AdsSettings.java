/*
 * Maps the whole remote ad config document to lists of typed entries: ad unit sets, backup unit
 * IDs, ad management, crash and store page switches, and rating prompt entries. Gson fills the
 * fields directly, and the getters return the parsed lists themselves, so changes made through
 * them change this object.
 */
package adsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ads.RateSettings;
import com.bravedex.it.remoteconfig.BackupAdUnitIds;
import com.bravedex.it.remoteconfig.CrashConfig;
import com.bravedex.it.remoteconfig.ManagingAdConfig;
import com.bravedex.it.remoteconfig.StorePageConfig;
import config.FanItem;

/**
 * Root of the remote ad config parsed by Gson. Each list stays null when its key is missing from
 * the JSON, so callers must check for null, not just for empty. Keys match the SerializedName
 * strings exactly.
 */
public class AdsSettings {

    /**
     * The "= null" initialisers match what Gson leaves when a key is absent. A key that is present
     * with an empty JSON array gives an empty list instead.
     */
    @SerializedName("AdmobKey")
    @Expose
    private List<AdUnit> admobKeys = null;
    @SerializedName("FacebookKey")
    @Expose
    private List<BackupAdUnitIds> facebookKeys = null;
    /**
     * Typed as Object, so Gson turns each element into generic maps, lists, strings or numbers
     * rather than a model class.
     */
    @SerializedName("AppLovinKey")
    @Expose
    private List<Object> appLovinKeys = null;
    /**
     * Its elements are generic values, as with AppLovinKey above.
     */
    @SerializedName("AppoDeal")
    @Expose
    private List<Object> appoDeals = null;
    @SerializedName("ManagingAd")
    @Expose
    private List<ManagingAdConfig> managingAds = null;
    @SerializedName("FanTurningOffOn")
    @Expose
    private List<FanItem> fanTurningOffOn = null;
    @SerializedName("ManagingAppCrash")
    @Expose
    private List<CrashConfig> managingAppCrash = null;
    @SerializedName("ManagingStorePage")
    @Expose
    private List<StorePageConfig> managingStorePage = null;
    /**
     * The JSON key is GoatInBox but the element type is RateSettings, so searching for either name
     * finds only one side.
     */
    @SerializedName("GoatInBox")
    @Expose
    private List<RateSettings> goatInBox = null;

    public List<AdUnit> getAdmobKeys() {
        return admobKeys;
    }

    public List<BackupAdUnitIds> getFacebookKeys() {
        return facebookKeys;
    }

    public List<ManagingAdConfig> getManagingAds() {
        return managingAds;
    }

    public List<FanItem> getFanTurningOffOn() {
        return fanTurningOffOn;
    }

    public List<CrashConfig> getManagingAppCrash() {
        return managingAppCrash;
    }

    public List<StorePageConfig> getManagingStorePage() {
        return managingStorePage;
    }

    public List<RateSettings> getGoatInBox() {
        return goatInBox;
    }

}
