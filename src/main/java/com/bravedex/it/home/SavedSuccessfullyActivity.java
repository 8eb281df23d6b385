/*
 * Shows the screen that follows a successful monogram save: it decodes the saved MonogramItem from
 * the "freshBean" JSON extra, previews its image, and offers sharing plus two in-app purchases
 * (remove ads, remove watermark). Price labels read stored prices and purchase flags from
 * PreferenceHelper, and they are refreshed after a purchase callback. Every exit path (toolbar
 * back, system back, continue) first sends a local "saved_screen" broadcast that carries the
 * monogram back as JSON, then finishes; continue also closes SaveActivity. Returning from the
 * share chooser counts a share in the base class.
 */
package com.bravedex.it.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.maker.wallpaper.creator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.billing.PurchaseListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import model.MonogramItem;

public class SavedSuccessfullyActivity extends AdsBaseActivity implements View.OnClickListener, PurchaseListener {

    /**
     * Single-element list holding the saved image file; shareImages turns it into content URIs.
     */
    private ArrayList<File> imageFiles;
    private ArrayList<Uri> imageUris;
    /**
     * Decoded from the launching intent in onCreate; view setup and the outgoing broadcast both
     * need it to be non-null.
     */
    private MonogramItem savedMonogram;
    private ImageView previewImage;
    private LinearLayout continueLayout;

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView leftButton;
    private ImageView rightButton;

    /**
     * Records which product the last purchase click started; empty until then.
     */
    private String selectedSku = "";
    private TextView removeWatermarkButton;
    private TextView removeAdsButton;
    private AppUtils appUtils;
    private PreferenceHelper preferenceHelper;

    /**
     * Only logs; the purchase flow itself comes from AppSingleton's billing manager in
     * startPurchase.
     */
    private void initBilling() {
        appUtils.logDebug("Creating IAB helper.");
    }

    private void initViews() {
        removeWatermarkButton = findViewById(R.id.txtPriceRemoveWM);
        removeWatermarkButton.setOnClickListener(this);
        removeAdsButton = findViewById(R.id.txtPriceRemoveAds);
        removeAdsButton.setOnClickListener(this);
        previewImage = findViewById(R.id.imgURMonogram);
        // Glide loads the saved file by path, showing the tiled background while loading and the
        // launcher icon if the file can't be loaded.
        Glide.with(this)
                .load(Uri.parse("file:///" + savedMonogram.getImagePath()))
                .placeholder(R.drawable.white_bg_repeat)
                .error(R.mipmap.ic_launcher)
                .into(previewImage);
        continueLayout = findViewById(R.id.layContinue);
        continueLayout.setOnClickListener(this);

        imageFiles = new ArrayList<>();
        imageFiles.add(new File(savedMonogram.getImagePath()));

        imageUris = new ArrayList<>();
        for (File name : imageFiles) {
            imageUris.add(Uri.fromFile(name));
        }
        // Called last because it writes to both price buttons found above.
        updatePriceLabels();
    }

    /**
     * Tells in-process receivers registered for "saved_screen" that the save finished; the
     * monogram travels as Gson JSON under "freshBean", the same key onCreate reads.
     */
    private void broadcastSaved() {
        Intent savedIntent = new Intent("saved_screen");
        savedIntent.putExtra("isSave", true);

        Gson jsonConverter = new Gson();
        savedIntent.putExtra("freshBean", jsonConverter.toJson(savedMonogram));

        LocalBroadcastManager.getInstance(this).sendBroadcast(savedIntent);

    }


    private void initToolbar() {
        toolbar =  findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.txtTitle);
        titleView.setText(getString(R.string.lbl_save));

        leftButton = toolbar.findViewById(R.id.imgTBLeft);

