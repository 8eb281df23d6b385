/*
 * Holds shared mutable static strings for package names, asset and folder paths, preference names
 * and keys, which the helpers in this package read at call time.
 */
package com.bravedex.it.utils;

import android.net.Uri;

public class Paths {

    public static String appPackage = "com.bravedex.maker.wallpaper.creator";
    public static String assetUriPrefix = "file:///android_asset/";
    public static String pathSeparator = "/";
    public static String emptyString = "";
    public static String dpiXxhdpi = "xxhdpi";
    public static String dpiXxxhdpi = "xxxhdpi";

    public static String patternsDir = "patterns/";
    public static String shapesDir = "shapes/";
    public static String fontsDir = "fonts";
    public static String pngExtension = ".png";

    public static String logTag = "log_tag";
    /**
     * This stays null until something assigns it.
     */
    public static Uri shareUri = null;

    public static String appNameKey = "appName";
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String gmailPackage = "com.google.android.gm";
    public static String developerAccount = "sample_developer";


    public static int flagOne = 1;
    public static int flagThree = 3;

    /**
     * AesDecryptor uses this string's bytes as the AES key, so its byte length must be 16, 24 or
     * 32.
     */
    public static String aesKey = "YOUR_AES_KEY_16B";
    /**
     * prefsName and savedMonogramsDir are built from fields declared above them. Static fields
     * initialize in text order, so moving them above appPackage or pathSeparator would have them
     * read null. The result is "/" + appPackage + "/saved_monograms/".
     */
    public static String prefsName = Paths.appPackage;
    public static String savedMonogramsDir =
            Paths.pathSeparator + Paths.appPackage + "/saved_monograms/";
}
