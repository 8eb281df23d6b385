/*
 * Maps the store page name and option from JSON through Gson. Both getters return the raw Strings,
 * which stay null when a key is absent.
 */
package com.bravedex.it.remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StorePageConfig {

    @SerializedName("StorePageName")
    @Expose
    private String storePageName;
    @SerializedName("StorePageOption")
    @Expose
    private String storePageOption;

    public String getStorePageName() {
        return storePageName;
    }

    public String getStorePageOption() {
        return storePageOption;
    }


}
