/*
 * Shared mutable static settings for the app: the preferences file name, asset and output paths,
 * preference keys, the packages of sharing targets, and the free-tier limits that purchases raise.
 */
package com.bravedex.it.utils;

import android.net.Uri;

public class AppConstants {

    /* App Common Constants
     * */
    public static String appPackage = "com.bravedex.maker.wallpaper.creator";
    /**
     * PreferenceHelper opens its SharedPreferences file under this name, so changing it orphans
     * every stored purchase flag and price.
     */
    public static String sharedPrefsName = "com.bravedex.maker.wallpaper.creator";


    public static String assetsUrlPrefix = "file:///android_asset/";
    public static String pathSeparator = "/";

    /**
     * Empty until AppUtils.updateDensityFolder sets it to densityXxhdpi or densityXxxhdpi, so
     * build density asset paths only after that call.
     */
    public static String densityFolder = "";

    public static String densityXxhdpi = "xxhdpi";
    public static String densityXxxhdpi = "xxxhdpi";

    public static String patternsFolder = "patterns/";
    public static String shapesFolder = "shapes/";
    public static String fontsFolder = "fonts";


    /**
     * Computed once when the class loads from pathSeparator and appPackage, giving "/" + package +
     * "/saved_monograms/"; later changes to either field do not update it.
     */
    public static String savedMonogramsPath = pathSeparator + appPackage + "/saved_monograms/";
    public static String savedFolderName = "saved_monograms";


    public static String keyFirstTimeNotShow = "first_time_not_show";
    public static String keyFirstTimeNotShowApp = "first_time_not_show_app";
    public static String keyFirstTimeShow = "first_time_show";
    public static String pngExtension = ".png";
    public static String logTag = "log_tag";
    public static Uri appUri = null;

    public static String appNameKey = "appName";

    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String gmailPackage = "com.google.android.gm";

    public static String   accountId = "sampleaccount";

    /**
     * Free-tier counts; AppUtils.applyPurchase raises these to 999 when the shapes or fonts
     * product, or every product, is owned.
     */
    public static int      shapesLimit = 1;
    public static int      fontsLimit = 3;


    /**
     * AesUtils turns this string's bytes directly into the AES key.
     */
    public static String encryptionKey = "YOUR_AES_KEY_16B";

}