        leftButton.setOnClickListener(this);
        rightButton = toolbar.findViewById(R.id.imgTBRight);
        rightButton.setOnClickListener(this);
    }

    /**
     * Each button shows "Purchased" once its SKU flag is true, otherwise "Get it for" plus the
     * stored price, falling back to the price_199 string when none is stored; e.g. a stored
     * "remove_ads_price" of "2.29" with the flag false gives "Get it for 2.29".
     */
    private void updatePriceLabels() {
        String adsPrice = "Get it for "+(preferenceHelper.getString("remove_ads_price").isEmpty() ? getString(R.string.price_199) : preferenceHelper.getString("remove_ads_price"));
        removeAdsButton.setText(!preferenceHelper.getBoolean("sku.monogram.remove.ads") ? adsPrice : getString(R.string.lbl_Purchased));
        String wmPrice = "Get it for "+(preferenceHelper.getString("remove_wm_price").isEmpty() ? getString(R.string.price_199) : preferenceHelper.getString("remove_wm_price"));
        removeWatermarkButton.setText(!preferenceHelper.getBoolean("sku.monogram.remove.watermark") ? wmPrice : getString(R.string.lbl_Purchased));
    }


    /**
     * Starts the billing flow only when a network is available and sku is non-null; requestCode is
     * not passed on. This activity is both the host and the PurchaseListener, so results arrive in
     * the callbacks below, and any exception is printed and swallowed.
     */
    public void startPurchase(String sku,int requestCode)
    {
        try
        {
            if (appUtils.isNetworkAvailable()) {
                appUtils.logDebug("Upgrade button clicked; launching purchase flow for upgrade.");

                if(sku == null)
                    return;
                ((AppSingleton)getApplication()).getBillingManager().launchPurchaseFlow(this,sku, this,false);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Converts each file to a content URI through the FileProvider whose authority is the package
     * name plus ".provider"; that must match the manifest declaration or getUriForFile throws. The
     * chooser is started with request code 1 so onActivityResult can count the share.
     */
    public void shareImages(ArrayList<File> imageFilenames) {

        Intent sharingIntent = new Intent();
        sharingIntent.setType("image/*");
        ArrayList<Uri> uris = new ArrayList<>();

        for (File name : imageFilenames) {
           uris.add(FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",name));
        }

        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(Intent.createChooser(sharingIntent, "Share it Using"),1);

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {

    }


    /**
     * Any returning result, whatever its request or result code, counts one share through the base
     * class; failures there are printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            countShare();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Broadcasts before finishing so the previous screen also gets the saved monogram on system
     * back.
     */
    @Override
    public void onBackPressed() {
        broadcastSaved();
        finish();
    }

    /**
     * Purchase buttons do nothing once their SKU flag is set, so an owned product is never bought
     * again from here.
     */
    @Override
    public void onClick(View view) {
        try {
            if(view.equals(removeAdsButton)){
                if(!preferenceHelper.getBoolean("sku.monogram.remove.ads")) {
                    selectedSku = "sku.monogram.remove.ads";
                    startPurchase("sku.monogram.remove.ads", 1);
                }
            }
            else if(view.equals(removeWatermarkButton)){
                if(!preferenceHelper.getBoolean("sku.monogram.remove.watermark")) {
                    selectedSku = "sku.monogram.remove.watermark";
                    startPurchase("sku.monogram.remove.watermark", 2);
                }
            }
            else if(view.equals(leftButton)){
                broadcastSaved();
                finish();
            }
            else if(view.equals(rightButton)){
                shareImages(imageFiles);
            }
            else if(view.equals(continueLayout)){
                broadcastSaved();
                finish();

                // SaveActivity exposes a static instance; continuing closes it as well, so both
                // screens leave the back stack.
                if(SaveActivity.instance!=null) {
                    SaveActivity.instance.finish();
                }

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Order matters: the helpers and savedMonogram must exist before initViews, which loads the
     * image and fills the price labels. super.onCreate starts the ads-settings fetch in the base
     * class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_successfully);
        initToolbar();
        appUtils = new AppUtils(this);
        preferenceHelper = new PreferenceHelper(this);
        String item = getIntent().getStringExtra("freshBean");
        Gson mapper = new Gson();
        savedMonogram = mapper.fromJson(item, MonogramItem.class);
        initViews();
        initBilling();
    }

    /**
     * Billing service and error callbacks leave the screen unchanged.
     */
    @Override
    public void onServiceUnavailable() {

    }

    @Override
    public void onError() {

    }

    /**
     * Records the purchase through AppUtils, then refreshes the labels so the bought product shows
     * as purchased.
     */
    @Override
    public void onProductPurchased(String sku) {
        appUtils.applyPurchase(preferenceHelper, sku);
        updatePriceLabels();
    }

    @Override
    public void onUserCanceled() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onFeatureNotSupported() {

    }

    @Override
    public void onServiceDisconnected() {

    }
}
