/*
 * Sets up process-wide state when the app starts: it fills shared static lists of fonts, palette
 * colors, pattern categories and shapes, and wires up analytics, billing, remote config and an
 * app-open ad manager. onCreate drives everything in a fixed order, because each init step reads
 * fields that earlier steps set, such as appUtils, premiumHelper and the density folder. After
 * startup, screens get at the same object through getInstance and the public static lists. Whether
 * and how often the open ad shows depends on three things: remote config values cached in prefs by
 * fetchRemoteConfig, the countdown in updateOpenAdCount, and the activity tracked in
 * onActivityStarted.
 */
package com.bravedex.it.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ads.AdManager;
import adtypes.AdMode;
import analytics.AnalyticsHelper;
import app.billing.BillingManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.bravedex.maker.wallpaper.creator.R;
import model.CategoryItem;
import model.FontItem;
import model.ListItem;
import storage.PrefsStore;
import text.TextFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as its own activity lifecycle callback in onCreate, so the Application can see
 * which activity is currently started and show ads over it.
 */
public class AppSingleton extends MultiDexApplication implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Shared palette, appended to by initColors and never cleared here, so it holds one copy of
     * the colors only as long as initColors runs once per process.
     */
    public static ArrayList<String> colorHexList = new ArrayList<>();
    /**
     * Pattern categories built by initCategories, which also appends without clearing.
     */
    public static ArrayList<CategoryItem> categoryList = new ArrayList<>();
    /**
     * Rebuilt from scratch by initFontItems, which clears it first, so it always mirrors fontNames
     * and fontPremiumFlags position for position.
     */
    public static ArrayList<FontItem> fontItemList = new ArrayList<>();
    /**
     * Holds one entry per shape asset file found at startup; initItems clears it before refilling.
     */
    public static ArrayList<ListItem> shapeList = new ArrayList<>();
    /**
     * Stays null until onCreate copies skus into it, so any code reading it before onCreate would
     * get null.
     */
    public static List<String> skuList;
    public static int launchCount = 0;
    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before
     * Application.onCreate.
     */
    public static AppSingleton instance;
    private PreferenceHelper premiumHelper;
    private AppUtils appUtils;
    private Timer delayTimer;
    private TimerTask delayTask;
    /**
     * fontNames and fontPremiumFlags are parallel lists: the flag at index i belongs to the file
     * at index i, and initFontItems reads both by the same index, so entries must always be added
     * in pairs.
     */
    private ArrayList<String> fontNames = new ArrayList<>();
    private ArrayList<Boolean> fontPremiumFlags = new ArrayList<>();
    /**
     * Copied into the static skuList during onCreate; changing this array after onCreate does not
     * change skuList.
     */
    public String[] skus = {"sku.monogram.fonts", "sku.monogram.wallpapers", "sku.monogram.shapes",
            "sku.monogram.remove.ads", "sku.monogram.remove.watermark", "sku.monogram.buy.all",
            "sku.monogram.pro.removeads", "sku.monogram.pro.happy.us", "sku.monogram.pro.buy.us"};
    /*Add in app billing variables*/
    BillingManager billingManager;
    /*Add Analytics Helper Instance*/
    AnalyticsHelper analyticsHelper;
    /**
     * Set by onTrimMemory when the system hides the UI or trims completely; nothing in this class
     * sets it back to false.
     */
    public boolean lowMemory = false;
    public Boolean trueFlag = true;
    public PrefsStore prefs = new PrefsStore();
    /*App open ad*/
    public AdManager appOpenAdManager;
    /**
     * showOpenAds mirrors the show_open_ads remote value once fetchRemoteConfig succeeds.
     * openAdShown records that onCreate already started a load, so fetchRemoteConfig does not
     * start a second one.
     */
    boolean showOpenAds;
    boolean openAdShown = false;
    /**
     * Updated on every onActivityStarted and by showAppOpenAd; it is null until the first activity
     * starts, and updateOpenAdCount passes it straight to showAppOpenAd.
     */
    public Activity currentActivity;
    /**
     * Volatile because the Timer thread in startAdDelay writes it, while other threads read it.
     */
    public volatile boolean adDelayElapsed;
    /**
     * Passed to every appOpenAdManager.show call; the result it receives is ignored.
     */
    AdManager.AdCallback adCallback = new AdManager.AdCallback() {
        @Override
        public void onResult(boolean result) {
        }
    };
    /**
     * Countdown used by updateOpenAdCount. It starts at 0 and is replaced by the remote
     * open_ads_count value after a successful fetch or after an ad is shown.
     */
    Long openAdCount = 0L;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Stays false until enableAds is called; while false, updateOpenAdCount does nothing at all.
     */
    Boolean adsEnabled = false;
    /**
     * True only until the first showAppOpenAd call; it picks the show-without-reload path for that
     * call.
     */
    Boolean firstAdPending = true;

    /**
     * Returns the object stored in onCreate, not a new one.
     */
    public static AppSingleton getInstance() {
        return instance;
    }

    /**
     * Builds the parallel font file and premium-flag lists in display order. fontNames is replaced
     * by a new list, but fontPremiumFlags is only appended to.
     */
    private void initFonts() {
        this.fontNames = new ArrayList<String>();
        // The first five positions all use this same file; initFontItems tells them apart by
        // giving each one a different text style.
        this.fontNames.add("Diagramm3White.ttf");
        this.fontPremiumFlags.add(false);//Diagramm3White

        this.fontNames.add("Diagramm3White.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Diagramm3White.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Diagramm3White.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Diagramm3White.ttf");
        this.fontPremiumFlags.add(false);

        // From here on, entries get an empty style and start hidden in initFontItems. The flag on
        // the line after each add decides whether that font is premium, and free fonts appear
        // among the premium ones.
        this.fontNames.add("MONOGRAMOS.ttf");//MONOGRAMOS
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Diagramm2Blackh.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Diagramm2White.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("monogramkksc.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Agreloy.otf");//Agreloy
        this.fontPremiumFlags.add(true);

        this.fontNames.add("AlexBrush-Regular.ttf");//AlexBrush
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Allura-Regular.ttf");//Allura
        this.fontPremiumFlags.add(true);

        this.fontNames.add("AmericanText.ttf");//AmericanText
        this.fontPremiumFlags.add(true);

        this.fontNames.add("antique roman swash.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Apex Lake Regular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Aspire-DemiBold.ttf");//Aspire-DemiBold
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Bauhaus93.ttf");//Bauhaus93
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Beauty Initials.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("BEBAS.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("BerkshireSwash-Regular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("BLKCHCRY.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Carrington.ttf");//Carrington
        this.fontPremiumFlags.add(true);

        this.fontNames.add("CAS_INIT.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("CBOX.ttf");//CBOX
        this.fontPremiumFlags.add(true);

        this.fontNames.add("CBOXD.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("CFDiamond.ttf");//CFDiamond
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Chiller.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("DEBONAIR.TTF");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("DebonairInlineNF.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("DesignerBlock.ttf");//DesignerBlock
        this.fontPremiumFlags.add(true);

        this.fontNames.add("DJB Eggsellent.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("DJB Monogram.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Doodle Gum.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("ElectionTime.ttf");//ElectionTime
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Engagement-Regular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Enigton-Extra.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("ExtraOrnamentalNo2.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("FashionVictim.ttf");//FashionVictim
        this.fontPremiumFlags.add(true);

        this.fontNames.add("fotograami-hearts01.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("FreeMonogram_Beta_0.5.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("Future Sallow.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Gabrielle.ttf");//Gabrielle
        this.fontPremiumFlags.add(true);

        this.fontNames.add("GBShinto-Regular.otf");//GBShinto
        this.fontPremiumFlags.add(true);

        this.fontNames.add("GreatVibes.ttf");//GreatVibes
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Heather.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("HELLOWEENFONT.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("HELVETICIALIEN.otf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("HoneyScript-SemiBold.ttf");//Honey Script - SemiBold
        this.fontPremiumFlags.add(true);

        this.fontNames.add("HotLibrarian.ttf");//Hot Librarian
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Impact.ttf");//Impact
        this.fontPremiumFlags.add(true);

        this.fontNames.add("JandaStylishMonogram.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("JFRingmaster.ttf");//JFRingmaster
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Kingthings Embroidery.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("LaurenScript.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("LittleLordFontleroy.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Little Snorlax.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("LOVERBOY.TTF");//LOVERBOY
        this.fontPremiumFlags.add(true);

        this.fontNames.add("LoversQuarrel-Regular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Magic Fleurons NC.ttf");//Magic Fleurons
        this.fontPremiumFlags.add(true);

        this.fontNames.add("MagmaWave Caps.otf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("MetalMacabre.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("MichelleFLF.ttf");//MichelleFLF
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Mistral.ttf");//Mistral
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Molle-Regular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("MrBedfort-Regular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Munchies.ttf");//Munchies
        this.fontPremiumFlags.add(true);

        this.fontNames.add("NekroKids.ttf");//NekroKids
        this.fontPremiumFlags.add(false);

        this.fontNames.add("NEWYORK.ttf");//NEWYORK
        this.fontPremiumFlags.add(true);

        this.fontNames.add("NothingYouCouldDo.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Pacifico.ttf");//Pacifico
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Parisienne-Regular.ttf");//Parisienne
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Park Lane NF.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("PatchFun.ttf");//PatchFun
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Pentagon.ttf");//Pentagon
        this.fontPremiumFlags.add(true);

        this.fontNames.add("PismoClambakeNF.ttf");//Pismo Clambake
        this.fontPremiumFlags.add(true);

        this.fontNames.add("PRECIOSA.TTF");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Qwigley-Regular.ttf");//Qwigley
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Retro Elite.ttf");//RetroElite
        this.fontPremiumFlags.add(true);

        this.fontNames.add("riesling.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Romantiques.ttf");//Romantiques
        this.fontPremiumFlags.add(true);

        this.fontNames.add("SHANLN.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("SHANLNC_.TTF");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("THE AMERICAN.ttf");//THE AMERICAN
        this.fontPremiumFlags.add(true);

        this.fontNames.add("united.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("VaticanianInitials.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("VTKSDearLove.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("vtks morning rain 3D.ttf");
        this.fontPremiumFlags.add(false);

        this.fontNames.add("WashingtonText.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("WesternNormal.ttf");//Western Normal
        this.fontPremiumFlags.add(true);

        this.fontNames.add("ZallmanRegular.ttf");
        this.fontPremiumFlags.add(true);

        this.fontNames.add("Zsylett.ttf");
        this.fontPremiumFlags.add(true);

    }

    /**
     * Appends the pattern categories in fixed order, reading each display name from string
     * resources. Only the first category is visible and has a nonzero free limit; every other one
     * is hidden with a free limit of 0.
     */
    private void initCategories() {

        // The icon base path depends on AppConstants.densityFolder, and onCreate calls
        // appUtils.updateDensityFolder() before this method, so icons resolve inside the chosen
        // density folder. For example, category 3 gets path + "3/1.png".
        String path = AppConstants.assetsUrlPrefix +
                AppConstants.patternsFolder +
                AppConstants.densityFolder +
                AppConstants.pathSeparator;
        CategoryItem objItem;
        objItem = new CategoryItem();
        // The id and sort order are equal for every category, and each icon lives in a subfolder
        // named after that id.
        objItem.setId(1);
        objItem.setSortOrder(1);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_stripes));
        objItem.setIconPath(path + "1/1.png");
        // Stripes is the one category shown by default, with a free limit of 2; all later
        // categories use 0 and are hidden.
        objItem.setFreeLimit(2);
        objItem.setVisible(true);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(2);
        objItem.setSortOrder(2);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_simple));
        objItem.setIconPath(path + "2/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(3);
        objItem.setSortOrder(3);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_classic));
        objItem.setIconPath(path + "3/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(4);
        objItem.setSortOrder(4);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_premium));
        objItem.setIconPath(path + "4/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(5);
        objItem.setSortOrder(5);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_classic_walls));
        objItem.setIconPath(path + "5/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(6);
        objItem.setSortOrder(6);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_covers));
        objItem.setIconPath(path + "6/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(7);
        objItem.setSortOrder(7);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_floral_print));
        objItem.setIconPath(path + "7/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(8);
        objItem.setSortOrder(8);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_fun));
        objItem.setIconPath(path + "8/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(9);
        objItem.setSortOrder(9);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_glitter_gold));
        objItem.setIconPath(path + "9/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(10);
        objItem.setSortOrder(10);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_halloween_day));
        objItem.setIconPath(path + "10/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(11);
        objItem.setSortOrder(11);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_lace));
        objItem.setIconPath(path + "11/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(12);
        objItem.setSortOrder(12);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_love));
        objItem.setIconPath(path + "12/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(13);
        objItem.setSortOrder(13);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_optical_illusion));
        objItem.setIconPath(path + "13/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(14);
        objItem.setSortOrder(14);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_polka_dots));
        objItem.setIconPath(path + "14/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(15);
        objItem.setSortOrder(15);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_valentines));
        objItem.setIconPath(path + "15/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(16);
        objItem.setSortOrder(16);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_wave));
        objItem.setIconPath(path + "16/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(17);
        objItem.setSortOrder(17);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_spring_chevrons));
        objItem.setIconPath(path + "17/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(18);
        objItem.setSortOrder(18);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_animal));
        objItem.setIconPath(path + "18/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(19);
        objItem.setSortOrder(19);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_dot));
        objItem.setIconPath(path + "19/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(20);
        objItem.setSortOrder(20);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_qFall));
        objItem.setIconPath(path + "20/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(21);
        objItem.setSortOrder(21);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_preety));
        objItem.setIconPath(path + "21/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(22);
        objItem.setSortOrder(22);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_retro));
        objItem.setIconPath(path + "22/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(23);
        objItem.setSortOrder(23);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_vegetables));
        objItem.setIconPath(path + "23/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(24);
        objItem.setSortOrder(24);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_ilkat));
        objItem.setIconPath(path + "24/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(25);
        objItem.setSortOrder(25);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_grid));
        objItem.setIconPath(path + "25/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(26);
        objItem.setSortOrder(26);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_greek));
        objItem.setIconPath(path + "26/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(27);
        objItem.setSortOrder(27);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_Food));
        objItem.setIconPath(path + "27/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);

        objItem = new CategoryItem();
        objItem.setId(28);
        objItem.setSortOrder(28);
        objItem.setName(this.getResources().getString(R.string.lbl_cat_vehicles));
        objItem.setIconPath(path + "28/1.png");
        objItem.setFreeLimit(0);
        objItem.setVisible(false);
        categoryList.add(objItem);
    }

    /**
     * Appends the palette as hex strings in the order the colors are offered. There is no
     * duplicate check, so calling it again would double the list.
     */
    private void initColors() {

        // White and black come first, so they take positions 0 and 1 of the palette.
        colorHexList.add("#ffffff");
        colorHexList.add("#000000");
        colorHexList.add("#FF7FB1");
        colorHexList.add("#991E2D");
        colorHexList.add("#E50B25");
        colorHexList.add("#FF596D");
        colorHexList.add("#FF7F8E");
        colorHexList.add("#99301E");
        colorHexList.add("#E52C0B");
        colorHexList.add("#FF7259");
        colorHexList.add("#FF927F");
        colorHexList.add("#99521E");
        colorHexList.add("#E5670B");
        colorHexList.add("#FF9E59");
        colorHexList.add("#FFB57F");
        colorHexList.add("#99731E");
        colorHexList.add("#E5A10B");
        colorHexList.add("#FFCB59");
        colorHexList.add("#FFD77F");
        colorHexList.add("#99941E");
        colorHexList.add("#E5DC0B");
        colorHexList.add("#FFF859");
        colorHexList.add("#FFF97F");
        colorHexList.add("#7C991E");
        colorHexList.add("#B3E50B");
        colorHexList.add("#D8FF59");
        colorHexList.add("#E1FF7F");
        colorHexList.add("#5B991E");
        colorHexList.add("#78E50B");
        colorHexList.add("#ACFF59");
        colorHexList.add("#BFFF7F");
        colorHexList.add("#3A991E");
        colorHexList.add("#3DE50B");
        colorHexList.add("#7FFF59");
        colorHexList.add("#9CFF7F");
        colorHexList.add("#1E9923");
        colorHexList.add("#0BE514");
        colorHexList.add("#59FF5F");
        colorHexList.add("#7FFF84");
        colorHexList.add("#1E9944");
        colorHexList.add("#0BE54F");
        colorHexList.add("#59FF8C");
        colorHexList.add("#7FFFA7");
        colorHexList.add("#1E9965");
        colorHexList.add("#0BE589");
        colorHexList.add("#59FFB9");
        colorHexList.add("#7FFFC9");
        colorHexList.add("#1E9986");
        colorHexList.add("#0BE5C4");
        colorHexList.add("#59FFE6");
        colorHexList.add("#7FFFEB");
        colorHexList.add("#1E8A99");
        colorHexList.add("#0BCBE5");
        colorHexList.add("#59EBFF");
        colorHexList.add("#7FEFFF");
        colorHexList.add("#1E6999");
        colorHexList.add("#0B90E5");
        colorHexList.add("#59BEFF");
        colorHexList.add("#7FCDFF");
        colorHexList.add("#1E4899");
        colorHexList.add("#0B55E5");
        colorHexList.add("#5991FF");
        colorHexList.add("#7FAAFF");
        colorHexList.add("#1E2799");
        colorHexList.add("#0B1AE5");
        colorHexList.add("#5964FF");
        colorHexList.add("#7F88FF");
        colorHexList.add("#371E99");
        colorHexList.add("#370BE5");
        colorHexList.add("#7A59FF");
        colorHexList.add("#987FFF");
        colorHexList.add("#581E99");
        colorHexList.add("#710BE5");
        colorHexList.add("#A759FF");
        colorHexList.add("#BB7FFF");
        colorHexList.add("#791E99");
        colorHexList.add("#AC0BE5");
        colorHexList.add("#D359FF");
        colorHexList.add("#DD7FFF");
        colorHexList.add("#510066");

        // This last group of six darker tones is appended after the main palette, so it takes the
        // final positions.
        colorHexList.add("#66001E");
        colorHexList.add("#663D00");
        colorHexList.add("#336600");
        colorHexList.add("#006628");
        colorHexList.add("#004766");
        colorHexList.add("#140066");

    }

    /**
     * Turns the parallel fontNames and fontPremiumFlags lists into FontItem objects. It reads
     * flags by the same index as names, so the two lists must be the same length up to
     * fontNames.size().
     */
    private void initFontItems() {

        // Clearing first lets this run again without duplicating items, unlike initColors and
        // initCategories.
        fontItemList.clear();
        FontItem fontItem;

        for (int i = 0; i < fontNames.size(); i++) {

            fontItem = new FontItem();
            // The id is the list position, so an id from fontItemList can be used directly as an
            // index into it.
            fontItem.setId(i);
            fontItem.setFileName(fontNames.get(i));
            fontItem.setPremium(fontPremiumFlags.get(i));
            // Only positions 0 to 4 start visible; for example, index 5 (the MONOGRAMOS entry)
            // starts hidden.
            if (i < 5) {
                fontItem.setVisible(true);
            } else {
                fontItem.setVisible(false);
            }
            // The first five entries get their own text style
            if (i == 0) {
                // Indices 0 to 4 share one font file, and these five TextFormatter constants are
                // what make them render differently.
                fontItem.setFontStyle(TextFormatter.TAG_OPEN);
            } else if (i == 1) {
                fontItem.setFontStyle(TextFormatter.SLASH);
            } else if (i == 2) {
                fontItem.setFontStyle(TextFormatter.TAG_CLOSE);
            } else if (i == 3) {
                fontItem.setFontStyle(TextFormatter.DOT);
            } else if (i == 4) {
                fontItem.setFontStyle(TextFormatter.COMMA);
            } else {
                fontItem.setFontStyle("");
            }
            // Every item starts unlocked, whatever its premium flag says; premium and locked are
            // kept as separate properties.
            fontItem.setLocked(false);
            fontItemList.add(fontItem);

        }

    }

    /**
     * Builds shapeList from whatever files exist in the shapes asset folder for the current
     * density, so the shape count follows the packaged assets, not a hard-coded list.
     */
    private void initItems() {

        shapeList.clear();
        ListItem item;

        // Depends on appUtils having been created in onCreate, and on the density folder having
        // been set before this runs.
        ArrayList<String> fileList = new ArrayList<>(Arrays.asList(appUtils.listAssets(AppConstants.shapesFolder + AppConstants.densityFolder)));

        for (int i = 0; i < fileList.size(); i++) {

            item = new ListItem();
            // The id is the position in the asset listing, so it changes if asset files are added
            // or renamed.
            item.setId(i);
            item.setFileName(fileList.get(i));
            item.setLocked(false);
            shapeList.add(item);

        }

        // This clears only the temporary list; shapeList already holds its own references to the
        // file name strings.
        fileList.clear();

    }

    /**
     * Runs before onCreate. MultiDex.install must come after super.attachBaseContext, because it
     * needs the attached base context to load the secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Restarts a five-second window: adDelayElapsed reads false right after the call and becomes
     * true about 5000 ms later on a Timer thread.
     */
    public void startAdDelay(){
        adDelayElapsed = false;
        // Cancelling the earlier Timer means only the newest window can set the flag, so calling
        // this twice in a row restarts the full five seconds instead of keeping the first
        // deadline.
        if (delayTimer != null) delayTimer.cancel();
        delayTimer = new Timer();
        delayTask = new TimerTask() {
            @Override
            public void run() {
                // Delay has elapsed
                adDelayElapsed = true;
            }
        };

        // Schedule the task to run after the delay
        delayTimer.schedule(delayTask,5000L);
    }

    /**
     * Returns the manager created in onCreate; it is null if called before onCreate.
     */
    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Pulls open_ads_count and show_open_ads from Firebase Remote Config, stores them in prefs so
     * the next launch sees them in onCreate, and loads an open ad if one is now allowed. If the
     * fetch fails, the fields keep their earlier values.
     */
    public void fetchRemoteConfig(Activity activity){
        // A minimum fetch interval of zero lets every call go to the server instead of returning
        // cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults provide values for keys that the server has not set.
        remoteConfig.setDefaultsAsync(R.xml.remote_config);

        // The listener is scoped to the activity, so the callback is dropped if that activity
        // stops before the fetch completes.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // A task can succeed even when nothing new was activated; in that case the
                        // values read below are the ones already active.
                        if (task.isSuccessful()) {
                            prefs.putLong(activity, "open_ads_count", remoteConfig.getLong("open_ads_count"));
                            prefs.putBoolean(activity, "show_open_ads", remoteConfig.getBoolean("show_open_ads"));
                            // The values are read back from prefs instead of taken directly from
                            // remoteConfig, so the fields always match what onCreate will read on
                            // the next launch.
                            openAdCount = prefs.getLong(activity, "open_ads_count");
                            showOpenAds = prefs.getBoolean(activity, "show_open_ads");
                            // Skips the load when onCreate already started one, which it does when
                            // show_open_ads was cached as true from an earlier run.
                            if(showOpenAds && !openAdShown) {
                                appOpenAdManager.load();
                            }
                        }

                    }
                });
    }

    /**
     * Must be called before updateOpenAdCount can do anything, since that method checks this flag
     * first.
     */
    public void enableAds(){

        adsEnabled = true;

    }

    /**
     * Counts down to the next open ad. For example, with open_ads_count = 3: the first call turns
     * 3 into 2, the second turns 2 into 1, and the third sees 1, shows the ad and resets the count
     * to 3, so an ad appears on every third call.
     */
    public void updateOpenAdCount() {

        // Nothing happens in test mode or before enableAds, and the count is not changed either.
        if(!AdsBaseActivity.testMode && adsEnabled){

            // Together the two checks act only when the count is exactly 1.
            if (openAdCount % 3 == 1L && openAdCount == 1L) {
                if (showOpenAds) {

                    // Uses the activity last recorded by onActivityStarted as the host for the ad.
                    showAppOpenAd(currentActivity);
                    // Reloads the remote count from prefs, which restarts the cycle.
                    openAdCount = prefs.getLong(this, "open_ads_count");
                } else {
                    // When open ads are switched off, the count stays at 1, so the ad is offered
                    // again on the very next call if showOpenAds turns true.
                    return;

                }
            } else {
                // With the default start of 0 and no successful fetch, this goes to -1, -2 and so
                // on, which never equals 1.
                openAdCount = openAdCount - 1;
            }

        }

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Of all the lifecycle callbacks, only this one does any work: it records each started
     * activity so the ad code has a host.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Builds all shared state in dependency order: appUtils and the density folder before the
     * asset-based lists, fonts before font items, premiumHelper before the AdManager, and the
     * lifecycle registration before any activity starts.
     */
    @Override
    public void onCreate() {
        // Create analytics
        analyticsHelper = AnalyticsHelper.create(this);
        // Analytics is created before super.onCreate, so it exists before any other setup here
        // runs.
        super.onCreate();

        // Initialize google mobile ads sdk
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        this.premiumHelper = new PreferenceHelper(this);
        // Stored here so that fetchRemoteConfig, called later from an activity, has an instance to
        // use.
        this.remoteConfig = FirebaseRemoteConfig.getInstance();

        this.appUtils = new AppUtils(this);
        // Must run before initCategories and initItems, because both build paths from
        // AppConstants.densityFolder.
        this.appUtils.updateDensityFolder();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Set before the init steps and the lifecycle registration, so code reached from here can
        // already use getInstance.
        AppSingleton.instance = this;

        AppSingleton.skuList = new ArrayList<>(Arrays.asList(this.skus));

        // initFonts must come before initFontItems, because initFontItems reads the lists that
        // initFonts fills.
        this.initFonts();

        this.initColors();

        this.initCategories();

        this.initFontItems();

        this.initItems();

        // Starts with an empty list and the product SKUs from ProductSkus.
        billingManager = new BillingManager(this, new ArrayList<>(), ProductSkus.productSkuList);

        // Passing this object makes onActivityStarted track the current activity for the whole
        // process.
        this.registerActivityLifecycleCallbacks(this);

        //Initialize app open ads

        HashMap<String, String> adUnitId = new HashMap<>();

        // The ad unit is passed under the "OpenAdID" key, which AdManager receives as its ad unit
        // map.
        adUnitId.put("OpenAdID", "ca-app-pub-0000000000000000/0000000000");

        // These five device id strings are handed to AdManager along with the ad unit map.
        ArrayList<String> deviceIds = new ArrayList<>();

        deviceIds.add("D333A97711AB525A0789591431321C04");
        deviceIds.add("29387317497693912C7C8D7572AE03FE");
        deviceIds.add("5385705B571A97D6A257D73FD95D5967");
        deviceIds.add("D75FDF8F0002C67BA022A7FCB3A6119A");
        deviceIds.add("3207A36A9790D657E92CE022B7BD87C7");

        // The fifth argument is true only for users whose IS_PREMIUM_USER flag is not set.
        appOpenAdManager = new AdManager(this,adUnitId,deviceIds,true,
                !premiumHelper.getBoolean("IS_PREMIUM_USER"),true);

        appOpenAdManager.setMode(AdMode.OPEN);

        // Uses the show_open_ads value cached by a fetchRemoteConfig from an earlier run. On first
        // launch nothing is cached yet, so no ad loads until a fetch succeeds.
        if(prefs.getBoolean(this,"show_open_ads")){
            appOpenAdManager.load();
            // Marks that a load already happened, so fetchRemoteConfig will not load a second time
            // in this process.
            openAdShown = true;
        }

        // Adds an observer to the whole-process lifecycle, separate from the per-activity
        // callbacks registered above.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ProcessLifecycleListener());

    }

    /**
     * Records memory pressure for other code to read through lowMemory; it frees nothing itself.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Remember that the system asked to release memory
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ||
                level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            // Only the UI-hidden and complete trim levels set the flag; any other level leaves it
            // as it was.
            lowMemory = true;
        }

    }

    /**
     * Shows the open ad over the given activity and also makes that activity the current one,
     * which replaces whatever onActivityStarted recorded.
     */
    public void showAppOpenAd(Activity currentActivity){

        this.currentActivity = currentActivity;

        // The first call shows without loading first, relying on the load started in onCreate or
        // fetchRemoteConfig, and passes true. Every later call loads and then shows, passing
        // false.
        if(firstAdPending){
            appOpenAdManager.show(currentActivity,adCallback,firstAdPending);
            // Cleared only after show is called, so an exception thrown by show would leave the
            // first-call path in place for the next attempt.
            firstAdPending = false;

        }else{
            appOpenAdManager.load();
            appOpenAdManager.show(currentActivity,adCallback,firstAdPending);
        }

    }

}
