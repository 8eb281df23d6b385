/*
 * Final screen after a monogram is generated. It shows the image whose MonogramItem arrives as
 * JSON in "freshBean", stores it in the database, and shares it to one of three fixed apps or
 * through the system chooser. Save state lives in savedTimestamp, which is non-null once this
 * instance has inserted a row, and in the static CreateMonogramActivity.saveRequested, which
 * onCreate resets and the save paths set. Sharing requires that flag, and leaving through the
 * toolbar back button deletes the image file while it is still false. The share files and URIs are
 * built once in onCreate. As a PurchaseListener, the screen re-evaluates the watermark button
 * after a purchase.
 */
package com.bravedex.it.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.billing.PurchaseListener;
import com.google.gson.Gson;
import model.MonogramItem;

public class SaveActivity extends AdsBaseActivity implements View.OnClickListener, PurchaseListener {
    /**
     * Points to the most recently created instance; it is set in onCreate and cleared when that
     * instance is destroyed.
     */
    public static SaveActivity instance;
    private ImageView imgSave;
    private ImageView imgSaveWM;
    private ImageView imgInstagram;
    private ImageView imgFB;
    private ImageView imgEmail;
    private ImageView imgMore;
    private MonogramItem monogramItem;
    private AppUtils appUtils;
    private PreferenceHelper preferenceHelper;
    /**
     * Filled by checkInstalledApps during initViews. They stay false if that check throws, and
     * shareToApp then falls back to the store page.
     */
    private boolean isFacebookInstalled = false;
    private boolean isInstagramInstalled = false;
    private boolean isGmailInstalled = false;
    private LinearLayout layShareGravity;
    /**
     * Built in onCreate from the single image path. shareUris feeds the targeted-app shares and
     * shareFiles feeds the chooser.
     */
    private ArrayList<android.net.Uri> shareUris;
    private ArrayList<File> shareFiles;
    private ImageView imgYourMonogram;
    private ImageView imgWaterMark;
    private Toolbar toolbar;
    private ImageView imgBack;
    private ImageView imgTBRight;
    /**
     * Non-null after this instance's first successful insert. It stops saveMonogram and saveOnly
     * from inserting the same item again.
     */
    private String savedTimestamp = null;
    private SavedMonogramDbHelper dbHelper;
    LinearLayout layNativeAds;

    /**
     * Picks a branch by substring match on appName and targets the package constant for that app,
     * granting the receiver read access to the content URIs. Any name that matches no branch does
     * nothing.
     */
    private void shareToApp(String appName, ArrayList<Uri> files) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");


