/*
 * Lets the user build a monogram: text in an asset font, laid over a tiled pattern or a photo
 * background and an optional shape image, each of which can be recoloured. The screen is then
 * captured as a PNG under DCIM and passed as a JSON MonogramItem to SaveActivity. onCreate creates
 * the helpers and calls bindViews, which finds views, installs text watchers and listeners, then
 * calls initRecyclers. initRecyclers restores state from a "previewItemBean" extra, or from
 * defaults, and builds the adapters. Selection state lives in index fields such as patternIndex,
 * shapeIndex, fontIndex and the colour indexes, which the inner click listener classes write and
 * the apply* methods read. Purchases go through the application's billing manager, and
 * onProductPurchased rebuilds the lists afterwards.
 */
package com.bravedex.it.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.bravedex.it.home.SaveActivity;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.AverageColorUtils;
import com.bravedex.it.utils.BitmapUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.it.utils.UriUtils;
import com.bravedex.maker.wallpaper.creator.R;

import app.adapters.BackdropColorPaletteAdapter;
import app.adapters.CategoryAdapter;
import app.adapters.ColorPaletteAdapter;
import app.adapters.FontAdapter;
import app.adapters.PatternAdapter;
import app.adapters.PatternGridAdapter;
import app.adapters.SimpleColorPaletteAdapter;
import app.billing.PurchaseListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import adsmodel.AdsSettings;
import text.TextFormatter;
import com.google.gson.Gson;
import model.CategoryItem;
import model.MonogramItem;
import model.PatternItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A single onClick serves most views: it compares the clicked view with the view fields in turn.
 * The PurchaseListener callbacks come from the billing manager that launchPurchase starts.
 */
public class CreateMonogramActivity extends AdsBaseActivity implements View.OnClickListener, PurchaseListener {

