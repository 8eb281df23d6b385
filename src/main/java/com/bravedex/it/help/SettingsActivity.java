/*
 * Runs the settings screen: share, rate, help, a store dialog and three pro upgrade rows. All of
 * them send clicks to the one onClick handler. Ownership flags and cached prices are read from a
 * PreferenceHelper, so each price label shows either "Purchased" or a price, with a fixed string
 * as the fallback. Each purchase goes through launchPurchase to the billing manager on the
 * AppSingleton application, which reports back to this activity through the PurchaseListener
 * callbacks. onCreate must create appUtils and purchaseStore before initViews, because initViews
 * and refreshProPrices read stored flags straight away.
 */
package com.bravedex.it.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.bravedex.it.home.IntroActivity;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.maker.wallpaper.creator.R;

import java.util.List;

import app.billing.PurchaseListener;

public class SettingsActivity extends AdsBaseActivity implements View.OnClickListener, PurchaseListener {

    /**
     * The three pro upgrade rows. onClick maps each row to its own pro SKU and does nothing if
     * that SKU is already owned.
     */
    private LinearLayout layPro1, layPro2, layPro3;
    private LinearLayout layShareTheApp, layRateUs,layStore,layHelp, layBuyPro;
    /**
     * Price labels for the three pro rows. Only refreshProPrices writes them, both at startup and
     * after every completed purchase.
     */
    private TextView pro1PriceText, pro2PriceText, pro3PriceText;


    private ImageView imgBack;
    LinearLayout layNativeAds;
    /**
     * Null means no dialog is built. showUpgradeDialog builds and shows one only while this is
     * null, and every dialog button resets it to null. The next store tap therefore rebuilds the
     * dialog from the current ownership flags.
     */
    private AlertDialog upgradeDialog;
    private AppUtils appUtils;
    private PreferenceHelper purchaseStore;
    /**
     * SKU of the most recent purchase started from this screen. Each purchase click sets it just
     * before passing it to launchPurchase.
     */
    private String pendingSku="";

    /**
     * Binds the views and registers this activity as the click listener for each clickable one, so
     * onClick can dispatch by comparing view identity. It reads purchaseStore at once, so
     * purchaseStore must already exist when this runs.
     */
    private void initViews() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        layBuyPro = findViewById(R.id.layBuyPro);
        pro1PriceText = findViewById(R.id.txtPro1);
        pro2PriceText = findViewById(R.id.txtPro2);
        pro3PriceText = findViewById(R.id.txtPro3);
        layPro1 = findViewById(R.id.layPro1);
        layPro1.setOnClickListener(this);
        layPro2 = findViewById(R.id.layPro2);
        layPro2.setOnClickListener(this);
        layPro3 = findViewById(R.id.layPro3);
        layPro3.setOnClickListener(this);

        layRateUs = findViewById(R.id.layRateUs);
        layRateUs.setOnClickListener(this);
        layShareTheApp = findViewById(R.id.layShareTheApp);
        layShareTheApp.setOnClickListener(this);
        layStore = findViewById(R.id.layStore);
        layStore.setOnClickListener(this);
        layHelp = findViewById(R.id.layHelp);
        layHelp.setOnClickListener(this);

        // The pro banner stays hidden once any one of the three pro SKUs is owned.
        // onProductPurchased repeats this same check, so the two lists of SKUs must stay in sync.
        if(purchaseStore.getBoolean("sku.monogram.pro.removeads") || purchaseStore.getBoolean("sku.monogram.pro.happy.us") || purchaseStore.getBoolean("sku.monogram.pro.buy.us"))
            layBuyPro.setVisibility(View.GONE);
        else
            layBuyPro.setVisibility(View.VISIBLE);

