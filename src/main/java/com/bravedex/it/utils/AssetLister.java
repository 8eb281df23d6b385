/*
 * Holds one Android context and offers helpers that screens call for dialogs, sharing, store
 * links, network and package checks, asset listing, keyboard and density setup, and turning
 * billing results into stored entitlement flags. The billing path runs refreshPurchases (or
 * markPurchased after a single buy) into PrefsStore booleans keyed by SKU. hasAnyPurchase reads
 * those booleans back, and unlocks are mirrored into static state in AdActivity, AppConstants and
 * AppSingleton.categories. showDialog and the network check share the alertDialog field, so at
 * most one alert is shown at a time.
 */
package com.bravedex.it.utils;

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
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bravedex.maker.wallpaper.creator.R;
import com.bravedex.it.billing.BillingConstants;
import com.bravedex.it.billing.BillingInventory;
import com.bravedex.it.billing.BillingPurchase;
import com.bravedex.it.billing.BillingResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AssetLister {
	ProgressDialog progressDialog;
	private Context context;
	private AppSingleton app;
	public AlertDialog alertDialog;
	/**
	 * Any exception here is printed and swallowed, so fields set after the failing step stay null;
	 * showProgress and hideProgress check progressDialog for null for that reason.
	 */
	public AssetLister(Context context){
		try {
			this.context = context;
			app = (AppSingleton) this.context.getApplicationContext();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.lbl_loading));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showProgress(){
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	

	/**
	 * Keeps exactly one length limit on the field: the first existing LengthFilter is replaced in
	 * place, otherwise the new one is appended after the current filters. For example, filters
	 * [AllCaps] with nlength 20 become [AllCaps, LengthFilter(20)], and calling again with 30
	 * swaps only that last entry.
	 */
	public void setMaxLength(EditText fromText, int nlength) {
		InputFilter filter = new InputFilter.LengthFilter(nlength);
		InputFilter[] FilterArray = fromText.getFilters();

		if (FilterArray != null) {
			boolean filterExists = false;
			for (int n = 0; n < FilterArray.length; n++) {
				if (FilterArray[n] instanceof InputFilter.LengthFilter) {
					FilterArray[n] = filter;
					fromText.setFilters(FilterArray);
					filterExists = true;
					break;
				}
			}

			if (!filterExists) {
				InputFilter[] NewFilterArray = new InputFilter[FilterArray.length + 1];
				System.arraycopy(FilterArray, 0, NewFilterArray, 0, FilterArray.length);
				NewFilterArray[FilterArray.length] = filter;
				fromText.setFilters(NewFilterArray);
			}

		} else {
			FilterArray = new InputFilter[1];
			FilterArray[0] = filter;
			fromText.setFilters(FilterArray);
		}

	}

	/**
	 * Does nothing unless the query succeeded, so a failed query leaves every stored flag and
	 * price as it was. Static unlocks are only ever switched on here, never off.
	 */
	public void refreshPurchases(PrefsStore prefs, BillingResult result, BillingInventory inventory){
		// The four bundle and pro SKUs are written first, so that hasAnyPurchase below sees their
		// fresh values; the five single-item flags it also reads are still the values stored
		// before this call.
		if (result.isSuccess()) {
			BillingPurchase purchase_pro_noads = inventory.getPurchase(BillingConstants.SKU_PRO_REMOVE_ADS);
			prefs.putBoolean(BillingConstants.SKU_PRO_REMOVE_ADS, (purchase_pro_noads != null && verifyProduct(purchase_pro_noads)));
			// Falls back to a fixed price string when the inventory holds no details for the SKU,
			// so the price key is always written.
			String pro_noads_price =  inventory.hasDetails(BillingConstants.SKU_PRO_REMOVE_ADS) ? inventory.getSkuDetails(BillingConstants.SKU_PRO_REMOVE_ADS).getPrice() : "$1.99";
			prefs.putString(BillingConstants.KEY_PRO_1_PRICE, pro_noads_price);
			if(prefs.getBoolean(BillingConstants.SKU_PRO_REMOVE_ADS)){
				AdActivity.adsDisabled = true;
			}
			BillingPurchase purchase_pro_happy = inventory.getPurchase(BillingConstants.SKU_PRO_HAPPY_US);
			prefs.putBoolean(BillingConstants.SKU_PRO_HAPPY_US, (purchase_pro_happy != null && verifyProduct(purchase_pro_happy)));
			String pro_happy_price =  inventory.hasDetails(BillingConstants.SKU_PRO_HAPPY_US) ? inventory.getSkuDetails(BillingConstants.SKU_PRO_HAPPY_US).getPrice() : "$1.99";
			prefs.putString(BillingConstants.KEY_PRO_2_PRICE, pro_happy_price);
			if(prefs.getBoolean(BillingConstants.SKU_PRO_HAPPY_US)){
				AdActivity.adsDisabled = true;
			}
			BillingPurchase purchase_pro_buy_all = inventory.getPurchase(BillingConstants.SKU_PRO_BUY_US);
			prefs.putBoolean(BillingConstants.SKU_PRO_BUY_US, (purchase_pro_buy_all != null && verifyProduct(purchase_pro_buy_all)));
			String pro_buy_all_price =  inventory.hasDetails(BillingConstants.SKU_PRO_BUY_US) ? inventory.getSkuDetails(BillingConstants.SKU_PRO_BUY_US).getPrice() : "$1.99";
			prefs.putString(BillingConstants.KEY_PRO_3_PRICE, pro_buy_all_price);
			if(prefs.getBoolean(BillingConstants.SKU_PRO_BUY_US)){
				AdActivity.adsDisabled = true;
			}
			BillingPurchase purchase_buy_all = inventory.getPurchase(BillingConstants.SKU_BUY_ALL);
			prefs.putBoolean(BillingConstants.SKU_BUY_ALL, (purchase_buy_all != null && verifyProduct(purchase_buy_all)));
			String buy_all_price =  inventory.hasDetails(BillingConstants.SKU_BUY_ALL) ? inventory.getSkuDetails(BillingConstants.SKU_BUY_ALL).getPrice() : "$3.99";
			prefs.putString(BillingConstants.KEY_BUY_ALL_PRICE, buy_all_price);
			if(prefs.getBoolean(BillingConstants.SKU_BUY_ALL)){
				AdActivity.adsDisabled = true;
			}
			
			// When any bundle counts as owned, every flag is forced true and every category is
			// unlocked with limit 999; the single-item price keys are then left as stored.
			if(hasAnyPurchase(prefs)){
				prefs.putBoolean(BillingConstants.SKU_FONTS, true);
				prefs.putBoolean(BillingConstants.SKU_WALLPAPERS, true);
				prefs.putBoolean(BillingConstants.SKU_SHAPES, true);
				prefs.putBoolean(BillingConstants.SKU_REMOVE_ADS, true);
				prefs.putBoolean(BillingConstants.SKU_REMOVE_WATERMARK, true);
				prefs.putBoolean(BillingConstants.SKU_BUY_ALL, true);
				prefs.putBoolean(BillingConstants.SKU_PRO_REMOVE_ADS, true);
				prefs.putBoolean(BillingConstants.SKU_PRO_HAPPY_US, true);
				prefs.putBoolean(BillingConstants.SKU_PRO_BUY_US, true);
				AdActivity.adsDisabled = true;
				AppConstants.flagThree = 999;
				AppConstants.flagOne = 999;
				for (int i = 0; i < AppSingleton.categories.size(); i++) {
					AppSingleton.categories.get(i).setLimit(999);
					AppSingleton.categories.get(i).setUnlocked(true);
				}
			} else {
				BillingPurchase purchase_fonts = inventory.getPurchase(BillingConstants.SKU_FONTS);
				prefs.putBoolean(BillingConstants.SKU_FONTS, (purchase_fonts != null && verifyProduct(purchase_fonts)));
				String font_price =  inventory.hasDetails(BillingConstants.SKU_FONTS) ? inventory.getSkuDetails(BillingConstants.SKU_FONTS).getPrice() : "$1.99";
				prefs.putString(BillingConstants.KEY_FONT_PRICE, font_price);
				if(prefs.getBoolean(BillingConstants.SKU_FONTS)){
					AppConstants.flagThree = 999;
				}
				BillingPurchase purchase_wallpapers = inventory.getPurchase(BillingConstants.SKU_WALLPAPERS);
				prefs.putBoolean(BillingConstants.SKU_WALLPAPERS, (purchase_wallpapers != null && verifyProduct(purchase_wallpapers)));
				String wall_price =  inventory.hasDetails(BillingConstants.SKU_WALLPAPERS) ? inventory.getSkuDetails(BillingConstants.SKU_WALLPAPERS).getPrice() : "$1.99";
				prefs.putString(BillingConstants.KEY_WALLPAPERS_PRICE, wall_price);
				if(prefs.getBoolean(BillingConstants.SKU_WALLPAPERS)){
					for (int i = 0; i < AppSingleton.categories.size(); i++) {
						AppSingleton.categories.get(i).setLimit(999);
						AppSingleton.categories.get(i).setUnlocked(true);
					}
				}
				BillingPurchase purchase_shapes = inventory.getPurchase(BillingConstants.SKU_SHAPES);
				prefs.putBoolean(BillingConstants.SKU_SHAPES, (purchase_shapes != null && verifyProduct(purchase_shapes)));
				String shape_price =  inventory.hasDetails(BillingConstants.SKU_SHAPES) ? inventory.getSkuDetails(BillingConstants.SKU_SHAPES).getPrice() : "$1.99";
				prefs.putString(BillingConstants.KEY_SHAPES_PRICE, shape_price);
				if(prefs.getBoolean(BillingConstants.SKU_SHAPES)){
					AppConstants.flagOne = 999;
				}
				BillingPurchase purchase_no_ads = inventory.getPurchase(BillingConstants.SKU_REMOVE_ADS);
				prefs.putBoolean(BillingConstants.SKU_REMOVE_ADS, (purchase_no_ads != null && verifyProduct(purchase_no_ads)));
				String ads_price =  inventory.hasDetails(BillingConstants.SKU_REMOVE_ADS) ? inventory.getSkuDetails(BillingConstants.SKU_REMOVE_ADS).getPrice() : "$1.99";
				prefs.putString(BillingConstants.KEY_REMOVE_ADS_PRICE, ads_price);
				if(prefs.getBoolean(BillingConstants.SKU_REMOVE_ADS)){
					AdActivity.adsDisabled = true;
				}
				BillingPurchase purchase_no_wm = inventory.getPurchase(BillingConstants.SKU_REMOVE_WATERMARK);
				prefs.putBoolean(BillingConstants.SKU_REMOVE_WATERMARK, (purchase_no_wm != null && verifyProduct(purchase_no_wm)));
				String wm_price =  inventory.hasDetails(BillingConstants.SKU_REMOVE_WATERMARK) ? inventory.getSkuDetails(BillingConstants.SKU_REMOVE_WATERMARK).getPrice() : "$1.99";
				prefs.putString(BillingConstants.KEY_REMOVE_WM_PRICE, wm_price);
			}
		}
	}
	
	/**
	 * Applies the unlock for one just-bought SKU without querying the inventory; the SKU is
	 * compared ignoring case, and the first matching branch wins.
	 */
	public void markPurchased(PrefsStore prefs, String sku){
		if(sku.equalsIgnoreCase(BillingConstants.SKU_FONTS)){
			prefs.putBoolean(BillingConstants.SKU_FONTS, true);
			if(prefs.getBoolean(BillingConstants.SKU_FONTS)){
				AppConstants.flagThree = 999;
			}
		}
		else if(sku.equalsIgnoreCase(BillingConstants.SKU_WALLPAPERS)){
			prefs.putBoolean(BillingConstants.SKU_WALLPAPERS, true);
			if(prefs.getBoolean(BillingConstants.SKU_WALLPAPERS)){
				for (int i = 0; i < AppSingleton.categories.size(); i++) {
					AppSingleton.categories.get(i).setLimit(999);
					AppSingleton.categories.get(i).setUnlocked(true);
				}
			}
		}
		else if(sku.equalsIgnoreCase(BillingConstants.SKU_SHAPES)){
			prefs.putBoolean(BillingConstants.SKU_SHAPES, true);
			if(prefs.getBoolean(BillingConstants.SKU_SHAPES)){
				AppConstants.flagOne = 999;
			}
		}
		else if(sku.equalsIgnoreCase(BillingConstants.SKU_REMOVE_ADS)){
			prefs.putBoolean(BillingConstants.SKU_REMOVE_ADS, true);
			AdActivity.adsDisabled = true;
		}
		else if(sku.equalsIgnoreCase(BillingConstants.SKU_REMOVE_WATERMARK) || sku.equalsIgnoreCase(BillingConstants.SKU_BUY_ALL)){
			prefs.putBoolean(BillingConstants.SKU_REMOVE_WATERMARK, true);
		}
		else if(sku.equalsIgnoreCase(BillingConstants.SKU_BUY_ALL) || sku.equalsIgnoreCase(BillingConstants.SKU_PRO_REMOVE_ADS) ||
				sku.equalsIgnoreCase(BillingConstants.SKU_PRO_HAPPY_US) || sku.equalsIgnoreCase(BillingConstants.SKU_PRO_BUY_US)){
			prefs.putBoolean(BillingConstants.SKU_FONTS, true);
			prefs.putBoolean(BillingConstants.SKU_WALLPAPERS, true);
			prefs.putBoolean(BillingConstants.SKU_SHAPES, true);
			prefs.putBoolean(BillingConstants.SKU_REMOVE_ADS, true);
			prefs.putBoolean(BillingConstants.SKU_REMOVE_WATERMARK, true);
			prefs.putBoolean(BillingConstants.SKU_BUY_ALL, true);
			prefs.putBoolean(BillingConstants.SKU_PRO_REMOVE_ADS, true);
			prefs.putBoolean(BillingConstants.SKU_PRO_HAPPY_US, true);
			prefs.putBoolean(BillingConstants.SKU_PRO_BUY_US, true);
			AdActivity.adsDisabled = true;
			AppConstants.flagThree = 999;
			AppConstants.flagOne = 999;
			for (int i = 0; i < AppSingleton.categories.size(); i++) {
				AppSingleton.categories.get(i).setLimit(999);
				AppSingleton.categories.get(i).setUnlocked(true);
			}
		}
	}
	
	public void log(String str){
		Log.v(AppConstants.logTag, "<< AppLoger >> " + str);
	}

	/**
	 * Returns at once while a dialog is still referenced, so a second call before OK is pressed
	 * shows nothing. An empty or null title falls back to the app name, the message is rendered as
	 * HTML, and the raw message is logged.
	 */
	public void showDialog(final String message, final String title) {
		if (alertDialog != null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String appTitle = nullIfEmpty(title);
		String appMessage = message;

		if (appTitle == null) {
			appTitle = context.getString(R.string.app_name);
		}

		builder.setTitle(appTitle).setMessage(Html.fromHtml(appMessage)).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Clearing the field on OK is what allows the next showDialog call to build a new
				// dialog.
				if (alertDialog != null)
					alertDialog.dismiss();
				alertDialog = null;
			}
		});
		log(message);
		alertDialog = builder.create();
		if (alertDialog != null) {
			if (!alertDialog.isShowing())
				alertDialog.show();
		}
	}
	
	/**
	 * Sends every file as a file URI in one multi-item share through a chooser; the new-task flag
	 * lets a non-activity context start it.
	 */
	public void shareImages(ArrayList<File> imagesList){
		Uri uri = null;
		Intent intent = new Intent();
		intent.setType("image/*");
		ArrayList<Uri> uris = new ArrayList<Uri>();
	    for (File file: imagesList) {
	        uri = Uri.fromFile(file);
	        uris.add(uri);
	    }
	    intent.setAction(Intent.ACTION_SEND_MULTIPLE); 
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "Share it Using"));
	}
	
	boolean verifyProduct(BillingPurchase p){
		p.getPayload();
		return true;
	}
	
	/**
	 * True when all five single items are owned, or when any one of the bundle or pro flags is
	 * set. For example, fonts and shapes alone give false, while SKU_PRO_HAPPY_US alone gives
	 * true.
	 */
	public boolean hasAnyPurchase(PrefsStore prefs){
		boolean purchaseDetected = false;
		
		purchaseDetected = prefs.getBoolean(BillingConstants.SKU_FONTS) && prefs.getBoolean(BillingConstants.SKU_WALLPAPERS) && prefs.getBoolean(BillingConstants.SKU_SHAPES) && prefs.getBoolean(BillingConstants.SKU_REMOVE_ADS) && prefs.getBoolean(BillingConstants.SKU_REMOVE_WATERMARK);
		if(!purchaseDetected){
			purchaseDetected = prefs.getBoolean(BillingConstants.SKU_BUY_ALL);
		}
		if(!purchaseDetected){
			purchaseDetected = prefs.getBoolean(BillingConstants.SKU_PRO_REMOVE_ADS);
		}
		if(!purchaseDetected){
			purchaseDetected = prefs.getBoolean(BillingConstants.SKU_PRO_HAPPY_US);
		}
		if(!purchaseDetected){
			purchaseDetected = prefs.getBoolean(BillingConstants.SKU_PRO_BUY_US);
		}
		return purchaseDetected;
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * mapped to false.
	 */
	public boolean isPackageInstalled(String packagename, PackageManager pm) {   
		try {
			pm.getPackageInfo(packagename, 0);   
			return true;  
		}
		catch (PackageManager.NameNotFoundException e) {    
			return false;   
		} 
	}  
	
	public void hideProgress(){
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Opens the web listing for the given package through ACTION_VIEW.
	 */
	public void openPlayStorePage(String pkgName){
		context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="+pkgName)));
	}

	/**
	 * Maps both null and "" to null, so callers need only one check.
	 */
	public String nullIfEmpty(String content) {

		String result = null;

		if (content != null && content.length() > 0) {
			result = content;
		}

		return result;
	}

	/**
	 * With no active network, shows the network alert through showDialog before returning false,
	 * so callers need not report it themselves.
	 */
	public boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo == null) {
			showDialog(context.getString(R.string.msg_network), context.getString(R.string.msg_network_title));
			return false;
		} else {
			return (activeNetworkInfo != null);
		}
	}

	/**
	 * Shares a text link built from this app's own package name; the new-task flag lets a
	 * non-activity context start the chooser.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Hey guys check this amazing monogram app https://play.google.com/store/apps/details?id=" + context.getPackageName();
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Monogram It!");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(sharingIntent, "Share it Using"));
	}
	
	public void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tries the market scheme first; when no activity can handle it, ActivityNotFoundException
	 * sends the user to the web page instead.
	 */
	public void openMarketPage() {
		try {
			context.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("market://details?id="
							+ context.getApplicationContext().getPackageName())));
		} catch (android.content.ActivityNotFoundException anfe) {
			openPlayStorePage(context.getApplicationContext().getPackageName());
		}
	}
	
	/**
	 * Returns an empty array rather than throwing when the asset path can't be read.
	 */
	public String[] listAssets(String path){
		try {
			return context.getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String[]{};
	}

	/**
	 * Flips the soft keyboard each call, so calling it twice in a row hides a keyboard it just
	 * showed.
	 */
	public void toggleKeyboard(){
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Returns false when the file is missing or can't be removed, as File.delete reports.
	 */
	public boolean deleteFile(String path){
		File file = new File(path);
		if(file != null){
			return file.delete();
		}
		return false;
	}
	
	/**
	 * Densities from 120 to 480 dpi select dpiXxhdpi, and 640 or any other value selects
	 * dpiXxxhdpi, stored in AppConstants.emptyString. For example, a 480 dpi screen gets
	 * dpiXxhdpi, while a 560 dpi screen matches no listed case and gets dpiXxxhdpi.
	 */
	public void updateDensity(){
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		switch (densityDpi) {
		case 120:
		case 160:
		case 240: 
		case 320:
		case 480: 
			AppConstants.emptyString = AppConstants.dpiXxhdpi;
			break;
		case 640:
		default: 
			AppConstants.emptyString = AppConstants.dpiXxxhdpi;
			break;
		}
	}
}
