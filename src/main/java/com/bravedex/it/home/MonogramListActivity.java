/*
 * Shows the user's saved monograms from SavedMonogramDbHelper as a two-column grid, or an
 * empty-state layout when there are none. Taps route three ways: the plus controls open
 * CreateMonogramActivity, a grid item opens PreviewActivity with the item as JSON, and the
 * settings icon blurs the screen and then opens SettingsActivity. onCreate runs initViews first,
 * which builds appUtils, prefs and the store that later methods depend on. It then may apply
 * cached ad settings, which can raise a store-rating dialog and an AppRate message. Returning
 * results can reload the grid, hide the blur overlay, and hide the banner when a purchase flag is
 * set in prefs.
 */
package com.bravedex.it.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseListener;

import com.android.billingclient.api.Purchase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import jp.wasabeef.blurry.Blurry;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.help.SettingsActivity;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import model.MonogramItem;
import adsmodel.AdsSettings;
import ads.RateSettings;

import java.util.ArrayList;
import java.util.List;

import adapter.MonogramAdapter;

/**
 * Implements PurchaseListener, but all of its callbacks are empty. Purchase state reaches this
 * screen only through appUtils.syncPurchases and the sku flags stored in prefs.
 */
public class MonogramListActivity extends AdsBaseActivity implements View.OnClickListener, PurchaseListener {

    //// Views and widgets
    /// Layouts
    private LinearLayout bannerAdLayout, mainLayout, emptyLayout;
    //// Toolbar and toolbar buttons/Widgets
    private Toolbar toolbar;
    /**
     * settingsButton and addButton are toolbar TextViews that act as square icon buttons.
     * setupToolbar gives them drawable backgrounds and routes their clicks to onClick.
     */
    private TextView titleText, settingsButton, addButton;
    ////
    private FloatingActionButton fabAddNew;
    private ImageView addImage;
    private ImageView blurTypeImage;
    private RecyclerView monogramRecycler;

    //// For Handling request and result codes
    private int createRequestCode = 111;
    /**
     * A result with this code only hides the blur overlay, and only on RESULT_OK.
     * createRequestCode is shared by the create and preview launches, so both can trigger the grid
     * reload in onActivityResult.
     */
    private int settingsRequestCode = 222;

    //// For Exit Dialog
    private AlertDialog exitDialog;

    /**
     * Full list read once from the store in initViews. After that it is not read again in this
     * class.
     */
    private ArrayList<MonogramItem> monograms = new ArrayList<>();
    /**
     * Backs the grid: MonogramClickListener indexes it with adapter positions, so it must match
     * what the current adapter shows. loadMonogramList and onActivityResult replace the reference
     * with a fresh store query, so the copy built in initViews does not last.
     */
    private ArrayList<MonogramItem> visibleMonograms = new ArrayList<>();

    /**
     * Reassigned in initViews, so it always points at the listener of the most recently created
     * instance; cleared in onDestroy.
     */
    public static View.OnClickListener gridClickListener;

    //// Billing and other utility variables
    private AppUtils appUtils;
    /**
     * Source of all list data. getAllMonograms is called in initViews, loadMonogramList and
     * onActivityResult.
     */
    private SavedMonogramDbHelper monogramStore;
    private MonogramAdapter monogramAdapter;
    /**
     * True from the moment handleAdsSettings opens the rate dialog until one of its buttons is
     * tapped. While true, showFanMessage configures AppRate but does not ask it to show its
     * dialog.
     */
    private boolean fanShown = false;
    private int counter = 0;
    private boolean clickHandled = false;
    private boolean clickCountUpdated = false;
    /**
     * After incrementClickCount it holds the value just written to ShowonInterval, which is 0 to
     * 4.
     */
    private int clickCount = 0;
    /**
     * Created in initViews. It stays null before that, so helpers using it must run later.
     */
    private PreferenceHelper prefs;
    RelativeLayout itemLayout;

    /**
     * Returns null until initViews has created prefs, so call it only after initViews. The cached
     * JSON under this key is turned into AdsSettings through Gson.
     */
    private AdsSettings readCachedAdsSettings() {
        PreferenceHelper prefHelper = prefs;
        if (prefHelper != null) {
            // When nothing is stored and getString returns null, Gson's fromJson returns null.
            // handleAdsSettings then does nothing.
            String json = prefHelper.getString("AdsSettingsAPICallBack");
            return new Gson().fromJson(json, AdsSettings.class);
        } else {
            return null;
        }
    }

