/*
 * A helper bound to one Context that screens construct for assets, dialogs, the keyboard, sharing,
 * store links and in-app purchase state. Purchase state lives in PreferenceHelper boolean flags
 * keyed by product id. syncPurchases copies prices and owned products from a BillingManager into
 * those flags. applyPurchase turns each owned product into flags plus raised static limits in
 * AppConstants, AppSingleton.categoryList and AdsBaseActivity.testMode, and hasAllPurchases reads
 * the flags back. The constructor needs a context whose application object is an AppSingleton; if
 * the cast fails the exception is caught and the progress dialog is never created.
 */
package com.bravedex.it.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bravedex.maker.wallpaper.creator.R;

import app.billing.BillingManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppUtils {
    /**
     * Non-null while an error dialog is up; showErrorDialog does nothing until the OK handler
     * clears it, so at most one error dialog shows at a time.
     */
    public AlertDialog alertDialog;
    /**
     * Matches any string holding at least one ASCII letter: "12a" matches, "123" does not.
     */
    public String letterPattern=".*[a-zA-Z]+.*";
    private AppSingleton appSingleton;
    ProgressDialog progressDialog;
    private Context context;

    public AppUtils(Context context) {
        try {
            this.context = context;

            // Throws ClassCastException, caught below, unless the application class is
            // AppSingleton; progressDialog is then left null.
            appSingleton = (AppSingleton) context.getApplicationContext();


            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage(this.context.getString(R.string.lbl_loading));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the asset names directly under path, relative to the assets root; an IOException
     * yields an empty array.
     */
    public String[] listAssets(String path)
    {
        try
        {
            return context.getAssets().list(path);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();


        }

        return new String[]{};
    }



    /**
     * Picks the asset density folder from the screen's densityDpi. Only the five listed buckets up
     * to 480 map to xxhdpi; every other value goes to xxxhdpi, including 560 and 640 and also
     * in-between densities such as 420 that match no case.
     */
    public void updateDensityFolder()
    {
        int density = context.getResources().getDisplayMetrics().densityDpi;

        switch (density)
        {
            case DisplayMetrics.DENSITY_LOW: // 120
            case DisplayMetrics.DENSITY_MEDIUM: // 160
            case DisplayMetrics.DENSITY_HIGH: // 240
            case DisplayMetrics.DENSITY_XHIGH: // 320
            case DisplayMetrics.DENSITY_XXHIGH: // 480
                AppConstants.densityFolder = AppConstants.densityXxhdpi;
                break;


            default:
                AppConstants.densityFolder = AppConstants.densityXxxhdpi;
                break;
        }
    }


    /**
     * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
     * showing hides it.
     */
    public void showSoftKeyboard() {
        ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, 0);
    }


    /**
     * Because && binds tighter than ||, the result is true when all five single products are
     * owned, or when any one of buy.all or the three pro products is owned. For example, owning
     * only sku.monogram.pro.happy.us returns true, while owning fonts and shapes alone returns
     * false.
     */
    public boolean hasAllPurchases(PreferenceHelper preferenceHelper) {

        return (preferenceHelper.getBoolean("sku.monogram.fonts") &&
                preferenceHelper.getBoolean("sku.monogram.wallpapers") &&
                preferenceHelper.getBoolean("sku.monogram.shapes") &&
                preferenceHelper.getBoolean("sku.monogram.remove.ads") &&
                preferenceHelper.getBoolean("sku.monogram.remove.watermark") || 
                preferenceHelper.getBoolean("sku.monogram.buy.all") || 
                preferenceHelper.getBoolean("sku.monogram.pro.removeads") ||
                preferenceHelper.getBoolean("sku.monogram.pro.happy.us") ||
                preferenceHelper.getBoolean("sku.monogram.pro.buy.us"));
    }



    /**
     * Only a null active network counts as offline, and that case also opens the network error
     * dialog as a side effect before returning false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            showErrorDialog(context.getString(R.string.msg_network), context.getString(R.string.msg_network_title));
            return false;
        }
        return true;
    }

    /**
     * Maps both null and "" to null so callers need a single check, as showErrorDialog does for
     * its title.
     */
    public String nullIfEmpty(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        }
        return str;
    }

    /**
     * Presence is inferred from getPackageInfo succeeding; NameNotFoundException is the only
     * failure treated as "not installed".
     */
    public boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void rateApp() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            openPlayStore(context.getApplicationContext().getPackageName());
        }
    }

    public void openPlayStore(String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Returns false when the file is missing or cannot be removed; the caller must check the
     * result.
     */
    public boolean deleteFile(String filePath)
    {
        return new File(filePath).delete();
    }


    /**
     * Refreshes stored prices and ownership from the billing client. Each known product id stores
     * its formatted one-time price under its own price key, and unknown ids are skipped. Ownership
     * flags are cleared only when the purchase list is empty; a non-empty list only sets flags
     * through applyPurchase and never clears them.
     */
    public void syncPurchases(PreferenceHelper preferenceHelper, BillingManager billingManager) {
        for (ProductDetails productDetails : billingManager.getProductDetailsListCopy()) {
            final String price;

            switch (productDetails.getProductId()) {
                case "sku.monogram.fonts":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("font_price", price);
                    break;
                case "sku.monogram.wallpapers":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("wallpapers_price", price);
                    break;
                case "sku.monogram.shapes":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("shapes_price", price);
                    break;
                case "sku.monogram.remove.ads":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("remove_ads_price", price);
                    break;
                case "sku.monogram.remove.watermark":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("remove_wm_price", price);
                    break;
                case "sku.monogram.buy.all":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("buy_all_price", price);
                    break;
                case "sku.monogram.pro.removeads":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("pro_1_price", price);
                    break;
                case "sku.monogram.pro.happy.us":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("pro_2_price", price);
                    break;
                case "sku.monogram.pro.buy.us":
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    preferenceHelper.putString("pro_3_price", price);
                    break;
            }

        }
        // Resets all nine ownership flags only in this case, so a user with no purchases loses
        // every flag stored earlier.
        if (billingManager.getPurchasesList().isEmpty()) {
            preferenceHelper.putBoolean("sku.monogram.pro.removeads", false);
            preferenceHelper.putBoolean("sku.monogram.pro.happy.us", false);
            preferenceHelper.putBoolean("sku.monogram.pro.buy.us", false);
            preferenceHelper.putBoolean("sku.monogram.fonts", false);
            preferenceHelper.putBoolean("sku.monogram.wallpapers", false);
            preferenceHelper.putBoolean("sku.monogram.shapes", false);
            preferenceHelper.putBoolean("sku.monogram.remove.ads", false);
            preferenceHelper.putBoolean("sku.monogram.remove.watermark", false);
            preferenceHelper.putBoolean("sku.monogram.buy.all", false);
        }


        // Only the first product id of each purchase is applied.
        for (Purchase purchase : billingManager.getPurchasesList()){
            applyPurchase(preferenceHelper, purchase.getProducts().get(0));
        }


    }

    public void logDebug(String message) {
        Log.v(AppConstants.logTag, "<< AppLoger >> " + message);
    }
    /**
     * Enforces a maximum length without dropping the view's other filters. The first LengthFilter
     * found is replaced in place. If there is none, the new filter is appended; for example,
     * [AllCaps] becomes [AllCaps, LengthFilter(10)] when length is 10.
     */
    public void setMaxLength(EditText view, int length) {

        // Set the length
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(length);

        // Get the existing InputFilters
        InputFilter[] filters = view.getFilters();

        // If non-null then scan through the
        // InputFilters to see if the list contains
        // a length attribute. If so, update the
        // length
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                InputFilter currentFilter = filters[i];
                if (currentFilter instanceof InputFilter.LengthFilter) {
                    filters[i] = lengthFilter;
                    // setFilters must be called again after editing the array returned by
                    // getFilters, or the new limit does not take effect.
                    view.setFilters(filters);
                    return;
                }
            }

            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = lengthFilter;
            view.setFilters(newFilters);
        } else {
            view.setFilters(new InputFilter[]{lengthFilter});
        }
    }
    /**
     * Opens a chooser to share a text message with the app's Play Store link, built from the
     * current package name.
     */
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Monogram It!");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey guys check this amazing monogram app " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // NEW_TASK lets this start from a non-activity context such as the application context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, "Share it Using"));
    }

    /**
     * Shares several images at once through content URIs. Each file must lie under a path that the
     * provider with authority "<package>.provider" exposes; otherwise getUriForFile throws
     * IllegalArgumentException.
     */
    public void shareImages(ArrayList<File> fileToSave) {
        Intent share = new Intent();
        share.setType("image/*");
        ArrayList<Uri> files = new ArrayList<>();

        for (File file : fileToSave) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            files.add(uri);
        }
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URIs without storage
        // permission.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(share, "Share it Using"));
    }


    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
     */
    public void hideSoftKeyboard() {
        ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }


    /**
     * Shows a non-cancelable dialog with msg parsed as HTML. A null or empty title falls back to
     * the app name. If an error dialog is already up, the call is ignored and the new message is
     * neither shown nor logged.
     */
    public void showErrorDialog(String msg, String title) {
        if (alertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            String appName = context.getString(R.string.app_name);
            alertDialogBuilder.setTitle((nullIfEmpty(title) == null) ? appName : title)
                    .setMessage(Html.fromHtml(msg)).setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            // Clearing the field lets the next showErrorDialog call build a new
                            // dialog.
                            alertDialog = null;
                        }
                    });

            logDebug(msg);
            alertDialog = alertDialogBuilder.create();
            if (alertDialog != null && !alertDialog.isShowing())
                alertDialog.show();
        }
    }

    /**
     * Shows a short toast on the helper's context.
     */
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Records one owned product and applies its unlock. For example, "sku.monogram.fonts" stores
     * its flag and sets fontsLimit to 999. "sku.monogram.wallpapers" makes every category visible
     * with a free limit of 999. The ad-removal and bundle products set AdsBaseActivity.testMode.
     * Unknown ids change no flag, but the all-purchases check and the premium flag below still
     * run.
     */
    public void applyPurchase(PreferenceHelper preferenceHelper, String sku) {
        switch (sku) {
            case "sku.monogram.fonts":
                preferenceHelper.putBoolean("sku.monogram.fonts", true);
                AppConstants.fontsLimit = 999;
                break;
            case "sku.monogram.wallpapers":
                preferenceHelper.putBoolean("sku.monogram.wallpapers", true);
                // Edits AppSingleton.categoryList in place, so categories loaded after this call
                // do not receive the unlock.
                for (int i = 0; i < AppSingleton.categoryList.size(); i++) {
                    AppSingleton.categoryList.get(i).setFreeLimit(999);
                    AppSingleton.categoryList.get(i).setVisible(true);
                }
                break;
            case "sku.monogram.shapes":
                preferenceHelper.putBoolean("sku.monogram.shapes", true);
                AppConstants.shapesLimit = 999;
                break;
            case "sku.monogram.remove.ads":
                preferenceHelper.putBoolean("sku.monogram.remove.ads", true);
                AdsBaseActivity.testMode = true;
                break;
            case "sku.monogram.remove.watermark":
                preferenceHelper.putBoolean("sku.monogram.remove.watermark", true);
                break;
            case "sku.monogram.buy.all":
                preferenceHelper.putBoolean("sku.monogram.buy.all", true);
                // Reads back the flag just stored; testMode is set only when that read returns
                // true.
                if (preferenceHelper.getBoolean("sku.monogram.buy.all")) AdsBaseActivity.testMode = true;
                break;
            case "sku.monogram.pro.removeads":
                preferenceHelper.putBoolean("sku.monogram.pro.removeads", true);
                if (preferenceHelper.getBoolean("sku.monogram.pro.removeads")) AdsBaseActivity.testMode = true;
                break;
            case "sku.monogram.pro.happy.us":
                preferenceHelper.putBoolean("sku.monogram.pro.happy.us", true);
                if (preferenceHelper.getBoolean("sku.monogram.pro.happy.us")) AdsBaseActivity.testMode = true;
                break;
            case "sku.monogram.pro.buy.us":
                preferenceHelper.putBoolean("sku.monogram.pro.buy.us", true);
                if (preferenceHelper.getBoolean("sku.monogram.pro.buy.us")) AdsBaseActivity.testMode = true;
                break;
        }

        // When hasAllPurchases holds, for example after a single buy.all, every ownership flag is
        // stored as true and every limit is raised, so later checks of individual products pass as
        // well.
        if (hasAllPurchases(preferenceHelper)){
            preferenceHelper.putBoolean("sku.monogram.fonts", true);
            preferenceHelper.putBoolean("sku.monogram.wallpapers", true);
            preferenceHelper.putBoolean("sku.monogram.shapes", true);
            preferenceHelper.putBoolean("sku.monogram.remove.ads", true);
            preferenceHelper.putBoolean("sku.monogram.remove.watermark", true);
            preferenceHelper.putBoolean("sku.monogram.buy.all", true);

            preferenceHelper.putBoolean("sku.monogram.pro.removeads", true);
            preferenceHelper.putBoolean("sku.monogram.pro.happy.us", true);
            preferenceHelper.putBoolean("sku.monogram.pro.buy.us", true);

            AdsBaseActivity.testMode = true;
            AppConstants.fontsLimit = 999;
            AppConstants.shapesLimit = 999;
            for (int i = 0; i < AppSingleton.categoryList.size(); i++) {
                AppSingleton.categoryList.get(i).setFreeLimit(999);
                AppSingleton.categoryList.get(i).setVisible(true);
            }
        }

        // IS_PREMIUM_USER copies the static testMode, which nothing here sets back to false, so an
        // earlier call in the same process can leave it true.
        preferenceHelper.putBoolean("IS_PREMIUM_USER",AdsBaseActivity.testMode);
    }



}