	/**
	 * Static fields, assigned in bindViews to listeners bound to the current activity, and
	 * cleared in onDestroy.
	 */
	public static View.OnClickListener categoryClickListener;
	public static View.OnClickListener patternClickListener;
	public static View.OnClickListener shapeClickListener;
	public static View.OnClickListener fontClickListener;
	public static View.OnClickListener patternColorClickListener;
	public static View.OnClickListener shapeColorClickListener;
	public static View.OnClickListener fontColorClickListener;
	/**
	 * Static, so it is shared across instances. savedReceiver sets it from the "isSave" extra, the
	 * discard dialog reads it to choose which bean goes back to the caller, and it is reset to
	 * false just before finish.
	 */
	public static boolean saveRequested;
	/**
	 * Becomes true when a save broadcast arrives with isSave set, and only the discard dialog
	 * clears it. A later broadcast with isSave false therefore still leaves it true, and the
	 * discard result reports an update.
	 */
	public static boolean saveUpdated;
	private TextView plusSizeText;
	private TextView resetFontColorText;
	/**
	 * Holds the purchase flags, the cached price strings and the rating settings. It is created in
	 * onCreate before bindViews, because initRecyclers and hideUpgradeButtonIfPro read it at once.
	 */
	private PreferenceHelper prefs;
	private Toolbar toolbar;
	private TextView resetFontText;
	private TextView leftToolbarText;
	private TextView resetPatternColorText;
	private TextView titleText;
	private TextView resetShapeColorText;
	private LinearLayout bannerAdsLayout;
	private TextView rightToolbarText;
	private TextView resetShapeText;
	private FrameLayout rootView;
	private SeekBar fontSizeSeekBar;
	private LinearLayout footerLayout;
	private ArrayList<String> patternNames;
	private LinearLayout patternButton;
	private LinearLayout shapeButton;
	private BackdropColorPaletteAdapter patternColorAdapter;
	private LinearLayout fontButton;
	private SimpleColorPaletteAdapter shapeColorAdapter;
	private LinearLayout keyboardButton;
	private ColorPaletteAdapter fontColorAdapter;
	private LinearLayout upgradeProButton;
	private CategoryAdapter categoryAdapter;
	private LinearLayout toolBarLayout;
	private PatternAdapter patternAdapter;
	private LinearLayout patternBackLayout;
	private PatternGridAdapter shapeAdapter;
	private LinearLayout categoriesLayout;
	private FontAdapter fontAdapter;
	private LinearLayout fontScaleLayout;
	/**
	 * Created in onCreate. It is null before then, and almost every method here calls it for
	 * logging, toasts, keyboard control or input length limits.
	 */
	AppUtils helper;
	private String currentFontPath;
	private LinearLayout backgroundLayout;
	private String formattedText;
	private LinearLayout shapeLayout;
	private AlertDialog fontDialog;
	private int textWidth;
	private LinearLayout fontLayout;
	private AlertDialog discardDialog;
	private LinearLayout patternColorLayout;
	private AlertDialog initialEditDialog;
	private LinearLayout shapeColorLayout;
	private View initialEditView;
	private LinearLayout fontColorLayout;
	private LinearLayout fontSizeLayout;
	private ImageView monogramBackground;
	private LinearLayout patternLayout;
	private ImageView shapeImage;
	private LinearLayout shapeContainer;
	private EditText monogramEditText;
	private LinearLayout fontContainer;
	private Bitmap backgroundBitmap;
	private LinearLayout watermarkLayout;
	private Bitmap shapeBitmap;
	private RecyclerView patternColorList;
	private RecyclerView patternList;
	private View footerView;
	private RecyclerView patternCategoryList;
	private RecyclerView fontColorList;
	/**
	 * Set true by showUi and after bindViews, and false by hideUi. toggleUi reads it to decide
	 * which of the two to run.
	 */
	private boolean uiVisible;
	/**
	 * Updated by the keyboard visibility listener added in onCreate. When it is true, hideUi only
	 * closes the keyboard and leaves the bars in place.
	 */
	private boolean keyboardVisible;
	private RecyclerView fontList;
	private RecyclerView shapeColorList;
	private RecyclerView shapeList;
	private ImageView resetPatternButton;
	private ImageView watermarkCloseButton;
	private ImageView paletteButton;
	private ImageView paletteShapeButton;
	private ImageView palettePatternButton;
	private ImageView patternBackButton;
	private ImageView shapeBackButton;
	private ImageView fontBackButton;
	private ImageView watermarkImage;
	private ImageView patternMenuIcon;
	private ImageView shapeMenuIcon;
	private ImageView fontMenuIcon;
	private SavedMonogramDbHelper monogramDb;
	private ImageView keyMenuIcon;
	private ImageView proMenuIcon;
	private MonogramItem previewBean;
	private ImageView galleryButton;
	private MonogramItem outputBean;
	private ImageView cameraButton;
	private TextView minSizeText;
	private AlertDialog ratingDialog;
	/**
	 * populatePatternItems clears and refills this same list object. Its positions equal
	 * patternIndex, which is the adapter position minus the two leading camera and gallery cells.
	 */
	private ArrayList<PatternItem> patternItems = new ArrayList<>();
	/**
	 * Text the initial edit dialog starts with. After OK it holds the trimmed entry, which is then
	 * formatted into the main field.
	 */
	String monogramText = "";
	/**
	 * Request code for the gallery chooser. The camera uses 2 and the store listing uses 10000,
	 * and onActivityResult branches on these three values.
	 */
	private int galleryRequestCode = 1;
	/**
	 * Alpha passed to BitmapUtils.replaceColor whenever the pattern or the shape is recoloured,
	 * for both palette and picker colours.
	 */
	private int shadeAlpha = 80;
	private int patternIndex = 0;
	/**
	 * Colour indexes are -1 for none and -2 for a colour from the picker, held in the matching
	 * *ColorPick field. Values of 0 or more are positions in AppSingleton.colorHexList.
	 */
	private int patternColorIndex = -1;
	/**
	 * Category currently shown in the pattern strip. It changes on every category tap, even when
	 * no pattern is picked.
	 */
	private int categoryIndex = 0;
	/**
	 * Category of the pattern actually applied. It is set only when a pattern is picked or
	 * restored, so applyPatternBackground and saveMonogramBean use it even after the user browses
	 * elsewhere.
	 */
	private int savedCategoryIndex = 0;
	private int fontIndex = 0;
	/**
	 * Same encoding as patternColorIndex. applyTextColorValue maps 0 to white and -1 to black.
	 */
	private int textColorIndex = -1;
	private int shapeIndex = -1;
	private int shapeColorIndex = -1;
	/**
	 * Holds the monogram text. restoreState reads it from the bean, saveMonogramBean refreshes it
	 * from the field, and clearMonogram blanks it.
	 */
	private String shapeText = null;
	/**
	 * clearMonogram stores the trimmed text here and sets restoreText. The next applyFont writes
	 * it back into the field before formatting, then clears the flag.
	 */
	private String originalText = "";
	private Boolean restoreText = Boolean.FALSE;
	/**
	 * Full DCIM path of the captured PNG. captureAndSave sets it, and it becomes the bean's image
	 * path and the file sent to the media scanner.
	 */
	private String savedPath = null;
	private String savedFileName = null;
	private String timestamp = null;
	private String fontPath = null;
	/**
	 * 0 means the background is a pattern and 1 means it is a photo from the camera or gallery.
	 * Pattern tinting in applyBackgroundColor only runs in mode 0.
	 */
	private int backgroundMode = 0;
	private String savedImagePath = null;
	/**
	 * Text size in sp. The seek bar shows textSize minus 20, so progress 100 means 140 sp. The
	 * letter-layout fonts raise it to at least 120, and the other fonts reset it to 40.
	 */
	private int textSize = 40;
	private boolean isPreview = false;
	private Bitmap screenshot = null;
	private boolean isInstalled = false;
	private String pendingSku = "";
	private Uri imageUri = null;
	private int lastPatternIndex = 0;
	private int lastPatternColorIndex = 0;
	private int lastCategoryIndex = 0;
	private int lastFontIndex = 0;
	private int lastTextColorIndex = 0;
	private int lastShapeIndex = 0;
	private int lastShapeColorIndex = 0;
	/**
	 * Set by applyFont: the font's style string for mono and Diagramm3White fonts, "<" for
	 * Diagramm2, and empty otherwise. It is passed to each TextFormatter call.
	 */
	private String textPrefix = "";
	/**
	 * restoreState sets isProMonogram when the preview's id is in this list, and applyBackground
	 * then skips the free-pattern check. initRecyclers resets the flag right after its first
	 * applyBackground, so this only affects restoring.
	 */
	int[] monogramIds = new int[] {1, 2, 3, 4, 5};
	boolean isProMonogram = false;
	/**
	 * Read 500 ms after bindViews, once layout has given the footer a height. positionWatermark
	 * uses it to place the watermark below where the footer sits.
	 */
	float footerHeight = 0.0F;
	/**
	 * Matches any string that holds at least one ASCII letter. On a single last character it works
	 * as an is-letter test: "b" matches, "7" does not.
	 */
	String letterPattern = ".*[a-zA-Z]+.*";
	/**
	 * Set when the initial dialog's watcher drops a non-letter. After that setText re-enters the
	 * watcher, the caret is moved to the end of the text.
	 */
	Boolean selectionPending = Boolean.FALSE;
	/**
	 * Registered in onCreate for the local "saved_screen" action and unregistered in onDestroy.
	 * When isSave is true it replaces previewBean with the "freshBean" JSON, so the discard result
	 * can return the saved state.
	 */
	private BroadcastReceiver savedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			saveRequested = intent.getBooleanExtra("isSave", false);
			helper.logDebug("IS_DATA_SAVE mMessageReceiver" + saveRequested);
			Gson jsnConverter = new Gson();
			if (saveRequested) {
				previewBean = jsnConverter.fromJson(intent.getStringExtra("freshBean"), MonogramItem.class);
				saveUpdated = true;
			}
			helper.logDebug("IS_DATA_SAVE mMessageReceiver " + previewBean.getImagePath());
		}
	};
	/**
	 * Colours chosen in the picker, used only when the matching index is -2.
	 */
	int textColorPick = 0;
	int shapeColorPick = 0;
	int patternColorPick = 0;
	boolean hasResult = false;
	/**
	 * Created when the activity is constructed, so its runnables run on the main thread. The show,
	 * hide and delayed-hide runnables all go through it, which lets each one cancel the others.
	 */
	private final Handler handler = new Handler();
	private final Runnable hideUiRunnable = new Runnable() {
		@SuppressLint("InlinedApi")
		@Override
		public void run() {
			// Delayed removal of status and navigation bar
			monogramBackground.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	};
	/**
	 * Posted 300 ms after showUi has restored the layout flags. It brings back the action bar,
	 * footer and toolbar, and hideUi removes it so a quick toggle does not re-show them.
	 */
	private final Runnable showUiRunnable = new Runnable() {
		@Override
		public void run() {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.show();
			}
			footerView.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			toolBarLayout.setVisibility(View.VISIBLE);
			helper.logDebug("mShowPart2Runnable visible");
		}
	};
	private final Runnable delayedHideRunnable = new Runnable() {
		@Override
		public void run() {
			hideUi();
		}
	};
	/**
	 * Each touch restarts a 3000 ms countdown to hideUi. It returns false so the touch still
	 * reaches the view.
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			scheduleHideUi(3000);
			return false;
		}
	};
	/**
	 * True at start and after each onPause. The first positionWatermark call with room places the
	 * watermark by gravity, and later calls set an absolute y.
	 */
	boolean firstLayout = true;
	/**
	 * Cached footer bottom used for the watermark y. It is computed once, while it is still zero
	 * or less, and reused after that.
	 */
	int watermarkY = 0;

	/**
	 * Puts the font back to index 0 and removes the text colour. The current text goes to
	 * originalText before the field is blanked, so the next applyFont can restore it.
	 */
	private void clearMonogram() {
		try {
			textColorIndex = -1;
			fontIndex = 0;
			shapeText = "";
			originalText = monogramEditText.getText().toString().trim();
			restoreText = Boolean.TRUE;
			monogramEditText.setText(shapeText);

			for (int i = 0; i < AppSingleton.fontItemList.size(); i++) {
				AppSingleton.fontItemList.get(i).setSelected(false);
			}
			fontAdapter.notifyDataSetChanged();
			// The two visibility steps leave the font colour row hidden.
			if (fontColorLayout.getVisibility() != View.VISIBLE) {
				fontColorLayout.setVisibility(View.VISIBLE);
			}
			fontColorLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetTextColor() {
		textColorIndex = -1;
		monogramEditText.setTextColor(Color.BLACK);
		monogramEditText.invalidate();
	}

	/**
	 * Removes the pattern and its tint. A photo background returns to pattern mode so tinting can
	 * work again, and every pattern cell is unmarked.
	 */
	private void resetPatternBackground() {
		try {
			patternIndex = -1;
			patternColorIndex = -1;

			if (backgroundMode == 1) {
				backgroundMode = 0;
			}

			monogramBackground.setBackground(null);

			for (int i = 0; i < patternItems.size(); i++) {
				PatternItem aItem = patternItems.get(i);
				aItem.setSelected(false);
			}

			patternAdapter.notifyDataSetChanged();

			monogramBackground.invalidate();
			patternColorLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the pattern without tint, for the reset-colour button, from the category it was
	 * picked in (savedCategoryIndex), which the user may have browsed away from.
	 */
	private void applyPatternBackground() {
		try {
			patternColorIndex = -1;

			// The list index is the saved category's asset listing, the same listing
			// populatePatternItems builds, so patternIndex points at the same file in both.
			if (patternIndex != -1) {
				backgroundBitmap = BitmapUtils.loadAssetBitmap(this, AppConstants.patternsFolder
								+ AppConstants.densityFolder + AppConstants.pathSeparator
								+ AppSingleton.categoryList.get(savedCategoryIndex).getId()
								+ AppConstants.pathSeparator
								+ helper.listAssets(AppConstants.patternsFolder + AppConstants.densityFolder
										+ AppConstants.pathSeparator + AppSingleton.categoryList.get(savedCategoryIndex).getId())[patternIndex]);

				monogramBackground.setBackground(BitmapUtils.createTiledDrawable(this, backgroundBitmap));
				monogramBackground.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetShape() {
		try {
			shapeColorIndex = -1;
			shapeIndex = -1;
			shapeImage.setImageResource(0);

			for (int i = 0; i < AppSingleton.shapeList.size(); i++) {
				AppSingleton.shapeList.get(i).setSelected(false);
			}

			shapeAdapter.notifyDataSetChanged();

			shapeImage.invalidate();
			shapeColorLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the shape bitmap without tint for the reset-colour button. Position 0 is always
	 * allowed; any other position needs index plus one within shapesLimit. With shapesLimit 6,
	 * index 5 loads and index 6 does not.
	 */
	private void applyShape() {
		try {
			shapeColorIndex = -1;

			if (shapeIndex != -1 && (shapeIndex == 0 || AppConstants.shapesLimit >= shapeIndex + 1)) {
				shapeBitmap = BitmapUtils.loadAssetBitmap(this, AppConstants.shapesFolder
								+ AppConstants.densityFolder
								+ AppConstants.pathSeparator
								+ AppSingleton.shapeList.get(shapeIndex).getFileName());

				shapeImage.setImageBitmap(shapeBitmap);
				shapeImage.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and shows the purchase dialog only when none is open. Each button dismisses it and
	 * nulls fontDialog, so the next call rebuilds it with current purchase flags and prices.
	 */
	private void showUpgradeDialog() {
		if (fontDialog == null) {
			logEvent("SalesPageOpen");
			AlertDialog.Builder _createFontDialog = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.dialog_upgrade_pro, null);
			_createFontDialog.setView(dialogView);

			LinearLayout layBuyFonts = (LinearLayout) dialogView.findViewById(R.id.layBuyFonts);
			LinearLayout layBuyWallapers = (LinearLayout) dialogView.findViewById(R.id.layBuyWallpapers);
			LinearLayout layBuyBadges = (LinearLayout) dialogView.findViewById(R.id.layBuyBadges);
			LinearLayout layRemoveAds = (LinearLayout) dialogView.findViewById(R.id.layRemoveAds);
			LinearLayout layRemoveWM = (LinearLayout) dialogView.findViewById(R.id.layRemoveWatermark);
			ImageView imgBuyAll = (ImageView) dialogView.findViewById(R.id.imgBuyAll);
			ImageView imgCancelDialog = (ImageView) dialogView.findViewById(R.id.imgCloseDialog);
			TextView txtFontPrice = (TextView) dialogView.findViewById(R.id.txtFontPrice);
			TextView txtWallapperPrice = (TextView) dialogView.findViewById(R.id.txtWallpaperPrice);
			TextView txtShapePrice = (TextView) dialogView.findViewById(R.id.txtShapePrice);
			TextView txtRemoveAdsPrice = (TextView) dialogView.findViewById(R.id.txtRemoveAdsPrice);
			TextView txtRemoveWMPrice = (TextView) dialogView.findViewById(R.id.txtRemoveWMPrice);
			TextView txtOnly = (TextView) dialogView.findViewById(R.id.txtOnly);
			TextView txtBuyAllPrice = (TextView) dialogView.findViewById(R.id.txtBuyAllPrice);
			TextView txtRowFontPrice = (TextView) dialogView.findViewById(R.id.txtRowFontPrice);
			TextView txtRowWallpaperPrice = (TextView) dialogView.findViewById(R.id.txtRowWallpaperPrice);
			TextView txtRowShapePrice = (TextView) dialogView.findViewById(R.id.txtRowShapePrice);
			TextView txtRowAdsPrice = (TextView) dialogView.findViewById(R.id.txtRowAdsPrice);
			TextView txtRowWMPrice = (TextView) dialogView.findViewById(R.id.txtRowWMPrice);

			// Each product row shows "Purchased" when its flag is set. Otherwise it shows the
			// cached price string, or the price_199 resource when that string is empty.
			if (prefs.getBoolean("sku.monogram.fonts")) {
				txtFontPrice.setText(getString(R.string.lbl_Purchased));
				txtRowFontPrice.setText(getString(R.string.lbl_Purchased));
			} else {
				txtFontPrice.setText(!prefs.getString("font_price").isEmpty()
						? prefs.getString("font_price")
						: getString(R.string.price_199));
				txtRowFontPrice.setText(!prefs.getString("font_price").isEmpty()
						? prefs.getString("font_price")
						: getString(R.string.price_199));
			}

			if (prefs.getBoolean("sku.monogram.wallpapers")) {
				txtWallapperPrice.setText(getString(R.string.lbl_Purchased));
				txtRowWallpaperPrice.setText(getString(R.string.lbl_Purchased));
			} else {
				txtWallapperPrice.setText(!prefs.getString("wallpapers_price").isEmpty()
						? prefs.getString("wallpapers_price")
						: getString(R.string.price_199));

				txtRowWallpaperPrice.setText(!prefs.getString("wallpapers_price").isEmpty()
						? prefs.getString("wallpapers_price")
						: getString(R.string.price_199));
			}

			if (prefs.getBoolean("sku.monogram.shapes")) {
				txtShapePrice.setText(getString(R.string.lbl_Purchased));
				txtRowShapePrice.setText(getString(R.string.lbl_Purchased));
			} else {
				txtShapePrice.setText(!prefs.getString("shapes_price").isEmpty()
						? prefs.getString("shapes_price")
						: getString(R.string.price_199));

				txtRowShapePrice.setText(!prefs.getString("shapes_price").isEmpty()
						? prefs.getString("shapes_price")
						: getString(R.string.price_199));
			}

			if (prefs.getBoolean("sku.monogram.remove.ads")) {
				txtRemoveAdsPrice.setText(getString(R.string.lbl_Purchased));
				txtRowAdsPrice.setText(getString(R.string.lbl_Purchased));
			} else {
				txtRemoveAdsPrice.setText(!prefs.getString("remove_ads_price").isEmpty()
						? prefs.getString("remove_ads_price")
						: getString(R.string.price_199));
				txtRowAdsPrice.setText(!prefs.getString("remove_ads_price").isEmpty()
						? prefs.getString("remove_ads_price")
						: getString(R.string.price_199));
			}

			if (prefs.getBoolean("sku.monogram.remove.watermark")) {
				txtRemoveWMPrice.setText(getString(R.string.lbl_Purchased));
				txtRowWMPrice.setText(getString(R.string.lbl_Purchased));
			} else {
				txtRemoveWMPrice.setText(!prefs.getString("remove_wm_price").isEmpty()
						? prefs.getString("remove_wm_price")
						: getString(R.string.price_199));

				txtRowWMPrice.setText(!prefs.getString("remove_wm_price").isEmpty()
						? prefs.getString("remove_wm_price")
						: getString(R.string.price_199));
			}
			// Owning everything overrides every row with "Purchased" and blanks the "only" label.
			// Otherwise the buy-all price comes straight from prefs, with no fallback.
			if (helper.hasAllPurchases(prefs)) {
				txtFontPrice.setText(getString(R.string.lbl_Purchased));
				txtWallapperPrice.setText(getString(R.string.lbl_Purchased));
				txtShapePrice.setText(getString(R.string.lbl_Purchased));
				txtRemoveAdsPrice.setText(getString(R.string.lbl_Purchased));
				txtBuyAllPrice.setText(getString(R.string.lbl_Purchased));
				txtRemoveWMPrice.setText(getString(R.string.lbl_Purchased));
				txtOnly.setText("");
				txtRowFontPrice.setText(getString(R.string.lbl_Purchased));
				txtRowWallpaperPrice.setText(getString(R.string.lbl_Purchased));
				txtRowShapePrice.setText(getString(R.string.lbl_Purchased));
				txtRowAdsPrice.setText(getString(R.string.lbl_Purchased));
				txtRowWMPrice.setText(getString(R.string.lbl_Purchased));

				AdsBaseActivity.testMode = true;
			} else {
				txtBuyAllPrice.setText(prefs.getString("buy_all_price"));
			}
			imgCancelDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}
					fontDialog = null;

					logEvent("SalesPageClosed");
					countSale();
				}
			});
			layBuyFonts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}

					// The billing flow starts only for a product not yet owned. pendingSku records
					// which one, and the number is passed on as launchPurchase's action argument.
					if (!prefs.getBoolean("sku.monogram.fonts")) {
						pendingSku = "sku.monogram.fonts";
						launchPurchase(pendingSku, 1);
					}

					logEvent("TapOnBuyFonts");

					fontDialog = null;
				}
			});

			layBuyWallapers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}

					if (!prefs.getBoolean("sku.monogram.wallpapers")) {
						pendingSku = "sku.monogram.wallpapers";
						launchPurchase(pendingSku, 2);
					}

					logEvent("TapOnBuyWallpapers");

					fontDialog = null;
				}
			});

			layBuyBadges.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}

					if (!prefs.getBoolean("sku.monogram.shapes")) {
						pendingSku = "sku.monogram.shapes";
						launchPurchase(pendingSku, 3);
					}
					logEvent("TapOnBuyShapes");
					fontDialog = null;
				}
			});

			layRemoveAds.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}

					if (!prefs.getBoolean("sku.monogram.remove.ads")) {
						pendingSku = "sku.monogram.remove.ads";

						launchPurchase(pendingSku, 4);
					}
					logEvent("TapOnRemoveAds");
					fontDialog = null;
				}
			});
			layRemoveWM.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}

					if (!prefs.getBoolean("sku.monogram.remove.watermark")) {
						pendingSku = "sku.monogram.remove.watermark";

						launchPurchase(pendingSku, 5);
					}
					logEvent("TapOnRemoveWatermark");
					fontDialog = null;
				}
			});

			imgBuyAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fontDialog != null) {
						fontDialog.dismiss();
					}

					if (!helper.hasAllPurchases(prefs)) {
						pendingSku = "sku.monogram.buy.all";
						launchPurchase(pendingSku, 6);
					}
					logEvent("TapOnBuyPro");
					fontDialog = null;
				}
			});

			fontDialog = _createFontDialog.create();
			fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			fontDialog
					.getWindow()
							.setLayout(
											WindowManager.LayoutParams.WRAP_CONTENT,
											WindowManager.LayoutParams.WRAP_CONTENT);
			// Not cancelable, so only the dialog's own buttons close it, and they are also what
			// reset fontDialog.
			fontDialog.setCancelable(false);
			fontDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
			if (((fontDialog != null) && (!fontDialog.isShowing()))) {
				fontDialog.show();
			}
		}
	}

	/**
	 * Loads the editor state. When previewing, each index and setting is copied from the
	 * "previewItemBean" JSON; otherwise every selection returns to its default. It runs before the
	 * adapters exist, so it only sets fields, the text and the text size.
	 */
	private void restoreState() {
		if (isPreview) {
			previewBean = new Gson().fromJson(getIntent().getStringExtra("previewItemBean"), MonogramItem.class);
			helper.logDebug("getMonogramId >> " + previewBean.getId());
			// Stops at the first match, so isProMonogram ends true exactly when the bean id is in
			// monogramIds.
			for (int i = 0; i < monogramIds.length; i++) {
				if (monogramIds[i] == previewBean.getId()) {
					isProMonogram = true;
					break;
				} else {
					isProMonogram = false;
				}
			}

			categoryIndex = findCategoryIndex(previewBean.getCategoryId());
			// categoryIndex is clamped to 0 so the list lookups in initRecyclers stay in range.
			// savedCategoryIndex takes the clamped index.
			categoryIndex = categoryIndex < 0 ? 0 : categoryIndex;
			savedCategoryIndex = categoryIndex;
			patternIndex = previewBean.getPatternIndex();
			patternColorIndex = previewBean.getPatternColorIndex();
			previewBean.getIsShapeSelected();
			shapeIndex = previewBean.getShapeIndex();
			shapeColorIndex = previewBean.getShapeColorIndex();
			// A stored font index of -1 means no font was chosen, and it falls back to the first
			// font.
			fontIndex = previewBean.getFontIndex() != -1 ? previewBean.getFontIndex() : 0;
			textColorIndex = previewBean.getFontColorIndex();
			savedPath = previewBean.getImagePath();
			timestamp = previewBean.getSavedDate();
			fontPath = previewBean.getFontName();
			backgroundMode = previewBean.getIsFromGallery();
			savedImagePath = previewBean.getGalleryImagePath();
			textSize = previewBean.getFontSize();
			shapeText = previewBean.getShapeText();
			monogramEditText.setText(shapeText == null ? "" : shapeText);

			if (shapeText != null) {
				shapeText.length();
			}

			// The first four fonts use the letter layout and take at least 120 sp. A saved size of
			// 90 becomes 120, and the seek bar shows 100. Other fonts keep their saved size.
			if (fontIndex < 4) {
				monogramEditText.setSelection(monogramEditText.getText().toString().trim().length());
				if (textSize < 120) {
					textSize = 120;
				}

				monogramEditText.setTextSize(
						TypedValue.COMPLEX_UNIT_SP, textSize);
			} else {
				monogramEditText.setTextSize(textSize);
			}

			fontSizeSeekBar.setProgress(textSize - 20);
			helper.logDebug("mShapeText >> " + shapeText);

		} else {
			patternIndex = 0;
			patternColorIndex = -1;
			fontIndex = 0;
			textColorIndex = -1;
			shapeIndex = -1;
			shapeColorIndex = -1;
			categoryIndex = 0;
			savedCategoryIndex = 0;
			savedPath = null;
			savedFileName = null;
			timestamp = null;
			fontPath = null;
			backgroundMode = 0;
			savedImagePath = null;
			// A new monogram starts at 40 sp, which this raises to 120, so the seek bar shows 100.
			textSize = textSize < 120 ? 120 : textSize;

			fontSizeSeekBar.setProgress(textSize - 20);
			monogramEditText.setTextSize(textSize);
			helper.showToast(getString(R.string.lbl_hint_shape));
		}
	}

	/**
	 * Tries the market scheme first and falls back to the web listing when no app handles it. With
	 * fanType 1 it starts the ad delay and uses request code 10000, so onActivityResult can check
	 * how long the user stayed away.
	 */
	private void openStoreListing() {
		AdsSettings settings = adsSettings;
		if (settings != null
				&& settings.getFanTurningOffOn().get(0).getFanType() == 1) {
			AppSingleton.getInstance().startAdDelay();
			try {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())), 10000);
			} catch (ActivityNotFoundException anfe) {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())), 10000);
			}
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
			}
		}
	}

	private void openSaveScreen(MonogramItem bean) {
		Intent iSave = new Intent(this, SaveActivity.class);
		iSave.putExtra("freshBean", new Gson().toJson(bean));
		startActivity(iSave);
	}

	/**
	 * With everything owned, the upgrade button goes away and the weight sum drops to 4, so the
	 * four remaining buttons fill the footer.
	 */
	private void hideUpgradeButtonIfPro() {
		if (helper.hasAllPurchases(prefs)) {
			upgradeProButton.setVisibility(View.GONE);
			footerLayout.setWeightSum(4.0F);
			fontButton.getWeightSum();
			shapeButton.getWeightSum();
			patternButton.getWeightSum();
			keyboardButton.getWeightSum();
		}
	}

	/**
	 * Writes the captured bitmap under savedFileName. A null return means the write failed: the
	 * user gets a toast, no bean is built, and SaveActivity is not opened.
	 */
	private void saveMonogram() {
		if (BitmapUtils.saveBitmapToGallery(screenshot, savedFileName) != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(monogramEditText.getWindowToken(), 0);

			saveMonogramBean();
		} else {
			helper.showToast(getString(R.string.msg_monogram_save_failed));
		}
	}

	/**
	 * Copies the picked or captured image into DCIM's APP_FOLDER, named by the current
	 * milliseconds. Mode 1 marks the background as a photo, which hides the pattern colour row.
	 */
	private void loadCapturedImage() {
		if (imageUri != null) {
			try {
				// If the path lookup, the copy or the decode throws, the exception is printed and
				// the previous background stays in place.
				String filePathCapturedImage = UriUtils.getPath(this, imageUri);
				String fileName = System.currentTimeMillis() + ".png";
				savedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
					+ AppConstants.savedFolderName + File.separator + fileName;
				File destFile = new File(savedImagePath);
				BitmapUtils.copyFile(new File(filePathCapturedImage), destFile);

				// The bitmap is read from the content Uri. fixExifOrientation is given the copied
				// file's path.
				Bitmap bmp = BitmapUtils.fixExifOrientation(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri), savedImagePath);

				BitmapDrawable img = new BitmapDrawable(getResources(), bmp);

				monogramBackground.setBackground(img);
				backgroundMode = 1;
				patternColorLayout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog and its view are built once and reused on later calls. The fields, hint and
	 * listeners are set again each time it is shown.
	 */
	private void showInitialEditDialog() {
		if (initialEditDialog == null || initialEditView == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			initialEditView = inflater.inflate(R.layout.dialog_inital_edit, null);
			builder.setView(initialEditView);
			builder.setCancelable(false);
			initialEditDialog = builder.create();
			initialEditDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			initialEditDialog.getWindow().setLayout(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
			initialEditDialog.setCanceledOnTouchOutside(false);
			initialEditDialog.setCancelable(false);
			initialEditDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		}
		final EditText editText = (EditText) initialEditView.findViewById(R.id.edtInitText);
		final TextView textView = (TextView) initialEditView.findViewById(R.id.txtTitle);
		TextView textDescription = (TextView) initialEditView.findViewById(R.id.txtDescription);
		final Button okButton = (Button) initialEditView.findViewById(R.id.btnOk);
		Button cancelButton = (Button) initialEditView.findViewById(R.id.btnCancel);

		textDescription.setText(R.string.edit_monogram_desc);
		textView.setText(getString(R.string.edit_monogram));

		final String[] holder = new String[] { monogramText };

		// Runs before the filters are read, so the limit shown in the hint matches the current
		// font.
		applyLengthFilter(monogramText, editText);
		int maxLength = 4;
		InputFilter[] filterArray = editText.getFilters();
		// Reads the private limit of any LengthFilter through reflection. If none is found or the
		// read fails, maxLength stays at 4.
		for (InputFilter filter : filterArray) {
			if (filter instanceof InputFilter.LengthFilter) {
				try {
					// Read the current limit of the length filter
					Field mMaxField = filter.getClass().getDeclaredField("mMax");
					mMaxField.setAccessible(true);
					if (mMaxField.isAccessible()) {
						maxLength = mMaxField.getInt(filter);
					}
				} catch (IllegalAccessException | IllegalArgumentException
						| NoSuchFieldException e) {
					Log.w(filter.getClass().getName(), e);
				}
			}
		}
		editText.setHint("Maximum " + maxLength + " characters allowed");
		helper.setMaxLength(editText, maxLength);

		// Fonts that accept every character take monogramText as it is. Other fonts take it only
		// if it contains a letter; if not, the field is cleared and a toast explains why.
		try {
			if (AppSingleton.fontItemList.get(fontIndex).supportsAllCharacters()) {
				editText.setText(monogramText);
				editText.setSelection(editText.getText().toString()
								.length());
			} else {
				if (monogramText.matches(letterPattern)) {
					editText.setText(monogramText);
					editText.setSelection(editText.getText().toString()
									.length());
				} else {
					Toast.makeText(this, "This font support only Alphabet character is supported to this font style", Toast.LENGTH_SHORT)
									.show();
					editText.setText("");
					editText.setSelection(0);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			editText.setText("");
			editText.setSelection(monogramText.length());
		}

		// Snapshot of the text after that filtering. Cancel writes it back into the main field.
		holder[0] = editText.getText().toString();
		editText.addTextChangedListener(new TextWatcher() {
			private String previousText = "";

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For letter-only fonts, a non-letter at the end is removed by rewriting the text,
				// which calls this watcher again. Typing "ab3" becomes "ab". Valid text is copied
				// into the main field through applyTextFormat.
				if (!AppSingleton.fontItemList.get(fontIndex)
								.supportsAllCharacters()) {

					if ((editText.getText().toString().length() > 0 && !editText
									.getText()
									.toString()
									.isEmpty())
									&& !(editText.getText().toString()
									.substring(
													s.toString().length() - 1)
									.matches(letterPattern))
									&& !(editText.getText().toString()
									.substring(
													s.toString().length() - 1)
									.isEmpty())) {
						Toast.makeText(
										CreateMonogramActivity.this,
										"Only Alphabet character is supported to this font style",
										Toast.LENGTH_SHORT)
										.show();
						if (editText.getText().length() > 0) {
							selectionPending = Boolean.TRUE;
							editText.setText(editText
											.getText()
											.toString()
											.substring(
															0,
															editText.getText()
																	.toString()
																	.length() - 1));
						}
					} else {
						// Emptying the dialog field also empties the main monogram field.
						if (editText.getText().toString().length() == 0) {
							monogramEditText.setText("");
						} else {
							applyTextFormat(editText.getText()
											.toString(), previousText, true);
							applyLengthFilter(s.toString(), editText);
						}
					}
				} else {
					applyTextFormat(s.toString(),
							previousText, true);
					applyLengthFilter(s.toString(), editText);
				}
				if (selectionPending) {
					selectionPending = Boolean.FALSE;
					if (editText.getText().length() > 0) {
						editText.setSelection(editText.getText().toString().trim().length());
					}
				}
			}
		});

		okButton.setOnClickListener(view -> onInitialTextOk(editText, view));
		// Puts back the snapshot text, switches to the font panel, then finishes the activity 500
		// ms later with the keyboard hidden. Up to Android 12 the helper hides it; on newer
		// versions hideKeyboard does.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				applyTextFormat(holder[0], "", false);
				rightToolbarText
								.setText(getString(R.string.lbl_save));
				showPanel(2);
				Handler closeHandler = new Handler();
				closeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
							helper.hideSoftKeyboard();
						} else {
							hideKeyboard();
						}
						finish();
					}
				}, 500L);

				if (initialEditDialog != null && initialEditDialog.isShowing()) {
					initialEditDialog.dismiss();
				}
			}
		});
		if ((initialEditDialog != null)
						&& (!initialEditDialog.isShowing())) {
			initialEditDialog.show();
		}
	}

	/**
	 * Sets the input length limit for the current font family. mono_main and Diagramm3White allow
	 * 3, but the limit is left alone when the text already has 3 or more and the field holds 3 or
	 * fewer. Diagramm2 allows 2 once the last character is a letter. Other fonts allow 30.
	 */
	private void applyLengthFilter(String changedText,
			EditText editText) {
		if (AppSingleton.fontItemList.get(fontIndex)
						.getFileName().contains("mono_main")
						|| AppSingleton.fontItemList.get(fontIndex)
						.getFileName().contains("Diagramm3White")) {
			if (changedText.length() >= 3
					&& editText.getText().toString()
					.length() <= 3) {
				return;
			}
			helper.setMaxLength(editText, 3);
		} else if (AppSingleton.fontItemList.get(fontIndex)
				.getFileName().contains("Diagramm2")) {
			if (changedText.length() > 0
					&& !(changedText.substring(
					changedText.length() - 1)
					.matches(letterPattern))) {
				return;
			}
			helper.setMaxLength(editText, 2);
			if (changedText.length() >= 2
					&& editText.getText().toString().length() > 2) {
				helper.setMaxLength(editText, 2);
			}
		} else {
			helper.setMaxLength(editText, 30);
		}
	}

	/**
	 * Writes the formatted text into the main field according to the font family. Each setText
	 * here also fires the watcher installed in bindViews, so both paths must produce the same
	 * text.
	 */
	private void applyTextFormat(String changedText, String previousText, boolean showToast) {
		if (AppSingleton.fontItemList.get(fontIndex)
						.getFileName().contains("mono_main")
				|| AppSingleton.fontItemList.get(fontIndex)
				.getFileName().contains("Diagramm3White")) {
			fontSizeSeekBar.setEnabled(true);
			// Four or more characters count as full. A field longer than 4 loses its last
			// character, and the method returns without formatting.
			if (changedText.length() >= 4) {
				if (monogramEditText.getText().toString()
								.length() > 4) {
					monogramEditText.setText(monogramEditText
									.getText()
									.toString()
									.substring(
													0,
													monogramEditText
															.getText()
															.toString()
															.length() - 1));
					helper.setMaxLength(monogramEditText, 4);
				}
				return;
			}
			helper.setMaxLength(monogramEditText, 4);
			String newFormatedText = TextFormatter.formatByMode(changedText, textPrefix,
					changedText.length());

			// Every caller here passes an empty previousText, so any non-empty formatted result is
			// written into the field.
			if (newFormatedText != null
					&& previousText != null) {
				if (!newFormatedText
								.equalsIgnoreCase(previousText)) {
					monogramEditText.setText(newFormatedText
									.trim());
				}
			}

			monogramEditText.setSelection(monogramEditText
							.getText().toString().trim().length());
			if (textSize < 120) {
				textSize = 120;
			}

			monogramEditText.setTextSize(
					TypedValue.COMPLEX_UNIT_SP, textSize);
			// Measures the sample "aB!" in the current paint. For mono_main with fewer than 3
			// characters, its width plus left edge becomes a negative left padding; for
			// Diagramm3White with 3 or more, half of it becomes a negative right padding.
			Rect bounds = new Rect();
			Paint textPaint = monogramEditText.getPaint();
			textPaint.getTextBounds("aB!", 0, 3, bounds);
			int width = bounds.width();
			helper.logDebug("afterTextChanged width " + width);
			width = width + bounds.left;

			if (newFormatedText.length() < 3) {
				if (AppSingleton.fontItemList.get(fontIndex)
								.getFileName()
								.contains("mono_main")) {
					monogramEditText.setPadding(-width, 0, 0, 0);
				} else if (AppSingleton.fontItemList.get(fontIndex)
								.getFileName().contains("Diagramm3White")) {
					monogramEditText.setPadding(0, 0, 0, 0);
				}
			} else if (AppSingleton.fontItemList.get(fontIndex)
							.getFileName()
							.contains("mono_main")) {
				monogramEditText.setPadding(0, 0, 0, 0);
			} else if (AppSingleton.fontItemList.get(fontIndex)
					.getFileName()
					.contains("Diagramm3White")) {
				monogramEditText.setPadding(0, 0, -(width / 2), 0);
				if (newFormatedText.length() == 4 && showToast) {
					helper.showToast("Can't type more then 3 characters");
				}
			}
		} else if (AppSingleton.fontItemList.get(fontIndex)
				.getFileName().contains("Diagramm2")) {
			if (changedText.length() > 0
					&& !(changedText.substring(
					changedText.length() - 1)
					.matches(letterPattern))) {
				if (showToast) {
					Toast.makeText(
					CreateMonogramActivity.this,
					"Only Alphabet character is supported to this font style",
					Toast.LENGTH_SHORT).show();
				}
				int selectionEnd = monogramEditText.getText().length();
				if (selectionEnd > 0) {
					monogramEditText.getText().delete(
							selectionEnd - 1, selectionEnd);
				}
				return;
			}
			helper.setMaxLength(monogramEditText, 3);

			fontSizeSeekBar.setEnabled(true);
			// Three or more characters stop formatting. A field longer than 3 is trimmed by one
			// and the limit is lowered to 2.
			if (changedText.length() >= 3) {
				if (monogramEditText.getText().toString().length() > 3) {
					monogramEditText.setText(monogramEditText.getText().toString().substring(0, monogramEditText.getText().toString().length() - 1));
					helper.setMaxLength(monogramEditText, 2);
				}
				return;
			}
			String newFormatedText = TextFormatter.formatByLowerMode(changedText, textPrefix, changedText.length());

			if (newFormatedText != null && previousText != null) {
				if (!newFormatedText.equalsIgnoreCase(previousText)) {
					monogramEditText.setText(newFormatedText.trim());
				}
			}

			monogramEditText.setSelection(monogramEditText
					.getText().toString().trim().length());

			if (textSize < 120) {
				textSize = 120;
			}

			if (newFormatedText.length() == 3 && showToast) {
				helper.showToast("Can't type more then 2 characters");
			}
			monogramEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} else {
			fontSizeSeekBar.setEnabled(true);
			helper.setMaxLength(monogramEditText, 30);
			textSize = 40;
			monogramEditText.getText().toString().replace(textPrefix, "");
			monogramEditText.setPadding(0, 0, 0, 0);
			monogramEditText.setGravity(Gravity.CENTER);
			monogramEditText.setTextSize(
					TypedValue.COMPLEX_UNIT_SP, textSize);
			fontSizeSeekBar.setProgress(textSize - 20);
			monogramEditText.setText(changedText);
			return;
		}

		monogramEditText.getText().toString().length();
	}

	/**
	 * Builds the MonogramItem from the current selections and opens SaveActivity. A preview keeps
	 * its id. Colour indexes are written only when they are 0 or more, so picker colours (-2) and
	 * none (-1) are not stored.
	 */
	private void saveMonogramBean() {
		try {
			outputBean = new MonogramItem();
			if (isPreview) {
				outputBean.setId(previewBean.getId());
			}
			outputBean.setImagePath(savedPath);
			scanMediaFile(savedPath);

			outputBean.setSavedDate(timestamp);
			// A photo background stores its copied image path and forces the pattern fields to -1
			// and not selected, so the pattern branch below is skipped.
			if (backgroundMode == 1) {
				outputBean.setIsFromGallery(1);
				outputBean.setGalleryImagePath(savedImagePath);
				patternIndex = -1;
				patternColorIndex = -1;
				outputBean.setIsPatternSelected(0);
				outputBean.setPatternIndex(patternIndex);
				outputBean.setPatternColorIndex(patternColorIndex);
			}

			if (patternIndex > -1) {
				outputBean.setIsPatternSelected(1);
				outputBean.setPatternIndex(patternIndex);
				if (patternColorIndex > -1) {
					outputBean.setPatternColorIndex(patternColorIndex);
				}

				// The category stored is the one the pattern came from (savedCategoryIndex). The
				// selected flag is then cleared on the category being browsed.
				outputBean.setCategoryId(AppSingleton.categoryList.get(savedCategoryIndex).getId());
				AppSingleton.categoryList.get(categoryIndex).setSelected(false);
			}
			if (shapeIndex > -1) {
				outputBean.setIsShapeSelected(1);
				outputBean.setShapeIndex(shapeIndex);
				if (shapeColorIndex > -1) {
					outputBean.setShapeColorIndex(shapeColorIndex);
				}
			}
			shapeText = monogramEditText.getText().toString();

			if (shapeText != null && shapeText.length() > 0) {
				outputBean.setIsTextExist(1);
				outputBean.setShapeText(shapeText);
				outputBean.setFontSize(textSize);
				if (fontIndex > -1) {
					outputBean.setIsFontSelected(1);
					outputBean.setFontIndex(fontIndex);
					outputBean.setFontName(fontPath);
					if (textColorIndex > -1) {
						outputBean.setFontColorIndex(textColorIndex);
					}
				} else {
					clearMonogram();
				}
			}
			// Any exception while building is printed and swallowed, and SaveActivity is then not
			// opened.
			openSaveScreen(outputBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the watermark. hideUi passes true, when the bars are gone; showUi passes false. With
	 * room, the first call pins it bottom-right with a 10sdp margin, and later calls set y to the
	 * footer's position plus its height. Without room, it moves to 40sdp above the footer top
	 * after 500 ms, once the footer is back.
	 */
	private void positionWatermark(boolean moreRoom) {
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		if (moreRoom) {
			if (firstLayout) {
				int bottomMargin = Math.round(getResources().getDimension(R.dimen._10sdp));
				lp.bottomMargin = bottomMargin;
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				watermarkLayout.setLayoutParams(lp);
				firstLayout = false;
			} else {
				if (watermarkY <= 0) {
					watermarkY = (int) (footerView.getY() + footerHeight);
				}
				watermarkLayout.setY(watermarkY);
			}
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int bottomMargin = Math.round(getResources().getDimension(R.dimen._40sdp));
					watermarkLayout.setY(footerView.getY() - bottomMargin);
					Log.e("Pos : ", watermarkLayout.getY() + " ---> " + footerView.getY() + " ---> " + Math.round(getResources().getDimension(R.dimen._65sdp)));
				}
			}, 500L);
		}
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleText = (TextView) toolbar.findViewById(R.id.txtTitle);
		titleText.setText(getString(R.string.lbl_monogram));

		leftToolbarText = (TextView) toolbar.findViewById(R.id.txtTBLeft);
		leftToolbarText.setText(getString(R.string.lbl_cancel));
		leftToolbarText.setOnClickListener(this);

		rightToolbarText = (TextView) toolbar.findViewById(R.id.txtTBRight);
		// onClick reads this label. "Save" starts the capture and "Next" moves on to the
		// backgrounds panel, so previews open ready to save.
		rightToolbarText.setText(isPreview ? getString(R.string.lbl_save) : getString(R.string.lbl_next));
		rightToolbarText.setOnClickListener(this);
	}

	/**
	 * The layout flags are restored at once and any pending hide is cancelled. The bars come back
	 * 300 ms later through showUiRunnable.
	 */
	@SuppressLint("InlinedApi")
	private void showUi() {
		// Show the system bar
		monogramBackground.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		uiVisible = true;
		handler.removeCallbacks(hideUiRunnable);
		handler.postDelayed(showUiRunnable, 300L);

		positionWatermark(false);
	}

	private void toggleUi() {
		if (uiVisible) {
			hideUi();
		} else {
			showUi();
		}
	}

	/**
	 * Order matters here. restoreState must run before populatePatternItems because categoryIndex
	 * picks the asset folder. The adapters must exist before the apply* calls, which refresh them.
	 * This method also runs again from onProductPurchased.
	 */
	private void initRecyclers() {
		try {
			// Read again here because onProductPurchased also calls this method.
			isPreview = getIntent().hasExtra("previewItemBean");

			// The watermark shows unless the remove-watermark product is owned.
			if (!prefs.getBoolean("sku.monogram.remove.watermark")) {
				watermarkImage.setVisibility(View.VISIBLE);
				watermarkLayout.setVisibility(View.VISIBLE);
			} else {
				watermarkImage.setVisibility(View.GONE);
				watermarkLayout.setVisibility(View.GONE);
			}
			restoreState();
			populatePatternItems();

			categoryAdapter = new CategoryAdapter(this, AppSingleton.categoryList);
			LinearLayoutManager besCategoryLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			patternCategoryList.setLayoutManager(besCategoryLayoutManager);
			patternCategoryList.setAdapter(categoryAdapter);

			CategoryItem aCategory = null;

			// categoryIndex is never negative after restoreState, so both branches pick
			// categoryList.get(categoryIndex).
			if (categoryIndex > 0) {
				aCategory = AppSingleton.categoryList.get(categoryIndex);
			} else {
				aCategory = AppSingleton.categoryList.get(0);
			}

			aCategory.setSelected(true);
			categoryAdapter.notifyDataSetChanged();

			patternAdapter = new PatternAdapter(this, patternItems, AppSingleton.categoryList.get(categoryIndex).getId());
			LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			patternList.setLayoutManager(layoutManager);
			patternList.setAdapter(patternAdapter);
			patternList.setNestedScrollingEnabled(false);
			patternAdapter.notifyDataSetChanged();

			patternColorAdapter = new BackdropColorPaletteAdapter();
			LinearLayoutManager bestColorLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			patternColorList.setLayoutManager(bestColorLayoutManager);
			patternColorList.setAdapter(patternColorAdapter);
			patternColorAdapter.notifyDataSetChanged();

			shapeColorAdapter = new SimpleColorPaletteAdapter();
			LinearLayoutManager shapeColorLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			shapeColorList.setLayoutManager(shapeColorLayoutManager);
			shapeColorList.setAdapter(shapeColorAdapter);
			shapeColorAdapter.notifyDataSetChanged();

			fontColorAdapter = new ColorPaletteAdapter();
			LinearLayoutManager fontColorLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			fontColorList.setLayoutManager(fontColorLayoutManager);
			fontColorList.setAdapter(fontColorAdapter);
			fontColorAdapter.notifyDataSetChanged();

			shapeAdapter = new PatternGridAdapter(this);
			LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			shapeList.setLayoutManager(shapeLayoutManager);
			shapeList.setAdapter(shapeAdapter);
			shapeAdapter.notifyDataSetChanged();

			fontAdapter = new FontAdapter(this);
			LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
			fontList.setLayoutManager(fontLayoutManager);
			fontList.setAdapter(fontAdapter);
			fontAdapter.notifyDataSetChanged();

			// Each colour step tints a bitmap that the step before it loads: applyBackground fills
			// backgroundBitmap and showShapeImage fills shapeBitmap. Swapping a pair would tint a
			// missing or stale bitmap.
			applyBackground();
			applyBackgroundColor();
			showShapeImage();
			applyShapeColor();
			applyFont();
			applyTextColorValue();
			// From here on, picking a pattern respects each pattern's free flag, even when the
			// preview was one of the monogramIds.
			isProMonogram = false;
			fontPath = AppConstants.fontsFolder + AppConstants.pathSeparator + AppSingleton.fontItemList.get(fontIndex).getFileName();
			AppSingleton.fontItemList.get(fontIndex).setSelected(true);
			Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
			monogramEditText.setTypeface(typeface);

			// A new monogram opens straight into the keyboard panel, with the label set to Next.
			if (!isPreview) {
				monogramEditText.setEnabled(true);
				showPanel(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Panels: 0 backgrounds, 1 shapes, 2 fonts, 3 and 6 keyboard, 4 upgrade, 5 back to menu. Every
	 * case sets each panel, colour row and menu icon, so the result never depends on the panel
	 * shown before. The footer is hidden only for 0 and 2.
	 */
	private void showPanel(int panelIndex) {
		switch (panelIndex) {
		case 0:
			footerLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.VISIBLE);
			shapeLayout.setVisibility(View.GONE);
			fontLayout.setVisibility(View.GONE);
			patternMenuIcon.setSelected(true);
			shapeMenuIcon.setSelected(false);
			fontMenuIcon.setSelected(false);
			keyMenuIcon.setSelected(false);
			proMenuIcon.setSelected(false);
			patternColorLayout.setVisibility(View.GONE);
			fontColorLayout.setVisibility(View.GONE);
			shapeColorLayout.setVisibility(View.GONE);
			monogramEditText.setEnabled(true);
			rightToolbarText.setText(getString(R.string.lbl_save));
			break;
		case 1:
			footerLayout.setVisibility(View.VISIBLE);
			shapeLayout.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.GONE);
			fontLayout.setVisibility(View.GONE);
			patternMenuIcon.setSelected(false);
			shapeMenuIcon.setSelected(true);
			fontMenuIcon.setSelected(false);
			keyMenuIcon.setSelected(false);
			proMenuIcon.setSelected(false);
			patternColorLayout.setVisibility(View.GONE);
			fontColorLayout.setVisibility(View.GONE);
			shapeColorLayout.setVisibility(View.VISIBLE);
			monogramEditText.setEnabled(true);
			rightToolbarText.setText(getString(R.string.lbl_save));
			break;
		case 2:
			footerLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
			shapeLayout.setVisibility(View.GONE);
			fontLayout.setVisibility(View.VISIBLE);
			patternMenuIcon.setSelected(false);
			shapeMenuIcon.setSelected(false);
			fontMenuIcon.setSelected(true);
			keyMenuIcon.setSelected(false);
			proMenuIcon.setSelected(false);
			patternColorLayout.setVisibility(View.GONE);
			fontColorLayout.setVisibility(View.VISIBLE);
			shapeColorLayout.setVisibility(View.GONE);
			monogramEditText.setEnabled(true);
			rightToolbarText.setText(getString(R.string.lbl_save));
			break;
		case 3:
		case 6:
			footerLayout.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.GONE);
			shapeLayout.setVisibility(View.GONE);
			fontLayout.setVisibility(View.GONE);
			patternMenuIcon.setSelected(false);
			shapeMenuIcon.setSelected(false);
			fontMenuIcon.setSelected(false);
			keyMenuIcon.setSelected(true);
			proMenuIcon.setSelected(false);
			patternColorLayout.setVisibility(View.GONE);
			fontColorLayout.setVisibility(View.GONE);
			shapeColorLayout.setVisibility(View.GONE);
			monogramEditText.setEnabled(true);
			// The keyboard panels hide the cursor, show the soft keyboard and set the right label
			// to Next. Every other panel sets it to Save.
			monogramEditText.setCursorVisible(false);
			helper.showSoftKeyboard();

			rightToolbarText.setText(getString(R.string.lbl_next));
			break;
		case 4:
			footerLayout.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.GONE);
			shapeLayout.setVisibility(View.GONE);
			fontLayout.setVisibility(View.GONE);
			patternMenuIcon.setSelected(false);
			shapeMenuIcon.setSelected(false);
			fontMenuIcon.setSelected(false);
			keyMenuIcon.setSelected(false);
			proMenuIcon.setSelected(true);
			patternColorLayout.setVisibility(View.GONE);
			fontColorLayout.setVisibility(View.GONE);
			shapeColorLayout.setVisibility(View.GONE);
			monogramEditText.setEnabled(true);
			rightToolbarText.setText(getString(R.string.lbl_save));

			showUpgradeDialog();
			break;
		case 5:
			footerLayout.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.GONE);
			shapeLayout.setVisibility(View.GONE);
			fontLayout.setVisibility(View.GONE);
			patternMenuIcon.setSelected(false);
			shapeMenuIcon.setSelected(false);
			fontMenuIcon.setSelected(false);
			keyMenuIcon.setSelected(false);
			proMenuIcon.setSelected(false);
			patternColorLayout.setVisibility(View.GONE);
			fontColorLayout.setVisibility(View.GONE);
			shapeColorLayout.setVisibility(View.GONE);
			monogramEditText.setEnabled(true);
			rightToolbarText.setText(getString(R.string.lbl_save));
			break;
		default:
			break;
		}
	}

	/**
	 * Removing before posting means only the latest delay counts. Repeated touches keep pushing
	 * the hide back.
	 */
	private void scheduleHideUi(int delayMillis) {
		handler.removeCallbacks(delayedHideRunnable);
		handler.postDelayed(delayedHideRunnable, delayMillis);
	}

	// Lets the media scanner pick up the saved file
	private void scanMediaFile(String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		sendBroadcast(intent);
	}

	/**
	 * While the keyboard is up, one call only closes it, and the next call hides the bars. The
	 * system flags follow after 300 ms, and any pending show is cancelled so it cannot undo the
	 * hide.
	 */
	private void hideUi() {
		if (keyboardVisible) {
			hideKeyboard();
		} else {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
			footerView.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			toolBarLayout.setVisibility(View.GONE);
			uiVisible = false;
			hideKeyboard();
			handler.removeCallbacks(showUiRunnable);
			handler.postDelayed(hideUiRunnable, 300L);
			positionWatermark(true);
		}
	}

	/**
	 * Rebuilds patternItems from the asset folder named by the browsed category's id. The first
	 * getFreeLimit entries are free: with a limit of 5 and 12 files, items 0 to 4 are free and 5
	 * to 11 are not.
	 */
	private void populatePatternItems() {
		int catfolder = AppSingleton.categoryList.get(categoryIndex).getId();
		int paidItems = AppSingleton.categoryList.get(categoryIndex).getFreeLimit();
		patternNames = new ArrayList<String>(
						Arrays.asList(helper.listAssets(AppConstants.patternsFolder
										+ AppConstants.densityFolder + AppConstants.pathSeparator
										+ catfolder)));

		patternItems.clear();
		for (int i = 0; i < patternNames.size(); i++) {
			PatternItem aItem = new PatternItem();
			aItem.setId(i);
			aItem.setFileName(patternNames.get(i));
			aItem.setSelected(false);

			if (i < paidItems) {
				aItem.setFree(true);
			} else {
				aItem.setFree(false);
			}
			patternItems.add(aItem);
		}
	}

	/**
	 * Needs setContentView, helper and prefs in place first. It ends by running initRecyclers, so
	 * the whole editor is built in this one call.
	 */
	private void bindViews() {
		rootView = (FrameLayout) findViewById(R.id.layMonoRootView);
		monogramBackground = (ImageView) findViewById(R.id.imgmonogramBGView);
		shapeImage = (ImageView) findViewById(R.id.imgmonogramShapeView);
		watermarkCloseButton = (ImageView) findViewById(R.id.imgWMClose);
		watermarkLayout = (LinearLayout) findViewById(R.id.layWaterMark);
		watermarkLayout.setOnClickListener(this);
		monogramEditText = (EditText) findViewById(R.id.edtMonogramText);
		monogramEditText.setOnClickListener(this);
		monogramEditText.setCursorVisible(false);
		// Fires on every change, including the setText calls from applyTextFormat and applyFont.
		// Fonts outside the three layout families return early after a reset to 40 sp.
		monogramEditText.addTextChangedListener(new TextWatcher() {
			private String previousText = "";

			@Override
			public void afterTextChanged(Editable s) {
				helper.logDebug("afterTextChanged");
				if (!AppSingleton.fontItemList.get(fontIndex).getFileName().contains("mono_main")
						&& !AppSingleton.fontItemList.get(fontIndex).getFileName().contains("Diagramm3White")) {
					if (!AppSingleton.fontItemList.get(fontIndex).getFileName().contains("Diagramm2")) {
						fontSizeSeekBar.setEnabled(true);
						helper.setMaxLength(monogramEditText, 30);
						textSize = 40;
						monogramEditText.getText().toString().replace(textPrefix, "");
						monogramEditText.setPadding(0, 0, 0, 0);
						monogramEditText.setGravity(Gravity.CENTER);
						monogramEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
						fontSizeSeekBar.setProgress(textSize - 20);
						return;
					}
					// Diagramm2 takes letters only. Deleting the trailing non-letter fires this
					// watcher again with the shorter text.
					if (s.toString().length() > 0 && !s.toString()
							.substring(s.toString().length() - 1).matches(letterPattern)) {
						Toast.makeText(CreateMonogramActivity.this,
								"Only Alphabet character is supported to this font style", Toast.LENGTH_SHORT).show();
						int selectionEnd = monogramEditText.getText().length();
						if (selectionEnd > 0) {
							monogramEditText.getText().delete(selectionEnd - 1, selectionEnd);
						}
						return;
					}
					helper.setMaxLength(monogramEditText, 3);
					fontSizeSeekBar.setEnabled(true);
					if (s.toString().length() >= 3) {
						if (monogramEditText.getText().toString().length() > 3) {
							monogramEditText.setText(monogramEditText.getText().toString()
									.substring(0, monogramEditText.getText().toString().length() - 1));
							helper.setMaxLength(monogramEditText, 2);
						}
						return;
					}
					String newFormatedText = TextFormatter.formatByLowerMode(s.toString(), textPrefix,
							s.toString().length());
					if (newFormatedText != null) {
						// previousText is updated before setText. When setText re-enters this
						// watcher with the same formatted text, nothing is rewritten, so the loop
						// stops after one pass.
						if (previousText != null && !newFormatedText.equalsIgnoreCase(previousText)) {
							previousText = newFormatedText;
							monogramEditText.setText(previousText.trim());
						}
					}
					monogramEditText.setSelection(monogramEditText.getText().toString()
							.trim().length());
					if (textSize < 120) {
						textSize = 120;
					}
					if (newFormatedText.length() == 3) {
						helper.showToast("Can't type more then 2 characters");
					}
					monogramEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					if (monogramEditText.getText().toString().length() != 0) {
						return;
					}
				} else {
					fontSizeSeekBar.setEnabled(true);
					// Same four-character cap as applyTextFormat for mono_main and Diagramm3White,
					// followed by formatByMode and the same padding from the "aB!" sample.
					if (s.toString().length() >= 4) {
						if (monogramEditText.getText().toString().length() > 4) {
							monogramEditText.setText(monogramEditText.getText().toString()
									.substring(0, monogramEditText.getText().toString().length() - 1));
							helper.setMaxLength(monogramEditText, 4);
						}
						return;
					}
					helper.setMaxLength(monogramEditText, 4);
					String newFormatedText = TextFormatter.formatByMode(s.toString(), textPrefix,
							s.toString().length());
					if (newFormatedText != null) {
						if (previousText != null && !newFormatedText.equalsIgnoreCase(previousText)) {
							previousText = newFormatedText;
							monogramEditText.setText(previousText.trim());
						}
					}
					monogramEditText.setSelection(monogramEditText.getText().toString()
							.trim().length());
					if (textSize < 120) {
						textSize = 120;
					}
					monogramEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
					Rect bounds = new Rect();
					Paint textPaint = monogramEditText.getPaint();
					textPaint.getTextBounds("aB!", 0, 3, bounds);
					int width = bounds.width();
					helper.logDebug("afterTextChanged width " + width);
					width = width + bounds.left;
					if (newFormatedText.length() < 3) {
						if (AppSingleton.fontItemList.get(fontIndex).getFileName().contains("mono_main")) {
							monogramEditText.setPadding(-width, 0, 0, 0);
						} else if (AppSingleton.fontItemList.get(fontIndex).getFileName().contains("Diagramm3White")) {
							monogramEditText.setPadding(0, 0, 0, 0);
						}
					} else if (AppSingleton.fontItemList.get(fontIndex).getFileName().contains("mono_main")) {
						monogramEditText.setPadding(0, 0, 0, 0);
					} else if (AppSingleton.fontItemList.get(fontIndex).getFileName().contains("Diagramm3White")) {
						monogramEditText.setPadding(0, 0, -(width / 2), 0);
						if (newFormatedText.length() == 4) {
							helper.showToast("Can't type more then 3 characters");
						}
					}
					if (monogramEditText.getText().toString().length() != 0) {
						return;
					}
				}
				// Reached only when the field ends empty, since both branches return while text
				// remains. Clearing previousText lets the same letters be formatted again after a
				// clear.
				previousText = "";
			}

			// Moves the caret to the end of the trimmed text before each change, so typing always
			// works at the end.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				monogramEditText.setSelection(monogramEditText.getText().toString().trim()
						.length());
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		bannerAdsLayout = (LinearLayout) findViewById(R.id.layBannerAds);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				watermarkLayout.getVisibility();
			}
		}, 500L);
		footerView = findViewById(R.id.mFooterView);
		footerView.setOnClickListener(null);
		// The footer's height is zero until layout, so it is read 500 ms later for
		// positionWatermark.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				footerHeight = footerView.getHeight();
			}
		}, 500L);
		// Only ASCII characters are accepted
		monogramEditText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Deletions pass. A chunk with even one non-ASCII character is refused whole, so
				// pasting "a" followed by an accented letter inserts nothing.
				if (source.equals("")) {
					return source;
				}
				if (source.toString().matches("[\\x00-\\x7F]+")) {
					return source;
				}
				return "";
			}
		} });
		monogramEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Enter or the Done action moves to the font panel. Returning false lets the
				// default editor action handling go on.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
					rightToolbarText.setText(getString(R.string.lbl_save));
					showPanel(2);
				}
				return false;
			}
		});
		monogramEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				monogramEditText.setSelection(monogramEditText.getText().toString().trim()
						.length());
				return false;
			}
		});
		monogramEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					monogramEditText.setSelection(monogramEditText.getText().toString()
							.trim().length());
				}
			}
		});
		// A view keeps a single click listener, so this one replaces the listener set on the field
		// earlier. Taps on the field show the soft keyboard.
		monogramEditText.setOnClickListener(view -> onEditTextClick(view));
		footerLayout = (LinearLayout) findViewById(R.id.layRootFooter);
		toolBarLayout = (LinearLayout) findViewById(R.id.layRootToolBar);
		patternButton = (LinearLayout) findViewById(R.id.laybtnPattern);
		patternButton.setOnClickListener(this);
		shapeButton = (LinearLayout) findViewById(R.id.laybtnShape);
		shapeButton.setOnClickListener(this);
		fontButton = (LinearLayout) findViewById(R.id.laybtnFonts);
		fontButton.setOnClickListener(this);
		keyboardButton = (LinearLayout) findViewById(R.id.laybtnKeyboard);
		keyboardButton.setOnClickListener(this);
		upgradeProButton = (LinearLayout) findViewById(R.id.laybtnUpgradePro);
		upgradeProButton.setOnClickListener(this);
		patternBackLayout = (LinearLayout) findViewById(R.id.layPatternBackToMenu);
		patternBackLayout.setOnClickListener(this);
		categoriesLayout = (LinearLayout) findViewById(R.id.layCategories);
		categoriesLayout.setOnClickListener(null);
		fontScaleLayout = (LinearLayout) findViewById(R.id.layFontScaleView);
		fontScaleLayout.setOnClickListener(null);
		backgroundLayout = (LinearLayout) findViewById(R.id.layBackgroundView);
		shapeLayout = (LinearLayout) findViewById(R.id.layShapeView);
		fontLayout = (LinearLayout) findViewById(R.id.layFontView);
		patternColorLayout = (LinearLayout) findViewById(R.id.layPatternColor);
		shapeColorLayout = (LinearLayout) findViewById(R.id.layShapeColor);
		fontColorLayout = (LinearLayout) findViewById(R.id.layFontColor);
		patternLayout = (LinearLayout) findViewById(R.id.layPattern);
		shapeContainer = (LinearLayout) findViewById(R.id.layShape);
		shapeContainer.setOnClickListener(null);
		fontContainer = (LinearLayout) findViewById(R.id.layFont);
		paletteButton = (ImageView) findViewById(R.id.imgPalette);
		paletteButton.setOnClickListener(this);
		paletteShapeButton = (ImageView) findViewById(R.id.imgPaletteShapeColor);
		paletteShapeButton.setOnClickListener(this);
		palettePatternButton = (ImageView) findViewById(R.id.imgPalettePatternColor);
		palettePatternButton.setOnClickListener(this);
		resetPatternColorText = (TextView) findViewById(R.id.imgResetPatternColor);
		resetPatternColorText.setOnClickListener(this);
		resetFontColorText = (TextView) findViewById(R.id.imgResetFontnColor);
		resetFontColorText.setOnClickListener(this);
		resetShapeColorText = (TextView) findViewById(R.id.imgResetShapeColor);
		resetShapeColorText.setOnClickListener(this);
		resetPatternButton = (ImageView) findViewById(R.id.imgResetPattern);
		resetPatternButton.setOnClickListener(this);
		resetShapeText = (TextView) findViewById(R.id.imgResetShape);
		resetShapeText.setOnClickListener(this);
		resetFontText = (TextView) findViewById(R.id.imgResetFont);
		resetFontText.setOnClickListener(this);
		patternMenuIcon = (ImageView) findViewById(R.id.imgMenuIconPattern);
		shapeMenuIcon = (ImageView) findViewById(R.id.imgMenuIconShape);
		fontMenuIcon = (ImageView) findViewById(R.id.imgMenuIconFont);
		keyMenuIcon = (ImageView) findViewById(R.id.imgMenuIconKey);
		proMenuIcon = (ImageView) findViewById(R.id.imgMenuIconPro);
		patternBackButton = (ImageView) findViewById(R.id.imgPatternBackToMenu);
		patternBackButton.setOnClickListener(this);
		fontBackButton = (ImageView) findViewById(R.id.imgFontBackToMenu);
		fontBackButton.setOnClickListener(this);
		shapeBackButton = (ImageView) findViewById(R.id.imgShapeBackToMenu);
		shapeBackButton.setOnClickListener(this);
		galleryButton = (ImageView) findViewById(R.id.imgGallery);
		galleryButton.setOnClickListener(this);
		cameraButton = (ImageView) findViewById(R.id.imgCamera);
		cameraButton.setOnClickListener(this);
		fontSizeSeekBar = (SeekBar) findViewById(R.id.sbFontSize);
		minSizeText = (TextView) findViewById(R.id.txtMinSize);
		minSizeText.setOnClickListener(this);
		plusSizeText = (TextView) findViewById(R.id.txtPlusSize);
		plusSizeText.setOnClickListener(this);
		patternColorList = (RecyclerView) findViewById(R.id.rvPatternColor);
		patternList = (RecyclerView) findViewById(R.id.rvPattern);
		patternCategoryList = (RecyclerView) findViewById(R.id.rvPatternCategory);
		fontColorList = (RecyclerView) findViewById(R.id.rvFontColor);
		fontList = (RecyclerView) findViewById(R.id.rvFont);
		shapeColorList = (RecyclerView) findViewById(R.id.rvShapeColor);
		shapeList = (RecyclerView) findViewById(R.id.rvShapes);
		fontSizeLayout = (LinearLayout) findViewById(R.id.llFontSize);
		// The listeners are created before initRecyclers builds the adapters, and they write this
		// activity's index fields.
		categoryClickListener = new CategoryClickListener(this);
		patternClickListener = new PatternClickListener(this);
		shapeClickListener = new ShapeClickListener(this);
		fontClickListener = new FontClickListener(this);
		patternColorClickListener = new PatternColorClickListener(this);
		shapeColorClickListener = new ShapeColorClickListener(this);
		fontColorClickListener = new FontColorClickListener(this);
		watermarkImage = (ImageView) findViewById(R.id.imgWaterMark);
		watermarkImage.setOnClickListener(this);
		// setupToolbar must run before initRecyclers, because showPanel there writes
		// rightToolbarText.
		hideUpgradeButtonIfPro();
		setupToolbar();
		initRecyclers();
		uiVisible = true;
		monogramBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleUi();
			}
		});
		// Set again after initRecyclers, which may have changed textSize through restoreState.
		fontSizeSeekBar.setProgress(textSize - 20);
		fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress plus 20 gives the size, so 0 to 100 maps to 20 to 120 sp. For the mono
				// and Diagramm3White fonts the padding is zeroed while dragging, and applyFont
				// recomputes it on release.
				textSize = progress + 20;
				if (currentFontPath.contains("mono")
						|| currentFontPath.contains("Diagramm3White")) {
					monogramEditText.setPadding(0, 0, 0, 0);
				}
				monogramEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (currentFontPath.contains("mono")
						|| currentFontPath.contains("Diagramm3White")) {
					applyFont();
				}
			}
		});
	}

	private void onEditTextClick(View pressedEditText) {
		helper.showSoftKeyboard();
	}

	/**
	 * Blank or whitespace-only entries are refused with a toast. Otherwise the trimmed text is
	 * stored, the font panel opens, and the formatting runs 300 ms later on the main thread.
	 */
	private void onInitialTextOk(EditText editText, View pressedOk) {
		if (!editText.getText().toString().trim().equalsIgnoreCase("")) {
			rightToolbarText
							.setText(getString(R.string.lbl_save));
			showPanel(2);
			monogramText = editText.getText().toString().trim();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					applyTextFormat(monogramText, "", false);
				}
			}, 300L);

			if ((initialEditDialog != null)
							&& (initialEditDialog.isShowing())) {
				initialEditDialog.dismiss();
			}
		} else {
			Toast.makeText(this, "Please enter character", Toast.LENGTH_SHORT)
							.show();
		}
	}

	/**
	 * Built and shown only when no discard dialog exists. Both buttons dismiss it and null the
	 * field.
	 */
	private void showDiscardDialog() {
		if (discardDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater
					.inflate(R.layout.dialog_discard_monogram, null);
			builder.setView(dialogView);

			if (prefs.getBoolean("sku.monogram.remove.ads")) {
				PreferenceHelper preferenceHelper = prefs;
				if (preferenceHelper == null || !preferenceHelper.getBoolean("sku.monogram.remove.ads")) {
					prefs.getBoolean("sku.monogram.buy.all");
				}
			}

			final Button btnDiscard = (Button) dialogView.findViewById(R.id.btnDiscard);
			Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);

			btnDiscard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (discardDialog != null) {
						discardDialog.dismiss();
					}

					discardDialog = null;

					// isSaveUpdate starts as saveRequested. For a preview, the returned bean is
					// outputBean when a save was requested in the last broadcast; otherwise it is
					// the current previewBean, with isSaveUpdate forced true if any earlier save
					// came in.
					final Bundle extras = new Bundle();
					extras.putBoolean("isSaveUpdate", saveRequested);

					Intent i = new Intent();
					if (isPreview) {
						helper.logDebug("IS_DATA_SAVE "
								+ saveRequested);

						Gson jsnConverter = new Gson();
						if (saveRequested) { // if update
							previewBean = outputBean;
							extras.putString("previewItemBean",
									jsnConverter.toJson(previewBean));
							helper.logDebug("IS_DATA_SAVE FRESH"
									+ previewBean.getShapeColorIndex());
							helper.logDebug("IS_DATA_SAVE OLD"
									+ previewBean.getImagePath());
							helper.logDebug("IS_DATA_SAVE FRESH ");
						} else { // if not update
							if (saveUpdated) {
								extras.putBoolean("isSaveUpdate", true);
							}
							extras.putString("previewItemBean",
											jsnConverter.toJson(previewBean));

							helper.logDebug("IS_DATA_SAVE OLD"
									+ previewBean.getShapeColorIndex());
							helper.logDebug("IS_DATA_SAVE OLD"
									+ previewBean.getImagePath());
							helper.logDebug("IS_DATA_SAVE OLD ");
						}
					}
					i.putExtras(extras);
					setResult(RESULT_OK, i);

					// The static flags are cleared before finishing, so the next instance of this
					// screen starts with no save pending.
					saveRequested = false;
					saveUpdated = false;
					finish();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (discardDialog != null) {
						discardDialog.dismiss();
					}

					discardDialog = null;
				}
			});

			discardDialog = builder.create();
			discardDialog.setCancelable(false);

			if ((discardDialog != null)
					&& (!discardDialog.isShowing())) {
				discardDialog.show();
			}
		}
	}

	/**
	 * Asks for the camera plus image storage access: READ_MEDIA_IMAGES from Android 13,
	 * WRITE_EXTERNAL_STORAGE before. If either is denied, nothing happens.
	 */
	private void requestCameraPermission() {
		String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
		Dexter.withActivity(this).withPermissions(Manifest.permission.CAMERA, PERMISSION).withListener(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				if (report.areAllPermissionsGranted()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
					// The empty MediaStore row supplies the capture's output Uri. It is also kept
					// in AppConstants.appUri, which onActivityResult falls back to when imageUri
					// is null.
					imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					Log.e("URI PASS>>>>>>>", "" + String.valueOf(imageUri));
					AppConstants.appUri = imageUri;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 2);
				}
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).check();
	}

	/**
	 * Opens an image chooser with galleryRequestCode once storage or media access is granted. A
	 * denial does nothing.
	 */
	private void pickFromGallery() {
		String PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
		Dexter.withActivity(this).withPermission(PERMISSION).withListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(PermissionGrantedResponse response) {
				Intent intent = new Intent();
				// Sets the type as image/*. This ensures only components of type image are selected
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), galleryRequestCode);
			}

			@Override
			public void onPermissionDenied(PermissionDeniedResponse response) {
			}

			@Override
			public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).check();
	}

	/**
	 * Does nothing while the billing manager is not ready. The result comes back through the
	 * PurchaseListener callbacks, onProductPurchased on success.
	 */
	public void launchPurchase(String skuItem, int action) {
		if (((AppSingleton) getApplication()).getBillingManager().isReady()) {
			helper.logDebug("Upgrade button clicked; launching purchase flow for upgrade.");

			if (skuItem == null) return;
			AppSingleton app = (AppSingleton) getApplication();
			app.getBillingManager().launchPurchaseFlow(this, skuItem, this, false);
		}
	}

	/**
	 * Rebuilds the items and a new adapter for the browsed category and marks only that category
	 * selected. patternIndex and savedCategoryIndex are left alone, so the applied background
	 * stays.
	 */
	void refreshPatternList() {
		populatePatternItems();
		patternAdapter = new PatternAdapter(this, patternItems, AppSingleton.categoryList.get(categoryIndex).getId());
		patternList.setAdapter(patternAdapter);
		patternList.setNestedScrollingEnabled(false);
		patternAdapter.notifyDataSetChanged();

		for (int i = 0; i < AppSingleton.categoryList.size(); i++) {
			AppSingleton.categoryList.get(i).setSelected(false);
		}
		AppSingleton.categoryList.get(categoryIndex).setSelected(true);
		categoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Index 1 or more reads colorHexList, -2 uses the picker colour, 0 is white, and anything
	 * else, including -1, is black. Index 3 gives colorHexList.get(3).
	 */
	void applyTextColorValue() {
		if (textColorIndex > 0) {
			monogramEditText.setTextColor(Color.parseColor(AppSingleton.colorHexList.get(textColorIndex)));
		} else if (textColorIndex == -2) {
			monogramEditText.setTextColor(textColorPick);
		} else if (textColorIndex == 0) {
			monogramEditText.setTextColor(Color.WHITE);
		} else {
			monogramEditText.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Sets the typeface from fontIndex and reformats the field for that font family. Stashed text
	 * from clearMonogram is written back first, so it gets formatted too.
	 */
	void applyFont() {
		if (restoreText) {
			monogramEditText.setText(originalText);
			restoreText = Boolean.FALSE;
		}

		currentFontPath = AppConstants.fontsFolder + AppConstants.pathSeparator + AppSingleton.fontItemList.get(fontIndex).getFileName();
		Typeface typeface = Typeface.createFromAsset(getAssets(), currentFontPath);

		monogramEditText.setTypeface(typeface);

		if (currentFontPath.contains("mono") ||
				currentFontPath.contains("Diagramm3White")) {

			textPrefix = AppSingleton.fontItemList.get(fontIndex).getFontStyle();
			if (monogramEditText.getText().toString() != null
					&& monogramEditText.getText().length() > 0) {
				String inputText = monogramEditText.getText().toString();

				// Removes the TextFormatter layout marks so only the user's characters are counted.
				String cleanedText = inputText.replaceAll(TextFormatter.TAG_OPEN, "")
						.replaceAll(TextFormatter.SLASH, "")
						.replaceAll(TextFormatter.COMMA, "")
						.replaceAll(TextFormatter.TAG_CLOSE, "");

				if (cleanedText.length() == 1) {
					Toast.makeText(this, getString(R.string.plz_enter_2_chr), Toast.LENGTH_SHORT).show();
				} else if (cleanedText.length() == 2) {
					Toast.makeText(this, getString(R.string.plz_enter_1_char), Toast.LENGTH_SHORT).show();
				} else if (cleanedText.length() != 3 && cleanedText.length() > 3 && !cleanedText.contains(".")) {
					Toast.makeText(this, getString(R.string.plz_reenter_3_char), Toast.LENGTH_SHORT).show();
				}

				formattedText = TextFormatter.replaceLeadChar(textPrefix,
						monogramEditText.getText().toString().length(),
						monogramEditText.getText().toString());

				Rect bounds = new Rect();
				Paint textPaint = monogramEditText.getPaint();
				// The measured width of the formatted text sets the same padding offsets that
				// applyTextFormat takes from its fixed sample.
				textPaint.getTextBounds(formattedText, 0, formattedText.length(), bounds);
				int width = bounds.width();
				int left = bounds.left;
				width = width + left;
				textWidth = width;

				if (formattedText.length() < 3) {
					if (AppSingleton.fontItemList.get(fontIndex)
									.getFileName()
									.contains("mono_main")) {
						monogramEditText.setPadding(-width, 0, 0, 0);
					} else if (AppSingleton.fontItemList.get(fontIndex)
							.getFileName().contains("Diagramm3White")) {
						monogramEditText.setPadding(0, 0, 0, 0);
					}
				} else if (AppSingleton.fontItemList.get(fontIndex)
								.getFileName().contains("mono_main")) {
					monogramEditText.setPadding(0, 0, 0, 0);
				} else if (AppSingleton.fontItemList.get(fontIndex).getFileName()
								.contains("Diagramm3White")) {
					monogramEditText.setPadding(0, 0, -(width / 2), 0);
				}

				monogramEditText.setText(formattedText);
			}
		} else if (currentFontPath.contains("Diagramm2")) {
			textPrefix = "<";

			if (monogramEditText.getText().toString() != null
					&& monogramEditText.getText().length() > 0) {
				String inputText = monogramEditText.getText().toString();

				String cleanedText = inputText.replaceAll(TextFormatter.TAG_OPEN, "")
						.replaceAll(TextFormatter.SLASH, "")
						.replaceAll(TextFormatter.COMMA, "")
						.replaceAll(TextFormatter.TAG_CLOSE, "");

				// For Diagramm2, one character asks for one more, and more than 2 without a dot
				// asks to re-enter two.
				if (cleanedText.length() == 1) {
					Toast.makeText(this, getString(R.string.plz_enter_1_char), Toast.LENGTH_SHORT).show();
				} else if (cleanedText.length() != 2 && cleanedText.length() > 2 && !cleanedText.contains(".")) {
					Toast.makeText(this, getString(R.string.plz_reenter_2_char), Toast.LENGTH_SHORT).show();
				}

				String formatted = TextFormatter.replaceLeadChar(textPrefix, monogramEditText.getText().toString().length(), monogramEditText.getText().toString());

				monogramEditText.setText(formatted);
			}
		} else {
			textPrefix = "";

			helper.setMaxLength(monogramEditText, 30);
			if (monogramEditText.getText().toString() != null
					&& monogramEditText.getText().length() > 0) {
				String formatted = TextFormatter.decodeWithMode(textPrefix,
						monogramEditText.getText().toString().length(),
						monogramEditText.getText().toString());

				monogramEditText.setTypeface(typeface);
				monogramEditText.setText(formatted);
			}
		}
		// Only the chosen font is marked selected, and the font colour row is shown.
		for (int i = 0; i < AppSingleton.fontItemList.size(); i++) {
			AppSingleton.fontItemList.get(i).setSelected(false);
		}

		AppSingleton.fontItemList.get(fontIndex).setSelected(true);

		fontAdapter.notifyDataSetChanged();

		if (fontColorLayout.getVisibility() != View.VISIBLE) {
			fontColorLayout.setVisibility(View.VISIBLE);
		}
		monogramEditText.invalidate();
	}

	/**
	 * Tints only pattern backgrounds. The average colour of backgroundBitmap is replaced by the
	 * chosen colour at shadeAlpha and tiled. Index 0 or more reads colorHexList, -2 uses the
	 * picker, and -1 leaves the background as it is.
	 */
	void applyBackgroundColor() {
		if (backgroundMode == 0) {
			if ((patternIndex > -1) && (patternColorIndex > -1)) {
				monogramBackground.setBackground(BitmapUtils.createTiledDrawable(this, BitmapUtils.replaceColor(
						backgroundBitmap, AverageColorUtils
								.getAverageColor(backgroundBitmap), Color
								.parseColor(AppSingleton.colorHexList
										.get(patternColorIndex)), shadeAlpha)));
			} else if ((patternIndex > -1) && (patternColorIndex == -2)) {
				monogramBackground.setBackground(BitmapUtils.createTiledDrawable(this, BitmapUtils.replaceColor(
						backgroundBitmap, AverageColorUtils
								.getAverageColor(backgroundBitmap),
								patternColorPick, shadeAlpha)));
			}
		}

		monogramBackground.invalidate();
	}

	/**
	 * A pattern index of 0 or more loads that file from the browsed category. A paid pattern opens
	 * the upgrade dialog instead, unless isProMonogram is set. The photo branch runs only for a
	 * preview whose bean stored pattern -1, which saveMonogramBean writes for photos.
	 */
	void applyBackground() {
		if (patternIndex >= 0) {
			if (!patternItems.get(patternIndex).isFree()
							&& !isProMonogram) {
				showUpgradeDialog();
			} else {
				backgroundBitmap = BitmapUtils.loadAssetBitmap(this, AppConstants.patternsFolder
								+ AppConstants.densityFolder + AppConstants.pathSeparator
								+ AppSingleton.categoryList.get(categoryIndex).getId() + AppConstants.pathSeparator
								+ patternItems.get(patternIndex).getFileName());

				monogramBackground.setBackground(BitmapUtils.createTiledDrawable(this, backgroundBitmap));

				for (int i = 0; i < patternItems.size(); i++) {
					PatternItem aItem = patternItems.get(i);
					aItem.setSelected(false);
				}
				patternItems.get(patternIndex).setSelected(true);

				patternAdapter.notifyDataSetChanged();

				monogramBackground.invalidate();

				if (patternColorLayout.getVisibility() != View.VISIBLE) {
					patternColorLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (backgroundMode == 1 && isPreview) {
			Uri selectedimage = Uri.parse("file:///" + previewBean.getGalleryImagePath());
			try {
				backgroundBitmap = BitmapUtils.fixExifOrientation(MediaStore.Images.Media.getBitmap(getContentResolver(), selectedimage), savedImagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			BitmapDrawable img = new BitmapDrawable(getResources(), backgroundBitmap);
			monogramBackground.setBackground(img);
			patternColorLayout.setVisibility(View.GONE);
			backgroundMode = 1;
			// After the photo is shown, patternIndex is set to 0 and the colour is cleared, so
			// nothing tints the photo.
			patternIndex = 0;
			patternColorIndex = -1;
			monogramBackground.invalidate();
		}
	}

	/**
	 * Recolours the shape the way applyBackgroundColor recolours the pattern. With no shape
	 * selected nothing changes.
	 */
	void applyShapeColor() {
		if ((shapeIndex > -1) && (shapeColorIndex > -1)) {
			shapeImage.setImageBitmap(BitmapUtils.replaceColor(shapeBitmap, AverageColorUtils
									.getAverageColor(shapeBitmap), Color
									.parseColor(AppSingleton.colorHexList
													.get(shapeColorIndex)), shadeAlpha));
		} else if ((shapeIndex > -1) && (shapeColorIndex == -2)) {
			shapeImage.setImageBitmap(BitmapUtils.replaceColor(shapeBitmap, AverageColorUtils
									.getAverageColor(shapeBitmap),
							shapeColorPick, shadeAlpha));
		}
	}

	/**
	 * Loads the shape file and marks only that shape selected. The shape colour row is shown even
	 * when no shape is chosen.
	 */
	void showShapeImage() {
		if (shapeIndex >= 0) {
			shapeBitmap = BitmapUtils.loadAssetBitmap(this, AppConstants.shapesFolder
								+ AppConstants.densityFolder
								+ AppConstants.pathSeparator
							+ AppSingleton.shapeList
									.get(shapeIndex)
							.getFileName());

			shapeImage.setImageBitmap(shapeBitmap);

			for (int i = 0; i < AppSingleton.shapeList.size(); i++) {
				AppSingleton.shapeList.get(i).setSelected(false);
			}

			AppSingleton.shapeList.get(shapeIndex).setSelected(true);
			shapeAdapter.notifyDataSetChanged();
		}

		shapeImage.invalidate();

		if (shapeColorLayout.getVisibility() != View.VISIBLE) {
			shapeColorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the title and message of the first rating setting into prefs, then calls
	 * showRatingDialog, which reads them back. When the settings or that list are null, nothing
	 * shows and the callback is never called.
	 */
	protected void showFanRatingDialog(final RatingCallback ratingCallback) {
		final AdsSettings settings = adsSettings;
		if (settings != null && settings.getFanTurningOffOn() != null) {
			prefs.putBoolean("getFanTurningOffOn", true);

			final int fanType = settings.getFanTurningOffOn().get(0).getFanType();
			final String fanMsgTitle = settings.getFanTurningOffOn().get(0).getFanTitle();
			final String fanMsgDesc = settings.getFanTurningOffOn().get(0).getFanMessage();
			prefs.putInt("FanType", fanType);
			prefs.putString("FanTitle", fanMsgTitle);
			prefs.putString("FanMessage", fanMsgDesc);

			final String emotionMsgTitle = settings.getFanTurningOffOn().get(0).getEmotionTitle();
			final String emotionMsgDesc = settings.getFanTurningOffOn().get(0).getEmotionMessage();
			prefs.putString("EmotionTitle", emotionMsgTitle);
			prefs.putString("EmotionMessage", emotionMsgDesc);

			final String typoramaMsgTitle = settings.getFanTurningOffOn().get(0).getTyporamaTitle();
			final String typoramaMsgDesc = settings.getFanTurningOffOn().get(0).getTyporamaMessage();
			prefs.putString("TyporamaTitle", typoramaMsgTitle);
			prefs.putString("TyporamaMessage", typoramaMsgDesc);
			showRatingDialog(ratingCallback);
		}
	}

	/**
	 * Toggles the UI, which hides the bars when they are visible, and hides the watermark's close
	 * button so the watermark is captured without it. After 200 ms it grabs the content view's
	 * drawing cache, names the file by the current milliseconds, saves it, then restores the close
	 * button.
	 */
	public void captureAndSave() {
		toggleUi();
		if (!prefs.getBoolean("sku.monogram.remove.watermark")) {
			watermarkImage.setVisibility(View.VISIBLE);
			watermarkLayout.setVisibility(View.VISIBLE);
			watermarkCloseButton.setVisibility(View.GONE);
		} else {
			watermarkImage.setVisibility(View.GONE);
			watermarkLayout.setVisibility(View.GONE);
		}
		try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					View mView = getWindow().getDecorView().findViewById(android.R.id.content);

					mView.setDrawingCacheEnabled(true);
					screenshot = Bitmap.createBitmap(mView.getDrawingCache());
					mView.setDrawingCacheEnabled(false);
					timestamp = "" + System.currentTimeMillis();
					savedFileName = timestamp + ".png";
					savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + AppConstants.savedFolderName + File.separator + savedFileName;
					saveMonogram();

					if (!prefs.getBoolean("sku.monogram.remove.watermark")) {
						watermarkImage.setVisibility(View.VISIBLE);
						watermarkLayout.setVisibility(View.VISIBLE);
						watermarkCloseButton.setVisibility(View.VISIBLE);
					} else {
						watermarkImage.setVisibility(View.GONE);
						watermarkLayout.setVisibility(View.GONE);
					}
				}
			}, 200L);
		} catch (Throwable e) {
			helper.showToast(getString(R.string.msg_monogram_save_failed));
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchasesUpdated(List<Purchase> purchases) {
	}

	/**
	 * Gallery results take the returned Uri. Camera results fall back to AppConstants.appUri if
	 * imageUri is null. Both then load the image and set hasResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (requestCode == galleryRequestCode && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
				imageUri = Uri.parse("" + intent.getData());
				loadCapturedImage();
			} else if (requestCode == 2 && resultCode == RESULT_OK) {
				if (imageUri == null) {
					imageUri = AppConstants.appUri;
				}
				loadCapturedImage();
			} else {
				// Coming back from the store with fanType 1 before the ad delay has elapsed resets
				// hasRate to false, so the rating prompt can show again.
				if (requestCode == 10000) {
					AdsSettings settings = adsSettings;
					if (settings != null && settings.getFanTurningOffOn().get(0).getFanType() == 1
							&& !AppSingleton.getInstance().adDelayElapsed) {
						prefs.putBoolean("hasRate", false);
					}
				}
				return;
			}
			hasResult = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back always opens the discard dialog; super is not called, so back never finishes the screen
	 * directly.
	 */
	@Override
	public void onBackPressed() {
		showDiscardDialog();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.equals(leftToolbarText)) {
				showDiscardDialog();
			} else if (v.equals(rightToolbarText)) {
				logEvent("TapOnNext");
				logEvent("TapOnSave");

				// "Save" starts the capture. "Next" changes the label to Save, hides the keyboard
				// and opens the backgrounds panel.
				if (rightToolbarText.getText().toString()
						.equalsIgnoreCase(getString(R.string.lbl_save))) {
					captureAndSave();
				} else {
					rightToolbarText.setText(getString(R.string.lbl_save));

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							monogramEditText.getWindowToken(), 0);
					showPanel(0);
				}
			} else if (v.equals(patternButton)) {
				logEvent("TapOnBackgrounds");
				showPanel(0);
			} else if (v.equals(shapeButton)) {
				logEvent("TapOnShapes");
				// The rating prompt comes before the shapes panel only when settings exist,
				// neither shapes nor buy-all is owned, fanType is not 0 and the user has not
				// rated. For fanType 2 or 3 either answer then opens the panel; fanType 1 dialog
				// buttons never call the callback.
				if (adsSettings != null
						&& (!prefs.getBoolean("hasRate") || adsSettings.getFanTurningOffOn().get(0).getFanType() != 0)
						&& !prefs.getBoolean("sku.monogram.shapes")
						&& !prefs.getBoolean("sku.monogram.buy.all")
						&& adsSettings.getFanTurningOffOn().get(0).getFanType() != 0
						&& !prefs.getBoolean("hasRate")) {
					showFanRatingDialog(new RatingCallback() {
						@Override
						public void onRatingAccepted() {
							if (adsSettings.getFanTurningOffOn().get(0).getFanType() != 1) {
								showPanel(1);
							}
						}

						@Override
						public void onCancel() {
							if (adsSettings.getFanTurningOffOn().get(0).getFanType() != 1) {
								showPanel(1);
							}
						}
					});
				} else {
					showPanel(1);
				}
			} else if (v.equals(fontButton)) {
				logEvent("TapOnFonts");
				showPanel(2);
			} else if (v.equals(keyboardButton)) {
				logEvent("TapOnKeyboard");
				showPanel(6);
			} else if (v.equals(upgradeProButton)) {
				logEvent("TapOnUpgradePro");
				showPanel(4);
			} else if (v.equals(patternBackButton) || v.equals(fontBackButton) || v.equals(shapeBackButton)) {
				showPanel(5);
			} else if (v.equals(resetPatternColorText)) {
				applyPatternBackground();
			} else if (v.equals(resetPatternButton)) {
				resetPatternBackground();
			} else if (v.equals(resetFontColorText)) {
				resetTextColor();
			} else if (v.equals(resetShapeColorText)) {
				applyShape();
			} else if (v.equals(resetShapeText)) {
				resetShape();
			} else if (v.equals(resetFontText)) {
				clearMonogram();
			} else if (v.equals(galleryButton)) {
				pickFromGallery();
			} else if (v.equals(cameraButton)) {
				requestCameraPermission();
			} else if (v.equals(watermarkImage) || v.equals(watermarkLayout)) {
				logEvent("TapOnWatermark");
				showUpgradeDialog();
			} else if (v.equals(paletteButton)) {
				// -2 marks a picker colour, which textColorPick holds.
				showColorPicker(new AdsBaseActivity.ColorSelectedListener() {
					@Override
					public void onColorSelected(int paletteColor) {
						textColorIndex = -2;
						textColorPick = paletteColor;
						applyTextColorValue();
					}
				});
			} else if (v.equals(paletteShapeButton)) {
				showColorPicker(new AdsBaseActivity.ColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						shapeColorIndex = -2;
						shapeColorPick = color;
						applyShapeColor();
					}
				});
			} else if (v.equals(palettePatternButton)) {
				showColorPicker(new AdsBaseActivity.ColorSelectedListener() {
					@Override
					public void onColorSelected(int patternColor) {
						patternColorIndex = -2;
						patternColorPick = patternColor;
						applyBackgroundColor();
					}
				});
			} else if (v.equals(monogramEditText)) {
				monogramEditText.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs fullscreen. helper and prefs are created before bindViews needs them, the receiver is
	 * registered only after the views exist, and setup exceptions are printed, not rethrown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monogram);
		getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			helper = new AppUtils(this);
			prefs = new PreferenceHelper(this);

			PackageManager pm = getPackageManager();
			isInstalled = helper.isPackageInstalled(
					AppConstants.appPackage, pm);
			monogramDb = new SavedMonogramDbHelper(this);
			isPreview = getIntent().hasExtra("previewItemBean");

			bindViews();
			LocalBroadcastManager.getInstance(this).registerReceiver(savedReceiver, new IntentFilter("saved_screen"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addKeyboardListener(new AdsBaseActivity.KeyboardVisibilityListener() {
			@Override
			public void onKeyboardVisibilityChanged(boolean visible) {
				keyboardVisible = visible;
			}
		});
		// The initial edit dialog opens only when the "activity" extra matches exactly, meaning
		// the list screen started this editor.
		boolean showEditDilaog = Objects.equals(getIntent().getStringExtra("activity"), "monogramlistactvity");
		if (showEditDilaog) {
			showInitialEditDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The static listeners hold inner-class instances of this activity. Nulling them stops a
	 * destroyed activity being kept alive through them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(savedReceiver);
		categoryClickListener = patternClickListener = shapeClickListener = fontClickListener = null;
		patternColorClickListener = shapeColorClickListener = fontColorClickListener = null;
		if (helper != null) {
			helper.logDebug("Destroying helper.");
		}
	}

	/**
	 * Makes the next hide after resuming place the watermark by gravity again instead of by the
	 * cached y.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		firstLayout = true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onUserCanceled() {
	}

	/**
	 * Returns the list position of the first category with this id, or -1 when there is none;
	 * restoreState clamps -1 to 0.
	 */
	public int findCategoryIndex(int categoryId) {
		for (CategoryItem item : AppSingleton.categoryList) {
			if (item.getId() == categoryId) {
				return AppSingleton.categoryList.indexOf(item);
			}
		}
		return -1; // Category not found
	}

	@Override
	public void onError() {
	}

	/**
	 * Saves the purchase flag, then rebuilds the pattern list and the adapters. initRecyclers
	 * reruns restoreState, so a new monogram's selections return to their defaults and a preview's
	 * to its saved bean.
	 */
	@Override
	public void onProductPurchased(String productName) {
		helper.applyPurchase(prefs, productName);

		refreshPatternList();
		categoryAdapter.notifyDataSetChanged();
		shapeAdapter.notifyDataSetChanged();
		fontAdapter.notifyDataSetChanged();
		patternColorAdapter.notifyDataSetChanged();
		shapeColorAdapter.notifyDataSetChanged();
		fontColorAdapter.notifyDataSetChanged();
		initRecyclers();
		hideUpgradeButtonIfPro();
	}

	@Override
	public void onFeatureNotSupported() {
	}

	@Override
	public void onServiceUnavailable() {
	}

	@Override
	public void onServiceDisconnected() {
	}

	@Override
	public void onNetworkError() {
	}

	/**
	 * fanType 0 shows nothing. Type 1 uses the fan text, 2 the emotion text and 3 the typorama
	 * text; any other type, or missing text, leaves title and message null. It builds a dialog
	 * only when none exists and hasRate is false.
	 */
	public void showRatingDialog(final RatingCallback ratingCallback) {
		int fanId = prefs.getInt("FanType");
		String fanTitle = prefs.getString("FanTitle");
		String fanDesc = prefs.getString("FanMessage");
		String emotionTitle = prefs.getString("EmotionTitle");
		String emotionDesc = prefs.getString("EmotionMessage");
		String typoramaTitle = prefs.getString("TyporamaTitle");
		String typoramaDesc = prefs.getString("TyporamaMessage");

		if (fanId == 0) {
			return;
		}

		if (fanId == 1) {
			if (fanTitle == null || fanDesc == null) {
				fanTitle = null;
				fanDesc = null;
			}
		} else if (fanId == 2) {
			if (emotionTitle != null && emotionDesc != null) {
				fanTitle = emotionTitle;
				fanDesc = emotionDesc;
			} else {
				fanTitle = null;
				fanDesc = null;
			}
		} else if (fanId == 3 && typoramaTitle != null && typoramaDesc != null) {
			fanTitle = typoramaTitle;
			fanDesc = typoramaDesc;
		} else {
			fanTitle = null;
			fanDesc = null;
		}

		if (ratingDialog == null && !prefs.getBoolean("hasRate")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(CreateMonogramActivity.this);

			builder.setTitle(fanTitle);
			builder.setMessage(fanDesc);
			switch (fanId) {
				case 1:
					builder.setPositiveButton(getString(R.string.yes_please),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// Type 1 records the choice and opens the store, but
											// never calls ratingCallback.
											ratingDialog.cancel();
											ratingDialog = null;
											prefs.putBoolean("hasRate", true);
											openStoreListing();
										}
									});
					builder.setNeutralButton(getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											ratingDialog.cancel();
											ratingDialog = null;
											prefs.putBoolean("hasRate", false);
										}
									});
					break;
				case 2:
					builder.setPositiveButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											ratingDialog.cancel();
											ratingDialog = null;
											prefs.putBoolean("hasRate", true);
											ratingCallback.onRatingAccepted();
											openStoreListing();
										}
									});
					builder.setNegativeButton(getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											ratingDialog.cancel();
											ratingDialog = null;
											ratingCallback.onCancel();
											prefs.putBoolean("hasRate", false);
										}
									});
					break;
				case 3:
					builder.setPositiveButton(getString(R.string.review_us),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											ratingDialog.cancel();
											ratingDialog = null;
											prefs.putBoolean("hasRate", true);
											ratingCallback.onRatingAccepted();
											openStoreListing();
										}
									});
					builder.setNeutralButton(getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											ratingDialog.cancel();
											ratingDialog = null;
											ratingCallback.onCancel();
											prefs.putBoolean("hasRate", false);
										}
									});
					break;
				default:
					break;
			}
			ratingDialog = builder.create();
			ratingDialog.setCancelable(false);

			if (ratingDialog != null && !ratingDialog.isShowing()) {
				ratingDialog.show();
			}
		}
	}

	/**
	 * Sets categoryIndex to the tapped position and rebuilds the pattern strip. savedCategoryIndex
	 * stays until a pattern is picked.
	 */
	public class CategoryClickListener implements View.OnClickListener {
		private final Context context;

		private CategoryClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			try {
				categoryIndex = patternCategoryList.getChildAdapterPosition(v);
				refreshPatternList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Positions 0 and 1 are the camera and gallery cells. Other positions shift down by 2, so
	 * position 5 becomes pattern 3, and the browsed category becomes the saved one. When a photo
	 * is showing, the user must confirm first.
	 */
	public class PatternClickListener implements View.OnClickListener {
		private final Context context;

		private PatternClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(final View v) {
			try {
				if (backgroundMode == 1) {
					new AlertDialog.Builder(context)
									.setTitle("Warning")
									.setMessage(
									"The chosen backgrounds will be lost, are you sure to continue?")
									.setIconAttribute(
									android.R.attr.alertDialogIcon)
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							backgroundMode = 0;
							patternIndex = patternList.getChildAdapterPosition(v);
							if (patternIndex == 0) {
								requestCameraPermission();
							} else if (patternIndex == 1) {
								pickFromGallery();
							} else {
								patternIndex = patternIndex - 2;
								savedCategoryIndex = categoryIndex;
								applyBackground();
							}
						}
					}).show();
				} else {
					backgroundMode = 0;
					patternIndex = patternList.getChildAdapterPosition(v);
					if (patternIndex == 0) {
						requestCameraPermission();
					} else if (patternIndex == 1) {
						pickFromGallery();
					} else {
						patternIndex = patternIndex - 2;
						savedCategoryIndex = categoryIndex;
						applyBackground();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Position plus one must be within shapesLimit, otherwise the upgrade dialog opens. The shape
	 * colour is cleared in both cases, so a new shape starts untinted.
	 */
	public class ShapeClickListener implements View.OnClickListener {
		private final Context context;

		private ShapeClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			try {
				shapeIndex = shapeList.getChildAdapterPosition(v);
				shapeColorIndex = -1;
				int selectedShape = shapeIndex + 1;

				if (AppConstants.shapesLimit >= selectedShape) {
					showShapeImage();
				} else {
					showUpgradeDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class FontClickListener implements View.OnClickListener {
		private final Context context;

		private FontClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			try {
				// Position plus one must be within fontsLimit. The ninth font hides the size
				// controls with INVISIBLE, which keeps their space in the layout.
				int selfontstyle = fontList.getChildAdapterPosition(v) + 1;
				if (AppConstants.fontsLimit >= selfontstyle) {
					fontIndex = fontList.getChildAdapterPosition(v);

					if (selfontstyle == 9) {
						fontSizeLayout.setVisibility(View.INVISIBLE);
					} else {
						fontSizeLayout.setVisibility(View.VISIBLE);
					}

					applyFont();
					// Reapplies the format to the text in the field, under the newly chosen font.
					applyTextFormat(monogramEditText.getText().toString(), "", false);
				} else {
					showUpgradeDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class PatternColorClickListener implements View.OnClickListener {
		private final Context context;

		private PatternColorClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			try {
				// The tapped position is used directly as the palette index into colorHexList,
				// then the pattern tint is reapplied.
				patternColorIndex = patternColorList.getChildAdapterPosition(v);
				applyBackgroundColor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class ShapeColorClickListener implements View.OnClickListener {
		private final Context context;

		private ShapeColorClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			try {
				shapeColorIndex = shapeColorList.getChildAdapterPosition(v);
				applyShapeColor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class FontColorClickListener implements View.OnClickListener {
		private final Context context;

		private FontColorClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			try {
				// Position 0 shows as white, because applyTextColorValue treats index 0 separately
				// from the palette.
				textColorIndex = fontColorList.getChildAdapterPosition(v);
				applyTextColorValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only fanType 2 and 3 dialogs call it, after either answer; onClick uses it to open the
	 * shapes panel.
	 */
	public interface RatingCallback {

		void onRatingAccepted();

		void onCancel();
	}
}