    /**
     * Applies two optional sections of the settings, in order: the rate-dialog entry, then the fan
     * message entry. Each list that is present must hold at least one entry, since only element 0
     * is read.
     */
    private void handleAdsSettings(AdsSettings ads_settings) {
        if (ads_settings != null) {
            if (ads_settings.getGoatInBox() != null) {
                RateSettings rateSettings = ads_settings.getGoatInBox().get(0);
                // Only a status of "1", ignoring case, opens the rate dialog; any other status
                // skips it. The status must not be null.
                if (rateSettings.getStatus().equalsIgnoreCase("1")) {
                    String title = rateSettings.getGoatName();
                    String text = rateSettings.getGoatDescription();
                    // This value becomes the package id in the store link built by showRateDialog.
                    String appPackage = rateSettings.getGoatFingerPrint();
                    String positiveText = rateSettings.getButton1Text();
                    String negativeText = rateSettings.getButton2Text();
                    // Set before the rate dialog opens, so a later showFanMessage skips its final
                    // AppRate.showRateDialogIfMeetsConditions call. Either rate dialog button
                    // clears it again.
                    fanShown = true;
                    showRateDialog(title, text, positiveText, negativeText, appPackage);
                }
            }

            // The fan entry is copied into prefs first, and showFanDialogIfNeeded reads it back
            // from prefs. A later call can therefore work from the stored values alone.
            if (ads_settings.getFanTurningOffOn() != null) {
                prefs.putBoolean("getFanTurningOffOn", true);

                appUtils.logDebug("Response " + ads_settings.getFanTurningOffOn().size());

                prefs.putInt("FanType", ads_settings.getFanTurningOffOn().get(0).getFanType());
                prefs.putString("FanTitle", ads_settings.getFanTurningOffOn().get(0).getFanTitle());
                prefs.putString("FanMessage", ads_settings.getFanTurningOffOn().get(0).getFanMessage());

                prefs.putString("EmotionTitle", ads_settings.getFanTurningOffOn().get(0).getEmotionTitle());
                prefs.putString("EmotionMessage", ads_settings.getFanTurningOffOn().get(0).getEmotionMessage());

                prefs.putString("TyporamaTitle", ads_settings.getFanTurningOffOn().get(0).getTyporamaTitle());
                prefs.putString("TyporamaMessage", ads_settings.getFanTurningOffOn().get(0).getTyporamaMessage());

                // The store-page entry is only logged; nothing here acts on it.
                if (ads_settings.getManagingStorePage() != null) {
                    appUtils.logDebug("PageName :" + ads_settings.getManagingStorePage().get(0).getStorePageName());
                    appUtils.logDebug("PAge Option:" + ads_settings.getManagingStorePage().get(0).getStorePageOption());
                }
                // Must follow the prefs writes above, because it reads exactly those keys.
                showFanDialogIfNeeded();
            }
        }
    }

    /**
     * FanType picks which stored pair to show: 1 is FanTitle/FanMessage, 2 is
     * EmotionTitle/EmotionMessage, 3 is TyporamaTitle/TyporamaMessage. Any other value shows
     * nothing. Example: FanType 2 with both emotion strings stored calls
     * showFanMessage(emotionTitle, emotionMessage). If either string of the chosen pair is null,
     * nothing is shown.
     */
    private void showFanDialogIfNeeded() {
        int type = prefs.getInt("FanType");
        String fanTitle = prefs.getString("FanTitle");
        String fanMessage = prefs.getString("FanMessage");
        String emotionTitle = prefs.getString("EmotionTitle");
        String emotionMessage = prefs.getString("EmotionMessage");
        String typoramaTitle = prefs.getString("TyporamaTitle");
        String typoramaMessage = prefs.getString("TyporamaMessage");

        if (type > 0) {
            if (type == 1) {
                if (fanTitle != null && fanMessage != null) {
                    showFanMessage(fanTitle, fanMessage);
                }
            } else if (type == 2) {
                if (emotionTitle != null && emotionMessage != null) {
                    showFanMessage(emotionTitle, emotionMessage);
                }
            } else if (type == 3) {
                if (typoramaTitle != null && typoramaMessage != null) {
                    showFanMessage(typoramaTitle, typoramaMessage);
                }
            }
        }
    }