        // Must come after the three pro price TextViews are bound, because refreshProPrices writes
        // into them.
        refreshProPrices();
    }

    /**
     * Builds the upgrade dialog from the current stored state and shows it. Each of the five
     * single items has two labels, a large one and a row one, and both get the same text. If a
     * dialog is already held, this does nothing.
     */
    private void showUpgradeDialog() {

        if (this.upgradeDialog == null) {
            AlertDialog.Builder customDialog = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_upgrade_pro, null);
            customDialog.setView(view);

            LinearLayout layFonts = view.findViewById(R.id.layBuyFonts);
            LinearLayout layWallpapers = view.findViewById(R.id.layBuyWallpapers);
            LinearLayout layStickers = view.findViewById(R.id.layBuyBadges);
            LinearLayout layRemoveAds = view.findViewById(R.id.layRemoveAds);
            LinearLayout layRemoveWatermarks = view.findViewById(R.id.layRemoveWatermark);
            ImageView imgBuyPro = view.findViewById(R.id.imgBuyAll);
            ImageView imgCloseDialog = view.findViewById(R.id.imgCloseDialog);

            TextView fontPriceText = view.findViewById(R.id.txtFontPrice);
            TextView wallpaperPriceText = view.findViewById(R.id.txtWallpaperPrice);
            TextView stickerPriceText = view.findViewById(R.id.txtShapePrice);
            TextView removeAdsPriceText = view.findViewById(R.id.txtRemoveAdsPrice);
            TextView removeWMPriceText = view.findViewById(R.id.txtRemoveWMPrice);
            TextView onlyText = view.findViewById(R.id.txtOnly);
            TextView buyAllPriceText = view.findViewById(R.id.txtBuyAllPrice);

            TextView rowfontPriceText = view.findViewById(R.id.txtRowFontPrice);
            TextView rowwallpaperPriceText = view.findViewById(R.id.txtRowWallpaperPrice);
            TextView rowstickerPriceText = view.findViewById(R.id.txtRowShapePrice);
            TextView rowRemoveAdsPriceText = view.findViewById(R.id.txtRowAdsPrice);
            TextView rowRemoveWMPriceText = view.findViewById(R.id.txtRowWMPrice);

            // Pattern repeated for each item: an owned flag writes "Purchased" into both labels;
            // otherwise the cached price is shown. For example, font_price "" falls back to
            // R.string.price_199, while a cached non-empty value is shown as stored.
            if(purchaseStore.getBoolean("sku.monogram.fonts")) {
                fontPriceText.setText(getString(R.string.lbl_Purchased));
                rowfontPriceText.setText(getString(R.string.lbl_Purchased));
            } else {
                String fontPrice = purchaseStore.getString("font_price");
                fontPrice = !fontPrice.isEmpty() ? fontPrice : getString(R.string.price_199);
                fontPriceText.setText(fontPrice);
                rowfontPriceText.setText(fontPrice);
            }

            if(purchaseStore.getBoolean("sku.monogram.wallpapers")) {
                wallpaperPriceText.setText(getString(R.string.lbl_Purchased));
                rowwallpaperPriceText.setText(getString(R.string.lbl_Purchased));
            } else {
                String wallpaperPrice = purchaseStore.getString("wallpapers_price");
                wallpaperPrice = !wallpaperPrice.isEmpty() ? wallpaperPrice : getString(R.string.price_199);
                wallpaperPriceText.setText(wallpaperPrice);
                rowwallpaperPriceText.setText(wallpaperPrice);
            }
            if(purchaseStore.getBoolean("sku.monogram.shapes")) {
                stickerPriceText.setText(getString(R.string.lbl_Purchased));
                rowstickerPriceText.setText(getString(R.string.lbl_Purchased));
            } else {
                String stickerPrice = purchaseStore.getString("shapes_price");
                stickerPrice = !stickerPrice.isEmpty() ? stickerPrice : getString(R.string.price_199);
                stickerPriceText.setText(stickerPrice);
                rowstickerPriceText.setText(stickerPrice);
            }

            if(purchaseStore.getBoolean("sku.monogram.remove.ads")) {
                removeAdsPriceText.setText(getString(R.string.lbl_Purchased));
                rowRemoveAdsPriceText.setText(getString(R.string.lbl_Purchased));
            } else {
                String removeAdsPrice = purchaseStore.getString("remove_ads_price");
                removeAdsPrice = !removeAdsPrice.isEmpty() ? removeAdsPrice : getString(R.string.price_199);
                removeAdsPriceText.setText(removeAdsPrice);
                rowRemoveAdsPriceText.setText(removeAdsPrice);
            }
            if(purchaseStore.getBoolean("sku.monogram.remove.watermark")) {
                removeWMPriceText.setText(getString(R.string.lbl_Purchased));
                rowRemoveWMPriceText.setText(getString(R.string.lbl_Purchased));
            } else {
                String removeWaterMarkPrice = purchaseStore.getString("remove_wm_price");
                removeWaterMarkPrice = !removeWaterMarkPrice.isEmpty() ? removeWaterMarkPrice : getString(R.string.price_199);
                removeWMPriceText.setText(removeWaterMarkPrice);
                rowRemoveWMPriceText.setText(removeWaterMarkPrice);
            }

            // Runs after the five per-item blocks, so when appUtils.hasAllPurchases reports true
            // its "Purchased" labels replace any prices set above. It also clears the "only"
            // prefix beside the buy-all price.
            if(appUtils.hasAllPurchases(purchaseStore)) {
                fontPriceText.setText(getString(R.string.lbl_Purchased));
                wallpaperPriceText.setText(getString(R.string.lbl_Purchased));
                stickerPriceText.setText(getString(R.string.lbl_Purchased));
                removeAdsPriceText.setText(getString(R.string.lbl_Purchased));
                buyAllPriceText.setText(getString(R.string.lbl_Purchased));
                onlyText.setText("");
                removeWMPriceText.setText(getString(R.string.lbl_Purchased));

                rowfontPriceText.setText(getString(R.string.lbl_Purchased));
                rowwallpaperPriceText.setText(getString(R.string.lbl_Purchased));
                rowstickerPriceText.setText(getString(R.string.lbl_Purchased));
                rowRemoveAdsPriceText.setText(getString(R.string.lbl_Purchased));
                rowRemoveWMPriceText.setText(getString(R.string.lbl_Purchased));
            } else {
                // Unlike the single items, no fallback string is applied here, so an empty cached
                // buy-all price shows as empty text.
                String buyAllPrice = purchaseStore.getString("buy_all_price");
                buyAllPriceText.setText(buyAllPrice);
            }

            // Clearing the reference after dismissing lets the next store tap build a new dialog
            // instead of finding a stale one and doing nothing.
            imgCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    upgradeDialog = null;
                    countSale();
                }
            });

            // Every item handler follows the same order: dismiss, start a purchase only if that
            // SKU is not owned, log the tap event either way, then clear the dialog reference.
            layFonts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    if (!purchaseStore.getBoolean("sku.monogram.fonts")) {
                        pendingSku = "sku.monogram.fonts";
                        launchPurchase(pendingSku, 1);
                    }
                    logEvent("TapOnBuyFonts");
                    upgradeDialog = null;
                }
            });

            layWallpapers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    if (!purchaseStore.getBoolean("sku.monogram.wallpapers")) {
                        pendingSku = "sku.monogram.wallpapers";
                        launchPurchase(pendingSku, 2);
                    }
                    logEvent("TapOnBuyWallpapers");
                    upgradeDialog = null;
                }
            });

            layStickers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    if (!purchaseStore.getBoolean("sku.monogram.shapes")) {
                        pendingSku = "sku.monogram.shapes";
                        launchPurchase(pendingSku, 3);
                    }
                    logEvent("TapOnBuyShapes");
                    upgradeDialog = null;
                }
            });

            layRemoveAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    if (!purchaseStore.getBoolean("sku.monogram.remove.ads")) {
                        pendingSku = "sku.monogram.remove.ads";
                        launchPurchase(pendingSku, 4);
                    }
                    logEvent("TapOnRemoveAds");
                    upgradeDialog = null;
                }
            });

            layRemoveWatermarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    if (!purchaseStore.getBoolean("sku.monogram.remove.watermark")) {
                        pendingSku = "sku.monogram.remove.watermark";
                        launchPurchase(pendingSku, 5);
                    }
                    logEvent("TapOnRemoveWatermark");
                    upgradeDialog = null;
                }
            });

            // Buy-all checks the aggregate hasAllPurchases result rather than a single flag, so it
            // stays purchasable while any covered item is still unowned.
            imgBuyPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upgradeDialog != null)
                        upgradeDialog.dismiss();
                    if (!appUtils.hasAllPurchases(purchaseStore)) {
                        pendingSku = "sku.monogram.buy.all";
                        launchPurchase(pendingSku, 6);
                    }
                    logEvent("TapOnBuyPro");
                    upgradeDialog = null;
                }
            });

            // The transparent ColorDrawable(0) background lets the inflated layout's own shape
            // show instead of the default dialog frame.
            upgradeDialog = customDialog.create();
            upgradeDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));

            upgradeDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so the back key and outside touches leave the dialog open. Only the
            // close image or an item tap dismisses it, and those are the paths that reset
            // upgradeDialog.
            upgradeDialog.setCancelable(false);

            // The animation style is set on the window attributes before show(), so it applies
            // when the dialog first appears.
            upgradeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            if (upgradeDialog != null && !upgradeDialog.isShowing())
                upgradeDialog.show();
        }
    }

    /**
     * Picks each pro label in priority order: owned flag, then the cached pro_N_price if
     * non-empty, then R.string.price_199. For example, with pro_2 not owned and pro_2_price "",
     * pro2PriceText gets the fallback string. It returns without changes while purchaseStore is
     * null.
     */
    private void refreshProPrices() {
        if (purchaseStore != null) {
            pro1PriceText.setText(purchaseStore.getBoolean("sku.monogram.pro.removeads") ? getString(R.string.lbl_Purchased) :
                    !purchaseStore.getString("pro_1_price").isEmpty() ? purchaseStore.getString("pro_1_price") : getString(R.string.price_199));
            pro2PriceText.setText(purchaseStore.getBoolean("sku.monogram.pro.happy.us") ? getString(R.string.lbl_Purchased) :
                    !purchaseStore.getString("pro_2_price").isEmpty() ? purchaseStore.getString("pro_2_price") : getString(R.string.price_199));
            pro3PriceText.setText(purchaseStore.getBoolean("sku.monogram.pro.buy.us") ? getString(R.string.lbl_Purchased) :
                    !purchaseStore.getString("pro_3_price").isEmpty() ? purchaseStore.getString("pro_3_price") : getString(R.string.price_199));


            if (purchaseStore != null && purchaseStore.getBoolean("sku.monogram.remove.ads")) {
            } else if (purchaseStore != null && purchaseStore.getBoolean("sku.monogram.buy.all")) {
            }
        }
    }

    /**
     * Only delegates to the base class; this screen takes no action on returned results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Returns RESULT_OK with an empty intent, the same as the back image in onClick, so the caller
     * sees one result whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Dispatches by comparing the clicked view against the stored fields. Views with no match fall
     * through to the final return.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(imgBack)) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else if (view.equals(layShareTheApp)) {
            logEvent("TapOnShareTheApp");
            appUtils.shareApp();
        } else if (view.equals(layRateUs)) {
            logEvent("TapOnRateUs");
            appUtils.rateApp();
        } else if (view.equals(layStore)) {
            logEvent("TapOnStore");
            showUpgradeDialog();
        } else if (view.equals(layHelp)) {
            // Opens IntroActivity with a callFrom extra naming this screen. This activity is not
            // finished, so it stays underneath.
            Intent myIntent = null;
            myIntent = new Intent(SettingsActivity.this, IntroActivity.class);
            myIntent.putExtra("callFrom","SettingsActivity");
            startActivity(myIntent);
        } else if (view.equals(layPro1)) {
            logEvent("TapOnUpgrade_RemoveAds");
            if (purchaseStore.getBoolean("sku.monogram.pro.removeads")) return;
            pendingSku = "sku.monogram.pro.removeads";
            launchPurchase(pendingSku, 1);
        } else if (view.equals(layPro2)) {
            logEvent("TapOnUpgrade_MakeUsHappy");
            if (purchaseStore.getBoolean("sku.monogram.pro.happy.us")) return;
            pendingSku = "sku.monogram.pro.happy.us";
            launchPurchase(pendingSku, 2);
        } else if (view.equals(layPro3)) {
            logEvent("TapOnUpgrade_BuyUs");
            if (purchaseStore.getBoolean("sku.monogram.pro.buy.us")) return;
            pendingSku = "sku.monogram.pro.buy.us";
            launchPurchase(pendingSku, 3);
        } else
            return;


    }

    /**
     * The content view is set first so that findViewById works. The helpers are created next
     * because initViews reads purchaseStore, and the TapOnSetting event is logged once per
     * creation of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        appUtils = new AppUtils(this);
        purchaseStore = new PreferenceHelper(this);
        initViews();
        logEvent("TapOnSetting");

        layNativeAds = findViewById(R.id.layNativeAds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appUtils.logDebug("Destroying helper.");
    }

    /**
     * No-op. Billing readiness is checked again on every launchPurchase call instead of being
     * tracked here.
     */
    @Override
    public void onServiceUnavailable() {
    }

    @Override
    public void onServiceDisconnected() {
    }

    /**
     * applyPurchase runs first so that refreshProPrices and the banner check below read the flags
     * it records. Open dialog labels are not touched here; they are rebuilt from the flags the
     * next time the store dialog opens.
     */
    @Override
    public void onProductPurchased(String sku) {
        appUtils.applyPurchase(purchaseStore, sku);
        refreshProPrices();

        if(purchaseStore.getBoolean("sku.monogram.pro.removeads") || purchaseStore.getBoolean("sku.monogram.pro.happy.us") || purchaseStore.getBoolean("sku.monogram.pro.buy.us"))
            layBuyPro.setVisibility(View.GONE);
        else
            layBuyPro.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelled, failed, pending and already-owned results leave the screen unchanged. Only
     * onProductPurchased updates it.
     */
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
     * The purchase list passed here is ignored; screen state changes only through
     * onProductPurchased.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
    }

    // the request code is not used by the billing flow
    public void launchPurchase(String sku,int requestCode) {
        // When the billing manager is not ready, the tap is dropped: no retry and no message, and
        // pendingSku keeps the value set by the caller.
        if (((AppSingleton) getApplication()).getBillingManager().isReady()) {
            appUtils.logDebug("Upgrade button clicked; launching purchase flow for upgrade.");

            // The null check comes after the debug log, so a null SKU still logs but never reaches
            // the billing manager. This activity is passed as both the launching activity and the
            // listener, so result callbacks come back to this instance.
            if (sku == null) return;
            ((AppSingleton) getApplication())
                    .getBillingManager()
                    .launchPurchaseFlow(this, sku,this,false);
        }
    }

}
