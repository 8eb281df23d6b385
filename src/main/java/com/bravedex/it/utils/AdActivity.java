/*
 * Manages interstitial, banner and native ads from several networks, along with analytics events,
 * keyboard visibility reports and a color picker dialog. Ad settings are requested from a web
 * service in fetchAdsSettings and cached as a string in prefs. They are read back into settings in
 * onCreate and again after each successful fetch. Triggers such as onShareTapped, onSaleTapped and
 * onResume read a numeric network type from settings and pass it, with an action code, to
 * handleAdAction. That method dispatches to the AdMob, AppLovin or Facebook loaders. The static
 * adsDisabled flag is checked before most loads, and onCreate must create prefs before the
 * settings and counter methods run.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.d.p;
import com.applovin.d.r;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravedex.it.billing.BillingConstants;
import com.bravedex.it.remoteconfig.AdConfig;
import com.bravedex.it.ui.ColorCircleBinding;
import com.bravedex.it.webservice.WebServiceClient;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdActivity extends android.support.v7.app.d_2 {
    public Context context = this;

    private PrefsStore prefs;
    /**
     * Static, so the flag is shared by every instance of this activity and its subclasses; when
     * true, the ad methods return early or skip their load calls.
     */
    public static boolean adsDisabled;
    /**
     * Created lazily by loadAdMobInterstitial, and set back to null by handleAdAction when the
     * configured unit for an action differs from the one it holds.
     */
    public com.google.android.gms.ads.g_2 admobInterstitial;
    /**
     * Position used in every settings list lookup; each lookup throws IndexOutOfBoundsException if
     * the list has no entry at this position.
     */
    int index = 0;
    boolean adShown = false;
    /**
     * Set true by the close callbacks of the AdMob, AppLovin and Facebook interstitial listeners,
     * and false again by their open or display callbacks.
     */
    boolean interstitialClosed = false;
    int resumeCount = 0;
    /**
     * Action codes passed to handleAdAction; getAdUnitId and getBannerId map 0 to the launch unit,
     * 1 to the share unit and any other value to the cancel unit.
     */
    int resumeAction = 0;
    int shareAction = 1;
    int saleAction = 2;
    /**
     * Set by onResume before a resume ad is requested, and cleared by the AdMob close callback and
     * by the AppLovin and Facebook listener callbacks.
     */
    boolean interstitialPending = false;
    public com.facebook.ads.i facebookInterstitial;
    /**
     * Keeps the AdMob loaded callback from acting again while an ad is open; set in the callback
     * logging onAdOpened and cleared in the close callback.
     */
    boolean adOpened = false;
    private FirebaseAnalytics analytics;
    int counter = 0;
    int shareCount = 0;
    int saleCount = 0;
    int extraCounter = 0;
    public boolean adsEnabled = false;
    /**
     * Built once in onCreate and reused by every AdMob interstitial and banner load, so it stays
     * null until onCreate has run.
     */
    c_2 adRequest;
    /**
     * Last color reported by the picker; it is not reset between dialogs, so Done with no new pick
     * sends the previous value, or 0 on first use.
     */
    int selectedColor = 0;

    /**
     * Null until a cached or fetched configuration exists; most ad methods return early while it
     * is null.
     */
    public AdConfig settings;

    /**
     * Receives true when the visible window shrinks by at least the estimated keyboard height, and
     * false when it grows back.
     */
    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public interface ColorSelectionListener {
        void onColorSelected(int color);
    }

    /**
     * Rebuilds an AdConfig from the string that saveSettings caches under AdsSettingsAPICallBack;
     * returns null while prefs is unset, that is, before onCreate.
     */
    private AdConfig onTriggered() {
        if (prefs != null) {
            String strAdConfig = prefs.getString("AdsSettingsAPICallBack");
            return new com.google.b.e_2().a(strAdConfig, AdConfig.class);
        }
        return null;
    }

    /**
     * Binds six views from the inflated layout to the native ad view, then copies in the headline,
     * body, call to action and advertiser text. Both native loaders use it, so both layouts must
     * contain all six ids.
     */
    private void populateNativeAdView(com.google.android.gms.ads.formats.i nativeAd,
                                      NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.b());
        ((TextView) adView.getBodyView()).setText(nativeAd.d());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.f());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.g());

        List<com.google.android.gms.ads.formats.c_2.b_2> images = nativeAd.c();

        // Only the first image is used; with no images the image view keeps whatever the layout
        // gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }

        // Some aren't guaranteed, however, and should be checked.
        com.google.android.gms.ads.formats.c_2.b_2 logoImage = nativeAd.e();

        // INVISIBLE keeps the logo's space in the layout, so the other fields don't shift when an
        // ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Stores the settings as a string under the same key that onTriggered reads; nothing is stored
     * if prefs has not been created yet.
     */
    private void saveSettings(AdConfig adsSettings) {
        if (prefs != null) {
            String strSettings = new com.google.b.e_2().a(adsSettings);
            prefs.putString("AdsSettingsAPICallBack", strSettings);
        }
    }

    /**
     * Registers a listener whose first callback clears interstitialClosed and interstitialPending
     * and whose second sets interstitialClosed; unlike the other loaders it runs without checking
     * adsDisabled.
     */
    private void loadAppLovinBanner() {
        com.applovin.adview.c_2.a(p.c(context), this).a(new com.applovin.d.c_2() {
            @Override
            public void a(com.applovin.d.a_2 ad) {
                interstitialClosed = false;
                interstitialPending = false;
            }

            @Override
            public void b(com.applovin.d.a_2 ad) {
                interstitialClosed = true;
            }
        });
    }

    /**
     * When the check on this activity returns true, the ad call runs unless ads are disabled;
     * otherwise loadAppLovinBanner runs again, so this call displays nothing and a later call can.
     */
    private void showAppLovinInterstitial() {
        if (com.applovin.adview.c_2.b(this)) {
            if (!adsDisabled)
                com.applovin.adview.c_2.a(this);
        } else {
            loadAppLovinBanner();
        }
    }

    /**
     * adType comes from a settings field: 0 does nothing, 1 is AdMob, 2 is AppLovin, 3 is
     * Facebook, and any other value is ignored. action picks the unit id. For example,
     * onShareTapped with share type "3" calls this with (3, 1), which loads getBannerId(1), the
     * Facebook share unit.
     */
    protected void handleAdAction(int adType, int action) {
        switch (adType) {
            case 0:
                //disabled
                break;
            case 1:
                //admob
                if (adsDisabled)
                    return;
                if (settings == null) {
                    return;
                }
                loadAdMobInterstitial();
                // A new object gets the unit for this action. An existing one holding a different
                // unit is dropped and the call repeats, so the fresh object built by
                // loadAdMobInterstitial receives the new id.
                if (admobInterstitial.a() == null) {
                    admobInterstitial.a(getAdUnitId(action));
                } else if (!admobInterstitial.a().trim().equalsIgnoreCase(getAdUnitId(action).trim())) {
                    admobInterstitial = null;
                    handleAdAction(adType, action);
                    return;
                }

                // The load with the shared adRequest runs only when the check on the object is
                // false. The c call then runs either way, and loadAdMobInterstitial's loaded
                // callback repeats it after loading unless adOpened is set.
                if (!admobInterstitial.b())
                    if (!adsDisabled)
                        admobInterstitial.a(adRequest);

                if (!adsDisabled)
                    admobInterstitial.c();

                break;
            case 2:
                //applovin
                if (adsDisabled)
                    return;
                if (settings == null) {
                    return;
                }
                showAppLovinInterstitial();
                break;
            case 3:
                //facebook
                if (adsDisabled)
                    return;
                if (settings == null) {
                    return;
                }
                loadFacebookInterstitial(getBannerId(action));
                break;
        }
    }

    /**
     * Requests one native content ad for the unit_id_native_advance string. When it arrives, the
     * method inflates custom_ad_content, binds it and replaces whatever adHolder held; the error
     * callback only calls super, so a failure leaves adHolder unchanged.
     */
    public void loadNativeAd(FrameLayout adHolder) {
        if (adsDisabled)
            return;
        com.google.android.gms.ads.b_2 adLoader = new com.google.android.gms.ads.b_2.a_2(context,
                getResources()
                        .getString(R.string.unit_id_native_advance))
                .a((com.google.android.gms.ads.formats.i.a_2) nativeAd -> {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.custom_ad_content, null);
                    populateNativeAdView(nativeAd, adView);
                    // Clearing first keeps a single ad in the holder when this is called again.
                    adHolder.removeAllViews();
                    adHolder.addView(adView);
                }).a(new com.google.android.gms.ads.a_2() {
                    @Override
                    public void a(int errorCode) {
                        super.a(errorCode);
                    }

                    @Override
                    public void b() {
                        super.b();
                    }
                }).a();

        adLoader.a(new c_2.a_2().a());
    }

    /**
     * Watches layout passes on the first child of the content view, so it must run after
     * setContentView has added that child. Each call adds another global layout listener, and none
     * is removed here.
     */
    public final void setKeyboardVisibilityListener(KeyboardVisibilityListener keyboardVisibilityListener) {
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private boolean alreadyOpen;
                    private final int defaultKeyboardHeightDP = 100;
                    // The threshold is 100 dp, or 148 dp on API 21 and later; at density 3.0 that
                    // is 444 px once applyDimension converts it.
                    private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
                    private final Rect rect = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        int estimatedKeyboardHeight = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView
                                        .getResources()
                                        .getDisplayMetrics());
                        parentView.getWindowVisibleDisplayFrame(rect);
                        // Height hidden from the window: for example, a 1920 px root with a
                        // visible frame from 0 to 1100 gives 820, which is at least 444, so the
                        // keyboard counts as shown.
                        int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                        boolean isShown = heightDiff >= estimatedKeyboardHeight;

                        // Only changes are reported, so repeated layout passes in the same state
                        // don't call the listener again; because alreadyOpen starts false, no
                        // initial hidden report is sent.
                        if (isShown == alreadyOpen) {
                            Log.d("Keyboard state", "Ignoring global layout change...");
                            return;
                        }
                        alreadyOpen = isShown;

                        keyboardVisibilityListener.onKeyboardVisibilityChanged(isShown);
                    }
                });
    }

    /**
     * Shows a dialog with a color picker view in place of the layout's colorCircle view. The
     * picker's first callback tracks the current color, Done hands it to the listener, and Cancel
     * drops it.
     */
    public void showColorPicker(ColorSelectionListener colorSelectionListener) {
        android.support.v7.app.c_2.a_2 builder = new android.support.v7.app.c_2.a_2(context);
        ColorCircleBinding ccb = android.b.f_2.a(LayoutInflater.from(context), R.layout.custom_color_circle, null, false);
        builder.b(ccb.d());
        com.c.a.a_2 colorPicker = new com.c.a.a_2(context);
        // The picker is 800 px tall regardless of screen density.
        colorPicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 800));
        ccb.colorCircle.setVisibility(View.GONE);
        ccb.rootLayout.addView(colorPicker);

        colorPicker.setColorSelectionListener(new com.c.a.b.a_2() {
            @Override
            public void a(int i) {
                selectedColor = i;
            }

            @Override
            public void b(int i) {
            }

            @Override
            public void c(int i) {
            }
        });
        builder.a(false);

        builder.a("Done", (dialog, i) -> {
            colorSelectionListener.onColorSelected(selectedColor);
            dialog.dismiss();
        });
        builder.b("Cancel", (dialog, i) -> dialog.dismiss());

        android.support.v7.app.c_2 dialog = builder.b();
        dialog.show();
    }

    /**
     * Returns the AdMob interstitial unit for the action from the entry at index. It needs
     * settings to be non-null, which handleAdAction checks before calling it.
     */
    String getAdUnitId(int action) {
        if (action == 0) {
            return settings.getAdmobKeys().get(index).getInterstitialLaunch();
        } else if (action == 1) {
            return settings.getAdmobKeys().get(index).getInterstitialShare();
        } else {
            return settings.getAdmobKeys().get(index).getInterstitialCancel();
        }
    }

    /**
     * Same as loadNativeAd except that it inflates custom_ad_content_vertical.
     */
    public void loadNativeAdVertical(FrameLayout adHolder) {
        if (adsDisabled)
            return;
        com.google.android.gms.ads.b_2 adLoader = new com.google.android.gms.ads.b_2.a_2(context,
                getResources()
                        .getString(R.string.unit_id_native_advance))
                .a((com.google.android.gms.ads.formats.i.a_2) nativeAd -> {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.custom_ad_content_vertical, null);
                    populateNativeAdView(nativeAd, adView);
                    adHolder.removeAllViews();
                    adHolder.addView(adView);
                }).a(new com.google.android.gms.ads.a_2() {
                    @Override
                    public void a(int errorCode) {
                        super.a(errorCode);
                    }

                    @Override
                    public void b() {
                        super.b();
                    }
                }).a();

        adLoader.a(new c_2.a_2().a());
    }

    /**
     * Builds a new Facebook interstitial on every call and replaces the previous field. Its a(ad)
     * callback runs d on that object unless ads are disabled.
     */
    void loadFacebookInterstitial(String adUnitId) {
        facebookInterstitial = new com.facebook.ads.i(AdActivity.this, adUnitId);
        facebookInterstitial.a(new com.facebook.ads.a_2() {
            @Override
            public void a(com.facebook.ads.b_2 ad) {
                super.a(ad);
                if (!adsDisabled)
                    facebookInterstitial.d();
            }

            @Override
            public void a(com.facebook.ads.b_2 ad, com.facebook.ads.d_2 error) {
                super.a(ad, error);
            }

            @Override
            public void b(com.facebook.ads.b_2 ad) {
                super.b(ad);
                ad.a();
                interstitialClosed = false;
            }

            @Override
            public void c(com.facebook.ads.b_2 ad) {
                super.c(ad);
                interstitialClosed = true;
            }

            @Override
            public void d(com.facebook.ads.b_2 ad) {
                super.d(ad);
                interstitialClosed = false;
                interstitialPending = false;
            }

            @Override
            public void e(com.facebook.ads.b_2 ad) {
                super.e(ad);
            }
        });

        if (!facebookInterstitial.c()) {
            if (!adsDisabled)
                facebookInterstitial.b();
        }
    }

    /**
     * Throws NumberFormatException for null or non-numeric text, so each settings field read
     * through this must hold a plain integer such as "0" to "3".
     */
    int parseIntValue(String value) {
        return Integer.parseInt(value);
    }

    /**
     * Returns the Facebook interstitial unit for the action, with the same 0, 1 and other mapping
     * as getAdUnitId.
     */
    String getBannerId(int action) {
        if (action == 0) {
            return settings.getFacebookKeys().get(index).getInterstitialLaunch();
        } else if (action == 1) {
            return settings.getFacebookKeys().get(index).getInterstitialShare();
        } else {
            return settings.getFacebookKeys().get(index).getInterstitialCancel();
        }
    }

    /**
     * Needs analytics, which onCreate sets; the event is logged with an empty Bundle, so it
     * carries no parameters.
     */
    public void logEvent(String key) {
        analytics.logEvent(key, new Bundle());
    }

    /**
     * Maps a purchased product id, ignoring case, to its event name. The several pro products
     * share one event, and an unknown id logs nothing.
     */
    public void logPurchaseEvent(String productId) {
        if (productId.equalsIgnoreCase(BillingConstants.SKU_FONTS)) {
            logEvent("TapOnBuyFontsSuccessful");
        } else if (productId.equalsIgnoreCase(BillingConstants.SKU_WALLPAPERS)) {
            logEvent("TapOnBuyWallpapersSuccessful");
        } else if (productId.equalsIgnoreCase(BillingConstants.SKU_SHAPES)) {
            logEvent("TapOnBuyShapesSuccessful");
        } else if (productId.equalsIgnoreCase(BillingConstants.SKU_REMOVE_ADS)) {
            logEvent("TapOnRemoveAdsSuccessful");
        } else if (productId.equalsIgnoreCase(BillingConstants.SKU_REMOVE_WATERMARK)) {
            logEvent("TapOnRemoveWatermarkSuccessful");
        } else if (productId.equalsIgnoreCase(BillingConstants.SKU_BUY_ALL) || productId.equalsIgnoreCase(BillingConstants.SKU_BUY_ALL) || productId.equalsIgnoreCase(BillingConstants.SKU_PRO_REMOVE_ADS) || productId.equalsIgnoreCase(BillingConstants.SKU_PRO_HAPPY_US) || productId.equalsIgnoreCase(BillingConstants.SKU_PRO_BUY_US)) {
            logEvent("TapOnBuyProSuccessful");
        }
    }

    /**
     * The settings request finishes later on its own callback, so settings may still hold the
     * cached value when this returns.
     */
    public void initAds() {
        fetchAdsSettings();

        p.b(context);
        loadAppLovinBanner();
    }

    /**
     * Asks the ad settings service for this app and device type. A non-null body is cached and
     * then read back through onTriggered, so settings comes from the same path as at startup; a
     * failed call is ignored and the cached settings stay.
     */
    void fetchAdsSettings() {
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.appNameKey, "YOUR_APP_ID");
        params.put("deviceType", "301");

        WebServiceClient.getApiService(false).getAdsSettings(params).a(new g.d_2<AdConfig>() {
            @Override
            public void a(g.b_2<AdConfig> call, g.l<AdConfig> response) {
                if (response.a() != null) {
                    saveSettings(response.a());
                    settings = onTriggered();
                }
            }

            @Override
            public void a(g.b_2<AdConfig> call, Throwable t) {

            }
        });
    }

    /**
     * Returns a hidden placeholder view unless ads are enabled, settings exist and the banner type
     * at index is nonzero, so callers can add the result to a layout in every case. For example,
     * banner type "1" gives an AdMob view with the banner unit at index.
     */
    public View getBannerView() {
        View adView = new View(context);
        adView.setVisibility(View.GONE);

        if (adsDisabled)
            return adView;
        if (settings == null) {
            return adView;
        }
        if (parseIntValue(settings.getManagingAds().get(index).getBannerType()) != 0) {
            adView = createAdView(parseIntValue(settings.getManagingAds().get(index).getBannerType()));
        }
        return adView;
    }

    /**
     * Types 1 to 3 build a network banner and load it unless ads are disabled; type 0 returns a
     * hidden view, and 4 or any unknown value falls through to the same kind of hidden
     * placeholder.
     */
    private View createAdView(int adType) {
        switch (adType) {
            case 0:
                //Type 0 - Off / Disable
                View adView = new View(context);
                adView.setVisibility(View.GONE);
                return adView;
            case 1:
                //Type 1 - AdMob Ads Default
                AdView adMobView = new AdView(context);
                adMobView.setAdSize(com.google.android.gms.ads.d_2.g);
                adMobView.setAdUnitId(settings.getAdmobKeys().get(index).getBanner());
                if (!adsDisabled)
                    adMobView.a(adRequest);
                return adMobView;
            case 2:
                //Type 2 - AppLovin Ads Default
                com.applovin.adview.b_2 adView1 = new com.applovin.adview.b_2(com.applovin.d.f_2.a, this);
                adView1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, r.a(this, com.applovin.d.f_2.a.b())));
                if (!adsDisabled)
                    adView1.a();
                adView1.setAdLoadListener(new com.applovin.d.d_2() {
                    @Override
                    public void a(com.applovin.d.a_2 ad) {

                    }

                    @Override
                    public void a(int errorCode) {

                    }
                });
                return adView1;
            case 3:
                //Type 3 - Facebook Ads Default
                com.facebook.ads.h adView2 = new com.facebook.ads.h(context, settings.getFacebookKeys().get(index).getBanner(),
                        com.facebook.ads.g_2.c);
                if (!adsDisabled)
                    adView2.b();
                return adView2;
            case 4:
                break;
        }
        View adView3 = new View(context);
        adView3.setVisibility(View.GONE);
        return adView3;
    }

    /**
     * Creates the shared AdMob interstitial and its listener only once; later calls return early
     * until handleAdAction clears the field.
     */
    void loadAdMobInterstitial() {
        if (admobInterstitial != null) {
            return;
        }

        admobInterstitial = new com.google.android.gms.ads.g_2(context);
        admobInterstitial.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();
                Log.v("log_tag", "onAdOpened ");
                interstitialClosed = false;
                adOpened = true;
            }

            @Override
            public void a(int errorCode) {
                super.a(errorCode);
                Log.v("log_tag", "onAdFailedToLoad ");
            }

            @Override
            public void b() {
                super.b();
                Log.v("log_tag", "onAdLoaded ");
                // Runs c right after loading unless adOpened is set, so handleAdAction doesn't
                // have to wait for the load to finish.
                if (!adOpened) {
                    if (admobInterstitial != null) {
                        if (!adsDisabled)
                            admobInterstitial.c();
                    }
                }
            }

            @Override
            public void c() {
                super.c();
                // Closing resets adOpened, so the next completed load can act again.
                interstitialClosed = true;
                adOpened = false;
                interstitialPending = false;
            }

            @Override
            public void d() {
                super.d();
            }
        });
    }

    /**
     * Reads the stored share count and increments it. If the share ad type at index is positive,
     * the stored count is reset to 0 and that ad type is requested with shareAction; a missing or
     * empty managing list stops before any write.
     */
    public void onShareTapped() {
        if (settings == null) {
            return;
        }
        shareCount = prefs.getInt("prefShare");
        shareCount++;
        if (settings == null || settings.getManagingAds() == null || settings.getManagingAds().size() <= 0)
            return;

        if (parseIntValue(settings.getManagingAds().get(index).isShareScreenAdOn()) <= 0)
            return;

        shareCount = 0;
        prefs.putInt("prefShare", shareCount);

        if (!adsDisabled)
            handleAdAction(parseIntValue(settings.getManagingAds().get(index).isShareScreenAdOn()), shareAction);
    }

    /**
     * Counts sale taps in prefs and requests the cancel-screen ad type every inAppCloseCount taps.
     * For example, with a count of 3, taps one and two store 1 and 2; the third reaches 3, stores
     * 0 and calls handleAdAction with saleAction, which selects the cancel unit.
     */
    public void onSaleTapped() {
        if (settings == null) {
            return;
        }
        saleCount = prefs.getInt("prefSales");
        saleCount++;
        prefs.putInt("prefSales", saleCount);
        if (settings == null || settings.getManagingAds() == null || settings.getManagingAds().size() <= 0)
            return;

        if (parseIntValue(settings.getManagingAds().get(index).getCancelScreenAdType()) <= 0)
            return;

        if (saleCount >= parseIntValue(settings.getManagingAds().get(index).getInAppCloseCount())) {
            saleCount = 0;
            prefs.putInt("prefSales", saleCount);
            handleAdAction(parseIntValue(settings.getManagingAds().get(index).getCancelScreenAdType()), saleAction);
        }
    }

    public void crashIfFlagged() {
        if (settings != null && settings.getManagingAppCrash().size() > 0) {
            if (settings.getManagingAppCrash().get(index).getCrashOnShare().equalsIgnoreCase("1")) {
                //Crash here
                int temp = 5 / 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up prefs, analytics and the shared adRequest, then loads the cached settings, so
     * settings can be non-null before any fetch finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefsStore(this);
        p.b(context);
        analytics = FirebaseAnalytics.getInstance(context);

        adRequest = new c_2.a_2().b("TEST").a();

        com.facebook.ads.f_2.a("TEST");

        settings = onTriggered();
    }

    /**
     * Acts only when the shared trimmed flag is set, and clears that flag at once, so one flag
     * gives one resume ad. The ad type comes from the background field at index, and resumeAction
     * selects the launch unit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppSingleton.getInstance().trimmed) {
            resumeCount = 0;
            interstitialPending = true;
            AppSingleton.getInstance().trimmed = false;
            if (settings != null) {
                handleAdAction(parseIntValue(settings.getManagingAds().get(index).isBackgroundScreenAdOn()), resumeAction);
            }
        }
    }

    public void hideKeyboard() {
        // Hide the keyboard only if a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