    /**
     * Billing setup runs on the main thread one second later. It needs the Application to be an
     * AppSingleton and needs appUtils and prefs already created by initViews.
     */
    private void initBilling() {
        // Posted to the main looper, so the sync runs on the UI thread after the views are already
        // set up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                appUtils.syncPurchases(prefs, ((AppSingleton) getApplication()).getBillingManager());
                appUtils.logDebug("Creating IAB helper.");
            }
        }, 1000);
    }

    //// Initializing/ Preparing basic layout and variables/ widgets
    private void initViews() {
        // These three helpers must be created before loadMonogramList, which logs through appUtils
        // and queries monogramStore. Click handlers and handleAdsSettings also use prefs.
        appUtils = new AppUtils(this);
        prefs = new PreferenceHelper(this);

        // Creating instance of database helper as well
        monogramStore = new SavedMonogramDbHelper(this);

        // The listener is bound to this instance. Storing it in the static field replaces any
        // listener left by an earlier instance.
        gridClickListener = new MonogramClickListener(MonogramListActivity.this);
        mainLayout = findViewById(R.id.layMain);

        fabAddNew = findViewById(R.id.fbAddNew);
        fabAddNew.setOnClickListener(this);

        // Must run before loadMonogramList, because it assigns addButton and loadMonogramList sets
        // that button's visibility.
        setupToolbar();

        addImage = findViewById(R.id.imgAddNew);
        addImage.setOnClickListener(this);

        // Needed by loadMonogramList and onActivityResult to show the empty state.
        emptyLayout = findViewById(R.id.layNoDesignsYet);

        // Initializing arrays
        monograms = monogramStore.getAllMonograms();

        // Both branches copy every stored monogram into visibleMonograms. The non-test branch also
        // logs each item's shape text.
        if (!AdsBaseActivity.testMode) {
            for (int i = 0; i < monograms.size(); i++) {
                visibleMonograms.add(monograms.get(i));
                Log.e("DO", "for : " + i + ": " + monograms.get(i).getShapeText());
            }
            logDebug("arrSaveMonogramListAds init for : " + visibleMonograms.size() + visibleMonograms);
        } else {
            visibleMonograms.addAll(monograms);
            logDebug("arrSaveMonogramListAds init: " + visibleMonograms.size() + visibleMonograms);
        }

        // These views must be found before loadMonogramList runs, and before onClick or
        // onActivityResult use the blur and banner views.
        monogramRecycler = findViewById(R.id.rvSavedMonogramList);
        blurTypeImage = findViewById(R.id.imgBlurType);
        bannerAdLayout = findViewById(R.id.layBannerAds);

        // Check for list sizes to handle empty views

        loadMonogramList();

        // new Handler() binds to the current thread's looper, which is the main thread inside
        // onCreate. The pulse therefore starts 500 ms after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // countUp is false, so the FAB alternates between shrinking from 1 to 0.7 and
                // growing back, 700 ms each way.
                pulseAnimation(fabAddNew, 1f, .7f, false);
            }
        }, 500);


        // Runs last, so appUtils and prefs exist when the delayed sync fires.
        initBilling();
    }

    //// Opens the create monogram activity
    private void openCreateMonogram() {
        // The activity extra tells the editor which screen launched it. The editor's result
        // returns under createRequestCode.
        Intent intent = new Intent(this, CreateMonogramActivity.class);
        intent.putExtra("activity","monogramlistactvity");
        startActivityForResult(intent, createRequestCode);
    }

    /**
     * When isFirstLaunched is true, adds one to the stored ShowonInterval and wraps to 0 after 4.
     * For example, stored 3 becomes 4, and stored 4 becomes 5, which resets to 0. When
     * isFirstLaunched is false, nothing is written and clickCount keeps its old value. It is
     * called on plus taps, grid-item taps and exit-dialog cancels.
     */
    private void incrementClickCount() {
        clickCountUpdated = true;
        if (prefs.getBoolean("isFirstLaunched")) {
            clickCount = prefs.getInt("ShowonInterval") + 1;
            if (clickCount > 4) {
                clickCount = 0;
            }
            prefs.putInt("ShowonInterval", clickCount <= 4 ? clickCount : 0);
            appUtils.logDebug("setClickCountAndViewTouch " + prefs.getInt("ShowonInterval"));
        }
    }

    //// Setting up the toolbar
    private void setupToolbar() {
        // The toolbar's left and right slots are turned into the settings icon and the plus icon.
        toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.txtTitle);
        titleText.setText(getString(R.string.lbl_my_monogram));

        settingsButton = toolbar.findViewById(R.id.txtTBLeft);
        // Both toolbar icons are forced to the same _18sdp square so the background drawables are
        // not stretched.
        settingsButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen._18sdp);
        settingsButton.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen._18sdp);
        settingsButton.setBackgroundResource(R.drawable.ic_settings);
        settingsButton.setOnClickListener(this);

        addButton = toolbar.findViewById(R.id.txtTBRight);
        addButton.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen._18sdp);
        addButton.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen._18sdp);
        addButton.setBackgroundResource(R.drawable.icon_plus);
        addButton.setOnClickListener(this);
    }

    /**
     * Re-reads every monogram from the store and rebuilds the grid. A non-empty list gets a new
     * adapter on a two-column GridLayoutManager; an empty list shows emptyLayout and hides the
     * recycler. addButton is visible in both cases. Any exception is printed and swallowed, so a
     * failed read leaves the views as they were.
     */
    public void loadMonogramList() {

        // Setting up the list and viewing it depending on whether the monograms saved are more than 0
        try {
            visibleMonograms = monogramStore.getAllMonograms();

            if (visibleMonograms.size() > 0) {
                monogramRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                // A new adapter is built around the freshly queried list, so adapter positions and
                // visibleMonograms stay in step.
                monogramAdapter = new MonogramAdapter(this, visibleMonograms);
                GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                monogramRecycler.setLayoutManager(mLayoutManager);

                monogramRecycler.setAdapter(monogramAdapter);
                monogramAdapter.notifyDataSetChanged();

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                monogramRecycler.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }

            appUtils.logDebug("Initial inventory query finished; enabling main UI.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the PurchaseListener callbacks below are intentionally empty. Purchase effects show
     * up only through the prefs flags checked in onActivityResult.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
    }

    @Override
    public void onServiceUnavailable() {
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onProductPurchased(String productId) {
    }

    @Override
    public void onUserCanceled() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onFeatureNotSupported() {
    }

    /**
     * An inner class, so each click reads the enclosing activity's current monogramRecycler and
     * visibleMonograms rather than copies taken at construction.
     */
    public class MonogramClickListener implements View.OnClickListener {

        private final Context context;

        /**
         * Private constructor; instances are only created in initViews.
         */
        private MonogramClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            logEvent("TapOnAnyWallpaperOnLaunchScreen");

            // The tapped view must be a direct child of monogramRecycler for this position to
            // index visibleMonograms correctly.
            int adapterPosition = monogramRecycler.getChildAdapterPosition(view);
            Intent intent = new Intent(MonogramListActivity.this, PreviewActivity.class);
            // The interval counter is bumped before the preview opens, the same as for plus taps.
            incrementClickCount();
            // The item is passed through Gson as the previewItemBean extra.
            intent.putExtra("previewItemBean", new Gson().toJson(visibleMonograms.get(adapterPosition)));
            // Reuses createRequestCode, so a preview that returns isSaveUpdate reloads the grid
            // just as the editor does.
            startActivityForResult(intent, createRequestCode);
        }
    }

    /**
     * Builds and shows the dialog only when none exists. Both buttons null the field, so the next
     * back press builds a fresh dialog. Exit finishes the activity; cancel closes the dialog and
     * bumps the interval counter.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            View layout = getLayoutInflater().inflate(R.layout.dialog_exit, null);
            alert.setView(layout);

            if (prefs.getBoolean("sku.monogram.remove.ads")) {
                PreferenceHelper prefHelper = prefs;
                if (prefHelper == null || !prefHelper.getBoolean("sku.monogram.remove.ads")) {
                    prefs.getBoolean("sku.monogram.buy.all");
                }
            }

            Button exitApp = layout.findViewById(R.id.btnExit);
            Button cancelApp = layout.findViewById(R.id.btnCancel);
            exitApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (exitDialog != null)
                        exitDialog.dismiss();
                    exitDialog = null;
                    finish();
                }
            });

            cancelApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitDialog != null)
                        exitDialog.dismiss();
                    exitDialog = null;
                    incrementClickCount();
                }
            });

            exitDialog = alert.create();
            // Not cancelable, so back presses and outside taps cannot close it; only its two
            // buttons can.
            exitDialog.setCancelable(false);

            if (exitDialog != null && !exitDialog.isShowing())
                exitDialog.show();
        }
    }

    /**
     * The from and to values are used as X and Y scale factors around the view's centre, not as
     * alpha. Each run lasts 700 ms, and onAnimationEnd starts the next run. With countUp false the
     * ends swap each time (1 to 0.7, then 0.7 to 1, and so on); with countUp true the same
     * direction repeats.
     */
    public void pulseAnimation(final View target, final float fromAlpha, final float toAlpha, final boolean countUp) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromAlpha, toAlpha, fromAlpha, toAlpha,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (countUp) {
                    pulseAnimation(target, fromAlpha, toAlpha, true);
                } else {
                    pulseAnimation(target, toAlpha, fromAlpha, false);
                }
            }
        });
        scaleAnimation.setDuration(700);
        target.startAnimation(scaleAnimation);

    }

    /**
     * Configures AppRate with the given title and message, zero install days, three launches, a
     * one-day remind interval and a later button; monitor() then records this launch. The dialog
     * is requested only when fanShown is false. Nothing happens once the activity is finishing, so
     * no dialog attaches to a closing window.
     */
    public void showFanMessage(final String title, final String message) {
        if (isFinishing())
            return;

        appUtils.logDebug("title " + title + " message " + message);

        AppRate.with((new ContextThemeWrapper(this, R.style.RateDialogTheme))).setMessage(message).setTitle(title).setInstallDays(0).setLaunchTimes(3).setRemindInterval(1).setShowLaterButton(true).setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {
                // The positive and negative buttons mark hasRate true and the neutral one marks it
                // false. All three reset ShowonInterval to 0.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    prefs.putBoolean("hasRate", true);
                    prefs.putInt("ShowonInterval", 0);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    prefs.putBoolean("hasRate", true);
                    prefs.putInt("ShowonInterval", 0);
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    prefs.putBoolean("hasRate", false);
                    prefs.putInt("ShowonInterval", 0);
                }
            }
        }).monitor();

        if (!fanShown) {
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }

    public void showRateDialog(String title, String text, String positiveText, String negativeText, final String appPackage) {
        if (isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.RateDialogTheme));

        // The title is only shown when a negative button text is supplied
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setTitle(title);
        }
        builder.setMessage(text);

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fanShown = false;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                }
            }
        });

        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    fanShown = false;
                }
            });
        }

        // The dialog uses the builder's default cancelability. Dismissing it without a button
        // leaves fanShown true.
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.v("log_tag", "onActivityResult");
            if (requestCode == createRequestCode && resultCode == Activity.RESULT_OK) {
                if (data.getExtras().getBoolean("isSaveUpdate")) {
                    visibleMonograms = monogramStore.getAllMonograms();
                    logDebug("arrSaveMonogramListAds size: " + visibleMonograms.size());
                    Log.v("log_tag", "arrSaveMonogramListAds" + visibleMonograms.size());
                    if (visibleMonograms.size() > 0) {
                        monogramRecycler.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                    } else {
                        monogramRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                    }

                    Log.v("log_tag", "arrSaveMonogramListAds" + visibleMonograms.size());

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    monogramRecycler.setLayoutManager(gridLayoutManager);
                    monogramAdapter = new MonogramAdapter(this, visibleMonograms);
                    monogramRecycler.setAdapter(monogramAdapter);
                    monogramAdapter.notifyDataSetChanged();
                }
            }
            if (requestCode == settingsRequestCode && resultCode == Activity.RESULT_OK) {
                // Removes the blur overlay that onClick showed before opening settings.
                blurTypeImage.setVisibility(View.GONE);
            }
            if (prefs != null && prefs.getBoolean("sku.monogram.remove.ads") || prefs.getBoolean("sku.monogram.buy.all")) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never closes the screen directly; only the dialog's
        // exit button does.
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        Log.v("log_tag", "onClick");
        try {
            if (view.equals(addImage) || view.equals(fabAddNew) || view.equals(addButton)) {
                Log.v("log_tag", "onClick 2 ");
                logEvent("TapOnPlusSign");
                incrementClickCount();
                openCreateMonogram();
            } else if (view.equals(settingsButton)) {
                // Blurry captures layMain asynchronously and draws a tinted, radius-30 blur into
                // blurTypeImage. The image is shown immediately so the overlay covers the list
                // while settings is open.
                Blurry
                        .with(MonogramListActivity.this)
                        .radius(30)
                        .sampling(1)
                        .color(Color.parseColor("#BF000000"))
                        .async()
                        .capture(findViewById(R.id.layMain))
                        .into(blurTypeImage);
                blurTypeImage.setVisibility(View.VISIBLE);

                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, settingsRequestCode);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monogram_list);
        // Keeps the soft keyboard hidden whenever this window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        itemLayout = findViewById(R.layout.item_layout);

        LayoutInflater.from(MonogramListActivity.this).inflate(R.layout.item_layout, null, false);

        // Must come before the intent check below, since handleAdsSettings needs prefs and
        // appUtils.
        initViews();

        Intent intent = getIntent();

        // Ad and rate settings are applied only when launched with the tag extra goatinbox,
        // compared case-insensitively. This must run after initViews, which creates prefs and
        // appUtils.
        if (intent.hasExtra("tag")) {
            if (intent.getStringExtra("tag").equalsIgnoreCase("goatinbox")) {
                handleAdsSettings(readCachedAdsSettings());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so this destroyed activity is no longer reachable through its
        // listener.
        gridClickListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
