/*
 * Gives subclasses ad configuration, consent handling, counters and small UI helpers. onCreate
 * starts an asynchronous Retrofit request for AdsSettings, sets up PreferenceHelper, Firebase
 * Analytics and the ad context, then loads any settings cached earlier in preferences; a
 * successful response overwrites that cache and reloads adsSettings from it. adsSettings stays
 * null until some settings have been cached, so every ad-related method returns early on null.
 * Share and sale counts persist in preferences and are compared against thresholds from the remote
 * settings. It also offers a colour-picker dialog, keyboard hiding and a keyboard-visibility
 * listener.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleObserver;

import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.HashMap;
import java.util.Map;

import adsdk.AdResponse;
import adsdk.AdResponseCallback;
import adsdk.ContextProvider;
import adsmodel.AdsSettings;
import api.ApiClient;
import colorlistener.ColorSelectionListener;
import colorpicker.ColorPickerView;
import consent.ConsentManager;
import databinding.CustomColorCircleBinding;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsBaseActivity extends AppCompatActivity implements LifecycleObserver {

    /**
     * When true, handleAdAction does nothing and checkConsent skips showing the consent form; the
     * value is shared by all instances.
     */
    public static boolean testMode;
    public AdsSettings adsSettings;
    /**
     * Set to this in the constructor so anonymous listeners and helpers can reach the activity.
     */
    public Context context;

    private PreferenceHelper settingsStore;


    /**
     * Index into the remote lists of AdMob keys and ad-management entries; starts at 0 and is read
     * by getAdUnitId, countSale and countShare.
     */
    int adIndex =0;
    /**
     * Set asynchronously by the consent request callback.
     */
    boolean consentGiven = false;
    /**
     * Reset to 0 in onResume after a low-memory event.
     */
    int interstitialCounter = 0;
    boolean adLoadFlag = false;
    int adCounter = 0;
    int shareCounter = 0;
    int salesCounter = 0;
    int adFlag = 0;

    public boolean adEnabled = false;
    private FirebaseAnalytics analytics;

    public interface ColorSelectedListener
    {
        void onColorSelected(int color);
    }

    public AdsBaseActivity() {
        super();
        context = this;
    }

    /**
     * Deserializes the JSON cached under "AdsSettingsAPICallBack"; returns null until onCreate has
     * created the preference store.
     */
    private AdsSettings readCachedAdsSettings() {
        if (settingsStore != null) {
            Gson jsonConverter = new Gson();
            return jsonConverter.fromJson(settingsStore.getString("AdsSettingsAPICallBack"), AdsSettings.class);
        }
        return null;
    }

    /**
     * Last colour reported by the picker. It is kept across dialogs, so pressing Done without
     * choosing returns the previous pick, or 0 the first time.
     */
    int selectedColor = 0;
    /**
     * Builds a non-cancelable dialog around a ColorPickerView 800 pixels tall; only Done passes
     * selectedColor to the listener, and Cancel just dismisses.
     */
    public void showColorPicker(ColorSelectedListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CustomColorCircleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.custom_color_circle,null,false);
        builder.setView(binding.getRoot());

        ColorPickerView colorCircle = new ColorPickerView(context);
        colorCircle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,800));
        binding.extraLayout.setVisibility(View.GONE);
        binding.pickerContainer.addView(colorCircle);

        colorCircle.setColorSelectionListener(new ColorSelectionListener() {
            @Override
            public void onColorPreview(int color) {

            }

            @Override
            public void onColorChanged(int color) {

            }

            @Override
            public void onColorSelected(int color) {
                selectedColor = color;
            }
        });

        builder.setCancelable(false);
        builder.setPositiveButton("Done",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                listener.onColorSelected(selectedColor);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requests settings for this app name and device type. Failures are ignored, which keeps
     * whatever cached settings were loaded. On success the response is cached as JSON first and
     * adsSettings is then reloaded from that cache, so memory and preferences stay in step.
     */
    public void fetchAdsSettings() {
        Map<String, String> adsMap = new HashMap<>();
        adsMap.put(AppConstants.appNameKey, "Monogram_sample_android");
        adsMap.put("deviceType", "301");

        Call<AdsSettings> call = ApiClient.getService(false).getAdsSettings(adsMap);
        call.enqueue(new Callback<AdsSettings>() {
            @Override
            public void onFailure(Call<AdsSettings> call, Throwable t) {
            }
            @Override
            public void onResponse(Call<AdsSettings> call, Response<AdsSettings> response) {
                final AdsSettings adsSettings = response.body();
                if (adsSettings != null) {
                    cacheAdsSettings(adsSettings);
                    AdsBaseActivity.this.adsSettings =  readCachedAdsSettings();
                }
            }
        });
    }

    /**
     * Runs the consent request and records the outcome in consentGiven when the callback arrives.
     */
    private void requestConsent() {
        ConsentManager.request(ContextProvider.get(context), this)
                .start(new AdResponseCallback() {
                    @Override
                    public void onDenied(AdResponse adResponse) {
                        consentGiven = false;
                    }
                    @Override
                    public void onGranted(AdResponse adResponse) {
                        consentGiven = true;
                    }
                });
    }

    /**
     * If the consent manager reports it is available, the form is shown unless in test mode;
     * otherwise a new consent request starts.
     */
    private void checkConsent() {
        if (ConsentManager.isAvailable(this)) {
            if(!testMode)
                ConsentManager.show(this);
        } else {
            requestConsent();
        }
    }
    private void cacheAdsSettings(AdsSettings adsSettings) {
        if(settingsStore != null) {
            Gson jsonConverter = new Gson();
            String jsonString = jsonConverter.toJson(adsSettings);
            settingsStore.putString("AdsSettingsAPICallBack", jsonString);
        }
    }
    /**
     * Picks from the AdMob key entry at adIndex: 0 gives the launch interstitial, 1 the banner,
     * and any other value the cancel interstitial. Needs non-null adsSettings with an entry at
     * adIndex.
     */
    String getAdUnitId(int unitToTest) {
        if(unitToTest == 0)
            return adsSettings.getAdmobKeys().get(adIndex).getInterstitialLaunch();
        else if(unitToTest == 1)
            return adsSettings.getAdmobKeys().get(adIndex).getBanner();
        else
            return adsSettings.getAdmobKeys().get(adIndex).getInterstitialCancel();
    }

    /**
     * Does nothing when no view has focus; otherwise hides the soft keyboard for the focused
     * view's window.
     */
    public void hideKeyboard() {

        View view = getCurrentFocus();
        if (getCurrentFocus () != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Empty hook; subclasses can override it to receive the ad unit chosen in handleAdAction.
     */
    void onAdUnitChanged(String adUnitId){

    }
    /**
     * Throws NumberFormatException for non-numeric remote values, so the counters need those
     * fields to be numeric strings.
     */
    int parseInt(String value) {
        return Integer.parseInt(value);
    }
    /**
     * Skipped entirely in test mode or before settings exist. Action 2 runs the consent check,
     * action 3 passes the unit id for unitToTest to onAdUnitChanged, and any other action is
     * ignored.
     */
    protected void handleAdAction(int action, int unitToTest) {

        if(testMode)
            return;

        if(adsSettings == null)
            return;

        switch (action){
            case 2:
                 checkConsent();
                break;
            case 3:
                onAdUnitChanged(getAdUnitId(unitToTest));
                break;
            default:
                break;
        }
    }

    public void logDebug(String message) {
        Log.v("kd", message);
    }

    /**
     * Logs an event with no parameters; analytics is created in onCreate, so this must not be
     * called earlier.
     */
    public void logEvent(String tag) {
        Bundle params = new Bundle();
        analytics.logEvent(tag, params);
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    /**
     * Watches layout passes of the content root's first child and calls the listener only when the
     * keyboard state flips. setContentView must have run so that this child exists.
     */
    public final void addKeyboardListener(KeyboardVisibilityListener listener) {
        ViewGroup contentView = findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final int DEFAULT_KEYBOARD_HEIGHT_DP = 100;

            // The threshold is 148 dp: the 100 dp default plus 48.
            private final int EstimatedKeyboardDP = DEFAULT_KEYBOARD_HEIGHT_DP + 48;

            private final Rect rect = new Rect();

            private boolean keyboardOpen = false;

            @Override
            public void onGlobalLayout() {

                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, contentChild.getResources().getDisplayMetrics());

                contentChild.getWindowVisibleDisplayFrame(rect);
                // Height taken up outside the visible frame; e.g. at density 2 the threshold is
                // 296 px, and a 2000 px root with a 1200 px visible frame gives 800, so the
                // keyboard counts as shown.
                int heightDiff = contentChild.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isKeyboardShown = heightDiff >= estimatedKeyboardHeight;

                // The same state means a layout change that neither opened nor closed the
                // keyboard, so the listener is not called.
                if (isKeyboardShown == keyboardOpen) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                keyboardOpen = isKeyboardShown;
                listener.onKeyboardVisibilityChanged(keyboardOpen);
            }
        });
    }
    /**
     * Adds one to the persisted "prefSales" count. When the current management entry has a
     * positive cancel-screen ad type and the count reaches its in-app close count, the count goes
     * back to 0; e.g. with a limit of "3" and 2 stored, the count becomes 3 and is reset to 0.
     */
    public void countSale() {
        if(adsSettings == null) {
            return;
        }
        salesCounter = settingsStore.getInt("prefSales")+1;
        settingsStore.putInt("prefSales",salesCounter);

        if(adsSettings != null && adsSettings.getManagingAds() != null && adsSettings.getManagingAds().size() > 0 && parseInt(adsSettings.getManagingAds().get(adIndex).getCancelScreenAdType()) > 0) {
            if(salesCounter >= parseInt(adsSettings.getManagingAds().get(adIndex).getInAppCloseCount())) {

                salesCounter = 0;
                settingsStore.putInt("prefSales", salesCounter);
            }
        }
    }


    /**
     * Takes the persisted "prefShare" count plus one; when the current management entry's
     * share-screen flag parses above 0, the count is set to 0 and stored.
     */
    public void countShare() {
        if(adsSettings == null)
            return;
        shareCounter = settingsStore.getInt("prefShare")+1;
        if(adsSettings != null && adsSettings.getManagingAds() != null && adsSettings.getManagingAds().size() > 0 && parseInt(adsSettings.getManagingAds().get(adIndex).isShareScreenAdOn()) > 0) {

            shareCounter = 0;
            settingsStore.putInt("prefShare",shareCounter);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * fetchAdsSettings runs before the preference store exists, but Retrofit delivers its callback
     * on the main thread after onCreate returns, and cacheAdsSettings checks for a null store
     * anyway.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        fetchAdsSettings();
        settingsStore = new PreferenceHelper(this);
        // Initialises the ad SDK's context provider before any consent request calls
        // ContextProvider.get.
        ContextProvider.init(context);
        analytics =  FirebaseAnalytics.getInstance(context);
        AdSettings.addTestDevice("TEST");
        // Settings cached on an earlier run are available at once and are replaced when the fetch
        // succeeds.
        adsSettings = readCachedAdsSettings();

    }

    /**
     * After AppSingleton flags low memory, the interstitial counter restarts and the flag is
     * cleared, so this happens once per event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(AppSingleton.getInstance().lowMemory) {
            interstitialCounter = 0;
            AppSingleton.getInstance().lowMemory = false;
        }
    }

    public void showInterstitialIfDue() {
        if(adsSettings != null && adsSettings.getManagingAppCrash().size() > 0 && adsSettings.getManagingAppCrash().get(adIndex).getCrashOnShare().equalsIgnoreCase("1")) {
            // Deliberately throws ArithmeticException when the remote flag is "1"
            int crash = 5 / 0;
        }
    }
}
