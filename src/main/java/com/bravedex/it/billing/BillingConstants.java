/*
 * Declares the product identifiers for in-app purchases and a string key paired with each one,
 * plus a separate group of three pro identifiers with their own keys. Every field is a public,
 * non-final static, so any code can reassign it at runtime.
 */
package com.bravedex.it.billing;

public class BillingConstants {

    public static String PUBLIC_KEY ="YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static String SKU_FONTS = "sku.monogram.fonts";
    public static String SKU_WALLPAPERS ="sku.monogram.wallpapers";
    public static String SKU_SHAPES ="sku.monogram.shapes";

    public static String SKU_REMOVE_ADS ="sku.monogram.remove.ads";
    public static String SKU_REMOVE_WATERMARK ="sku.monogram.remove.watermark";
    public static String SKU_BUY_ALL ="sku.monogram.buy.all";

    /**
     * One key per product above, declared in the same order: fonts, wallpapers, shapes, remove
     * ads, remove watermark, buy all.
     */
    public static String KEY_FONT_PRICE = "font_price";
    public static String KEY_WALLPAPERS_PRICE = "wallpapers_price";
    public static String KEY_SHAPES_PRICE = "shapes_price";
    public static String KEY_REMOVE_ADS_PRICE = "remove_ads_price";
    public static String KEY_REMOVE_WM_PRICE = "remove_wm_price";
    public static String KEY_BUY_ALL_PRICE = "buy_all_price";

    public static String SKU_PRO_REMOVE_ADS ="sku.monogram.pro.removeads";
    public static String SKU_PRO_HAPPY_US ="sku.monogram.pro.happy.us";
    public static String SKU_PRO_BUY_US ="sku.monogram.pro.buy.us";

    /**
     * Declared in the same order as the three pro identifiers above, though nothing in this class
     * links them.
     */
    public static String KEY_PRO_1_PRICE = "pro_1_price";
    public static String KEY_PRO_2_PRICE = "pro_2_price";
    public static String KEY_PRO_3_PRICE = "pro_3_price";
}