        if (appName.contains("facebook") ) {
            if(isFacebookInstalled)
            {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                shareIntent.setPackage(AppConstants.facebookPackage);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The list holds one intent and remove(0) takes it back out, so the chooser wraps
                // exactly this targeted intent.
                List<Intent> targetedShareIntent = new ArrayList<Intent>();
                targetedShareIntent.add(shareIntent);

                Intent chooserIntent = Intent.createChooser(targetedShareIntent.remove(0), "Share Monogram");
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(chooserIntent, 1);
            }
            else
            {
                // When the target app is missing, a toast is shown and its store page is opened
                // instead of a share.
                appUtils.showToast("Facebook Not Found");
                appUtils.openPlayStore(AppConstants.facebookPackage);
            }
        } else if (appName.contains("instagram") ) {
            if(isInstagramInstalled)
            {
                // This branch sends only the first URI with ACTION_SEND, so files must not be
                // empty.
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, files.get(0));
                shareIntent.setPackage(AppConstants.instagramPackage);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                List<Intent> targetedShareIntent = new ArrayList<Intent>();
                targetedShareIntent.add(shareIntent);

                Intent chooserIntent = Intent.createChooser(targetedShareIntent.remove(0), "Share Monogram");
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivityForResult(chooserIntent, 2);
            }
            else
            {
                appUtils.showToast("Instagram Not Found");
                appUtils.openPlayStore(AppConstants.instagramPackage);
            }
        } else if (appName.contains("gmail") ) {
            if(isGmailInstalled)
            {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                shareIntent.setPackage(AppConstants.gmailPackage);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                List<Intent> targetedShareIntent = new ArrayList<Intent>();
                targetedShareIntent.add(shareIntent);

                Intent chooserIntent = Intent.createChooser(targetedShareIntent.remove(0), "Share Monogram");
                startActivityForResult(chooserIntent, 3);
            }
            else
            {
                appUtils.showToast("Gmail Not Found");
                appUtils.openPlayStore(AppConstants.gmailPackage);
            }
        }

    }

    /**
     * Depends on onCreate having already parsed monogramItem and created preferenceHelper. Any
     * exception stops binding the remaining views but leaves the activity open.
     */
    private void initViews() {
        try {
            imgWaterMark = findViewById(R.id.imgWaterMark);

            int dpi = SaveActivity.this.getResources().getDisplayMetrics().densityDpi;
            layShareGravity = findViewById(R.id.layShareGravity);
            imgSave = findViewById(R.id.imgSave);
            imgSave.setOnClickListener(this);
            imgSaveWM = findViewById(R.id.imgSaveWM);
            imgSaveWM.setOnClickListener(this);

            // Called only after imgSaveWM is bound, because updateWatermarkButton changes its
            // visibility.
            updateWatermarkButton();
            imgInstagram = findViewById(R.id.imgInstagram);
            imgInstagram.setOnClickListener(this);
            imgFB = findViewById(R.id.imgFB);
            imgFB.setOnClickListener(this);
            imgEmail = findViewById(R.id.imgEmail);
            imgEmail.setOnClickListener(this);
            imgMore = findViewById(R.id.imgMore);
            imgMore.setOnClickListener(this);

            imgYourMonogram = findViewById(R.id.imgYourMonogram);
            Glide.with(this)
                    .load(android.net.Uri.parse("file:///" + monogramItem.getImagePath()))
                    .placeholder(R.drawable.white_bg_repeat)
                    .error(R.mipmap.ic_launcher)
                    .into(imgYourMonogram);
            // The installed-app flags are read once here, so an app installed while this screen is
            // open is not seen until the screen is recreated.
            checkInstalledApps();

            layNativeAds = (LinearLayout) findViewById(R.id.layNativeAds);


            // The native ad area stays visible until the remove-ads purchase flag is stored.
            if(!preferenceHelper.getBoolean("sku.monogram.remove.ads")){
                layNativeAds.setVisibility(View.VISIBLE);
                FrameLayout adFrame = findViewById(R.id.adNativeAdsFrame);

            }
            else {
                layNativeAds.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkInstalledApps() {
        try{
        PackageManager pm = getPackageManager();
        isFacebookInstalled = appUtils.isPackageInstalled(AppConstants.facebookPackage, pm);
        isInstagramInstalled = appUtils.isPackageInstalled(AppConstants.instagramPackage, pm);
        isGmailInstalled = appUtils.isPackageInstalled(AppConstants.gmailPackage, pm);
    } catch (Exception e) {
        e.printStackTrace();
    }

    }

    /**
     * The first tap inserts the item and treats an id of zero or less as failure. Later taps skip
     * the insert. Both paths mark the item as saved and open SavedSuccessfullyActivity with the
     * same JSON under request code 4.
     */
    private void saveMonogram() {

        Intent i;
        Gson jsonConverter;
        if (savedTimestamp == null) {
            long id = dbHelper.saveMonogram(monogramItem);
            if (id <= 0) {
                appUtils.showToast(getString(R.string.msg_mg_saved_failed));
                return;
            }

            savedTimestamp = monogramItem.getSavedDate();
            CreateMonogramActivity.saveRequested = true;

            i = new Intent(SaveActivity.this, SavedSuccessfullyActivity.class);
            jsonConverter = new Gson();
            i.putExtra("freshBean", jsonConverter.toJson(monogramItem));
            startActivityForResult(i, 4);
        }
        else {
            CreateMonogramActivity.saveRequested = true;

            i = new Intent(SaveActivity.this, SavedSuccessfullyActivity.class);
            jsonConverter = new Gson();
            i.putExtra("freshBean", jsonConverter.toJson(monogramItem));
            startActivityForResult(i, 4);
        }
    }

    // 1 = Instagram, 2 = Facebook, 3 = Gmail, 4 = system chooser
    private void shareToChannel(int channel) {
        // The interstitial is requested before the save check, so it can appear even when the
        // share is then refused.
        showInterstitialIfDue();
        // onClick calls saveOnly just before this method, so the share is refused only when that
        // insert failed or was never reached.
        if (CreateMonogramActivity.saveRequested) {
            if (channel == 4) {
                shareFileChooser(shareFiles);
            } else {
                String appName;
                if (channel == 1) {
                    appName = "instagram";
                } else if (channel == 2) {
                    appName = "facebook";
                } else if (channel == 3) {
                    appName = "gmail";
                } else {
                    return;
                }
                shareToApp(appName, shareUris);
            }
        } else {
            appUtils.showToast(getString(R.string.msg_please_save_it_first));
        }
    }

    /**
     * Performs the same single insert as saveMonogram but stays on this screen. Once
     * savedTimestamp is set, it does nothing.
     */
    private void saveOnly() {
        if (savedTimestamp == null) {
            long id = dbHelper.saveMonogram(monogramItem);
            if (id <= 0) {
                appUtils.showToast(getString(R.string.msg_mg_saved_failed));
                logDebug("saveonly : " + getString(R.string.msg_mg_saved_failed));
                return;

            }
            savedTimestamp = monogramItem.getSavedDate();
            CreateMonogramActivity.saveRequested = true;

        }
    }

    public void purchaseProduct(String productName, int requestCode) {

        // Without a network connection the tap does nothing. A null product name also returns
        // before the billing flow starts.
        if (appUtils.isNetworkAvailable()) {
            appUtils.logDebug("Upgrade button clicked; launching purchase flow for upgrade.");
            {
                if (productName == null) {
                    return;
                }

                AppSingleton baseApplication = (AppSingleton) this.getApplication();
                // The purchase flow runs through the billing manager held by the application
                // singleton, with this activity as the listener that receives onProductPurchased.
                baseApplication.getBillingManager().launchPurchaseFlow(this, productName, this, false);
            }
        }
    }

    @Override
    public void onProductPurchased(String sku) {
        // Records the purchased SKU in preferences first, so that updateWatermarkButton reads the
        // new flag.
        appUtils.applyPurchase(preferenceHelper, sku);
        updateWatermarkButton();
    }

    private void initToolbar() {

        toolbar = findViewById(R.id.toolbar);
        imgBack = (ImageView) toolbar.findViewById(R.id.imgTBLeft);
        imgBack.setOnClickListener(this);
        imgTBRight = (ImageView) toolbar.findViewById(R.id.imgTBRight);
        // This screen uses only the left toolbar icon, so the right one is hidden.
        imgTBRight.setVisibility(View.GONE);

    }

    private void updateWatermarkButton() {

        // The buy-watermark-removal button stays visible until that purchase flag is stored.
        if (!preferenceHelper.getBoolean("sku.monogram.remove.watermark")) {
            imgSaveWM.setVisibility(View.VISIBLE);
        } else {
            imgSaveWM.setVisibility(View.GONE);
        }

    }

    /**
     * Converts each file to a content URI under the "<package>.provider" authority and offers them
     * through a chooser. Request code 1 is shared with the first targeted share, and
     * onActivityResult treats both the same way.
     */
    public void shareFileChooser(ArrayList<File> mSelectedFilesList) {

        Intent shareIntent = new Intent();
        shareIntent.setType("image/*");
        ArrayList<Uri> fileUris = new ArrayList<>();
        for (File file : mSelectedFilesList) {
            fileUris.add(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
        }
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(Intent.createChooser(shareIntent, "Share it Using"), 1);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(imgSave)) {
            saveMonogram();
        } else if (v.equals(imgBack)) {
            // Leaving without saving removes the generated image
            if (!CreateMonogramActivity.saveRequested) {
                // The generated image is kept only if the item was saved at some point during this
                // visit. Otherwise the file is deleted before finishing.
                appUtils.deleteFile(monogramItem.getImagePath());
            }
            finish();
        } else if (v.equals(imgSaveWM)) {
            logEvent("TapOnWatermarkFromShareScreen");
            purchaseProduct("sku.monogram.remove.watermark", 1);
        } else if (v.equals(imgInstagram)) {
            logEvent("TapOnInstagram");
            // Each share tap saves first, so that shareToChannel finds saveRequested set.
            saveOnly();
            shareToChannel(1);
        } else if (v.equals(imgFB)) {
            logEvent("TapOnFacebook");
            saveOnly();
            shareToChannel(2);
        } else if (v.equals(imgEmail)) {
            logEvent("TapOnEmail");
            saveOnly();
            shareToChannel(3);
        } else if (v.equals(imgMore)) {
            saveOnly();
            shareToChannel(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);

        appUtils = new AppUtils(this);
        preferenceHelper = new PreferenceHelper(this);
        dbHelper = new SavedMonogramDbHelper(this);

        // Published before the views are built so that other screens can reach this instance while
        // it is alive.
        instance = this;

        // Reset for every new screen so that the saved state of an earlier item cannot allow
        // sharing or protect this item's file.
        CreateMonogramActivity.saveRequested = false;

        monogramItem = new Gson().fromJson(getIntent().getStringExtra("freshBean"), MonogramItem.class);

        initToolbar();
        initViews();

        try {

            // Built after initViews. If building the URIs throws, shareUris may be empty or
            // incomplete, and a later targeted share sends whatever it holds.
            shareFiles = new ArrayList<File>();
            shareFiles.add(new File(monogramItem.getImagePath()));

            shareUris = new ArrayList<android.net.Uri>();
            for (File file : shareFiles) {
                shareUris.add(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the static field still points to this instance, so a newer instance
        // that has already replaced it keeps its reference.
        if (instance == this) instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code that returns RESULT_OK counts as a share, including code 4 from the
        // saved-successfully screen.
        if (resultCode == RESULT_OK) {
            try {
                countShare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These billing callbacks take no action, so a disconnect, an error, a cancellation or a
     * purchase update leaves the preferences and the watermark button unchanged.
     */
    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onServiceUnavailable() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onUserCanceled() {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {

    }

    @Override
    public void onFeatureNotSupported() {

    }
}
