/*
 * Launch screen that gates the app on one storage or media-image permission, seeds demo monograms
 * on the first granted launch, then routes to MonogramListActivity. onCreate builds the helpers
 * and calls requestStoragePermission. A grant leads to onPermissionGranted; a refusal opens a
 * reused dialog whose grant button asks again and whose exit button finishes. On the first launch
 * copyAssetsToDir writes five demo images into DCIM and saves a template row for each. Both launch
 * paths then wait three seconds when online before openNextScreen, which either moves on directly
 * or shows an app-open ad and continues in onAdComplete.
 */
package com.bravedex.it;

import android.Manifest;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AdLoader;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bravedex.it.home.MonogramListActivity;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.BitmapUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import model.MonogramItem;

// Implemented Interface for App Open Ads

public class SplashActivity extends AdsBaseActivity implements AdLoader.AdCallback {

    /**
     * Created on the first refusal and reused on later ones, together with dialogView, so repeated
     * denials don't stack new dialogs.
     */
    private AlertDialog permissionDialog;

    private View dialogView;

    private AppUtils appUtils;

    private PreferenceHelper preferences;

    /**
     * Receives one saved template row per demo image during the first-launch seeding.
     */
    private SavedMonogramDbHelper database;

    private void requestStoragePermission() {
        // READ_MEDIA_IMAGES on API 33 and above, WRITE_EXTERNAL_STORAGE below; only this one
        // permission is requested.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;

        Dexter.withActivity(this)
                .withPermissions(permission)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            onPermissionGranted();
                        } else {
                            // A permanently denied permission won't bring up the system prompt
                            // again, so in that case the dialog is shown without its grant button
                            // and only exit remains.
                            showPermissionDialog(!report.isAnyPermissionPermanentlyDenied());
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt instead of showing a custom
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * You must call App open Ad CallBack in here
     * Custom object of App Open Ad and call open By Activity Context
     */
    private void openNextScreen(){

        Intent intent;
        ((AppSingleton) getApplication()).fetchRemoteConfig(this);

        // Premium users skip all of the ad logic below.
        if (preferences.getBoolean("IS_PREMIUM_USER")) {
            intent = new Intent(this, MonogramListActivity.class).putExtras(getIntent());
            startActivity(intent);
            finish();
        } else {
            // keyFirstTimeNotShow is false on the first non-premium pass, which takes the else
            // branch: it sets the flag and opens the list without an ad, so an ad is only offered
            // from the next pass on.
            if (((AppSingleton) getApplication()).prefs.getBoolean(SplashActivity.this, AppConstants.keyFirstTimeNotShow)) {
                // Flips keyFirstTimeShow: a false value with testMode off becomes true, anything
                // else becomes false. The new value goes to showAdIfAvailable with this activity
                // as callback. onAdComplete writes true, so the next pass after a completed ad
                // passes false.
                if (!((AppSingleton) getApplication()).prefs.getBoolean(SplashActivity.this, AppConstants.keyFirstTimeShow) && !testMode) {
                    ((AppSingleton) getApplication()).prefs.putBoolean(SplashActivity.this, AppConstants.keyFirstTimeShow, Boolean.TRUE);
                } else {
                    ((AppSingleton) getApplication()).prefs.putBoolean(SplashActivity.this, AppConstants.keyFirstTimeShow, Boolean.FALSE);
                }

                ((AppSingleton) getApplication()).appOpenAdManager.showAdIfAvailable(SplashActivity.this, this, ((AppSingleton) getApplication()).prefs.getBoolean(SplashActivity.this, AppConstants.keyFirstTimeShow));

            } else {
                ((AppSingleton) getApplication()).prefs.putBoolean(SplashActivity.this, AppConstants.keyFirstTimeNotShow, Boolean.TRUE);

                intent = new Intent(this, MonogramListActivity.class).putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * call CallBack of complete App Open Ad
     */

    @Override
    public void onAdComplete(boolean isAdLoad) {
        ((AppSingleton) getApplication()).prefs.putBoolean(SplashActivity.this, AppConstants.keyFirstTimeShow, Boolean.TRUE);

        // Navigates whether or not an ad loaded, since isAdLoad is not read; finish keeps Back
        // from returning to the splash.
        Intent intent = new Intent(this, MonogramListActivity.class).putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AppSingleton) getApplication()).fetchRemoteConfig(this);
        // Set before setContentView, so the splash layout is shown fullscreen from its first
        // frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        appUtils = new AppUtils(this);
        preferences = new PreferenceHelper(this);
        database = new SavedMonogramDbHelper(this);
        // preferences, appUtils and database must be assigned before this call, because the
        // permission callbacks use all three.
        requestStoragePermission();
        logEvent("AppLaunched");
    }

    private void showPermissionDialog(boolean showPositiveBtn) {
        // The layout is inflated and the dialog built only once; later calls reuse both.
        if (permissionDialog == null || dialogView == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
            builder.setView(dialogView);
            permissionDialog = builder.create();
            // Not cancelable, so Back or an outside tap can't close it and the user must choose
            // grant or exit.
            permissionDialog.setCancelable(false);
        }

        // The dialog_exit layout is reused here: btnExit becomes the grant action and btnCancel
        // the exit action.
        Button btnExit = dialogView.findViewById(R.id.btnExit);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        if(!showPositiveBtn)
            btnExit.setVisibility(View.GONE);

        btnExit.setText(R.string.grant);
        btnCancel.setText(R.string.lbl_exit);

        TextView title = dialogView.findViewById(R.id.txtTitle);
        TextView description = dialogView.findViewById(R.id.txtDescription);

        title.setText(R.string.grant_permission);
        description.setText(R.string.storage_access);

        btnExit.setOnClickListener(this::onGrantClicked);
        btnCancel.setOnClickListener(this::onExitClicked);

        // The isShowing check keeps a repeated refusal from showing a dialog that is already up.
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void onGrantClicked(View view) {
        permissionDialog.dismiss();
        // Runs the whole permission check again, so its result re-enters onPermissionsChecked.
        requestStoragePermission();
    }

    private void onExitClicked(View view) {
        // Dismissed before finish so the dialog window isn't left attached to a finishing
        // activity.
        permissionDialog.dismiss();
        finish();
    }

    void onPermissionGranted() {
        // isFirstLaunch chooses between seeding the demos and moving on. It is written before the
        // copy, so seeding runs at most once even if a copy fails.
        if (!preferences.getBoolean("isFirstLaunch")) {

            preferences.putBoolean("isFirstLaunch", true);
            BitmapUtils.getSavedMonogramsDir();
            // Target folder is the public DCIM directory plus AppConstants.savedFolderName.
            String public_directory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
            ) + File.separator + AppConstants.savedFolderName;


            // demo_names are the file names created on disk and paths the asset names read. Both
            // follow the order of the templates from buildDefaultTemplates.
            String[] demo_names = {"demo1.png", "demo2.png", "demo3.png", "demo4.png", "demo5.png"};
            String[] paths = { "demo1.png","demo2.png","demo3.png","demo4.png","demo5.png" };

            copyAssetsToDir(demo_names, paths, public_directory);
        }
        else {
            // Online: wait 3000 ms on the main thread, then openNextScreen. Offline: open the list
            // at once, with no ad step.
            if (appUtils.isNetworkAvailable()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen();
                    }
                }, 3000);
            }else {
                startActivity(new Intent(this, MonogramListActivity.class).putExtras(getIntent()));
                finish();
            }
        }
    }

    /**
     * Builds five templates with ids 1 to 5, one per demo image from demo1 to demo5. Image path
     * and saved date stay empty here and are filled in by copyAssetsToDir.
     */
    ArrayList<MonogramItem> buildDefaultTemplates() {
        ArrayList<MonogramItem> demo_templates = new ArrayList<>();
        MonogramItem template1 = new MonogramItem();
        MonogramItem template2 = new MonogramItem();
        MonogramItem template3 = new MonogramItem();
        MonogramItem template4 = new MonogramItem();
        MonogramItem template5 = new MonogramItem();

        template1.setShapeColorIndex(3);
        template1.setFontColorIndex(17);
        template1.setCategoryId(1);
        template1.setFontName("fonts/Diagramm3White.ttf");
        template1.setFontSize(120);
        template1.setGalleryImagePath("");
        template1.setImagePath("");
        template1.setIsTextExist(1);
        template1.setIsFromGallery(0);
        template1.setIsShapeSelected(1);
        template1.setIsPatternSelected(1);
        template1.setIsFontSelected(1);
        template1.setId(1);
        template1.setPatternIndex(4);
        template1.setShapeIndex(0);
        template1.setSavedDate("");
        template1.setPatternColorIndex(-1);
        template1.setFontIndex(0);
        template1.setShapeText("<aB3");
        demo_templates.add(template1);


        template2.setShapeColorIndex(4);
        template2.setFontColorIndex(3);
        template2.setCategoryId(30);
        template2.setFontName("fonts/DJB Eggsellent.ttf");
        template2.setFontSize(60);
        template2.setGalleryImagePath("");
        template2.setImagePath("");
        template2.setIsTextExist(1);
        template2.setIsFromGallery(0);
        template2.setIsShapeSelected(1);
        template2.setIsPatternSelected(1);
        template2.setIsFontSelected(1);
        template2.setId(2);
        template2.setPatternIndex(-1);
        template2.setShapeIndex(0);
        template2.setSavedDate("");
        template2.setPatternColorIndex(-1);
        template2.setFontIndex(22);
        template2.setShapeText("Demo");
        demo_templates.add(template2);


        template3.setShapeColorIndex(5);
        template3.setFontColorIndex(-1);
        template3.setCategoryId(0);
        template3.setFontName("fonts/Diagramm3White.ttf");
        template3.setFontSize(120);
        template3.setGalleryImagePath("");
        template3.setImagePath("");
        template3.setIsTextExist(1);
        template3.setIsFromGallery(0);
        template3.setIsShapeSelected(1);
        template3.setIsPatternSelected(1);
        template3.setIsFontSelected(1);
        template3.setId(3);
        template3.setPatternIndex(-1);
        template3.setShapeIndex(2);
        template3.setSavedDate("");
        template3.setPatternColorIndex(-1);
        template3.setFontIndex(84);
        template3.setShapeText("");
        demo_templates.add(template3);


        template4.setShapeColorIndex(8);
        template4.setFontColorIndex(-1);
        template4.setCategoryId(43);
        template4.setFontName("fonts/Diagramm3White.ttf");
        template4.setFontSize(37);
        template4.setGalleryImagePath("");
        template4.setImagePath("");
        template4.setIsTextExist(1);
        template4.setIsFromGallery(0);
        template4.setIsShapeSelected(1);
        template4.setIsPatternSelected(1);
        template4.setIsFontSelected(1);
        template4.setId(4);
        template4.setPatternIndex(3);
        template4.setShapeIndex(4);
        template4.setSavedDate("");
        template4.setPatternColorIndex(-1);
        template4.setFontIndex(26);
        template4.setShapeText("DEMO");
        demo_templates.add(template4);


        template5.setShapeColorIndex(7);
        template5.setFontColorIndex(27);
        template5.setCategoryId(0);
        template5.setFontName("fonts/Diagramm3White.ttf");
        template5.setFontSize(120);
        template5.setGalleryImagePath("");
        template5.setImagePath("");
        template5.setIsTextExist(1);
        template5.setIsFromGallery(0);
        template5.setIsShapeSelected(1);
        template5.setIsPatternSelected(1);
        template5.setIsFontSelected(1);
        template5.setId(5);
        template5.setPatternIndex(-1);
        template5.setShapeIndex(0);
        template5.setSavedDate("");
        template5.setPatternColorIndex(4);
        template5.setFontIndex(4);
        template5.setShapeText("<aB3");
        demo_templates.add(template5);

        return demo_templates;
    }

    /**
     * Pairs pics_names[i] (target file), paths[i] (asset) and template i. So paths must be at
     * least as long as pics_names, and pics_names can have at most five entries. A sixth makes
     * demo_templates.get throw IndexOutOfBoundsException, which the IOException catch does not
     * handle.
     */
    public void copyAssetsToDir(String[] pics_names, String[] paths, String directory) {
        ArrayList<MonogramItem> demo_templates = buildDefaultTemplates();
        for (int i = 0; i < pics_names.length; i++) {

            // Example: i = 2 gives directory/demo3.png, read from asset demo3.png and saved with
            // template id 3.
            File file = new File(directory, pics_names[i]);

            try {

                logDebug("addFilesToSystem file: " + file);

                InputStream in = context.getAssets().open(paths[i]);

                // An existing file is not overwritten, but it is still scanned and its template is
                // still saved below.
                if (!file.exists()) {

                    OutputStream out;

                    // java.nio.file.Files exists only from API 26 (O), so older devices use
                    // FileOutputStream.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        out = Files.newOutputStream(file.toPath());
                    } else {
                        out = new FileOutputStream(file);
                    }

                    byte[] buffer = new byte[in.available()];
                    in.read(buffer);
                    out.write(buffer);
                    in.close();
                    out.close();
                }


                // Asks the media scanner to index the file so it appears in the media store; the
                // callback only logs the path and URI.
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                        (path, uri) -> this.logScanResult(path, uri));

                MonogramItem monogramTemplate = demo_templates.get(i);

                monogramTemplate.setImagePath(file.getAbsolutePath());
                // savedDate is the current time in milliseconds as a decimal string.
                monogramTemplate.setSavedDate(String.valueOf(System.currentTimeMillis()));
                database.saveMonogram(monogramTemplate);

            } catch (IOException e) {
                // An IOException skips the rest of this iteration, so that image gets no database
                // row, and the loop goes on with the next one.
                e.printStackTrace();
                logDebug("addFilesToSystem e: " + e);
            }
        }
        // Same routing as the second-launch branch of onPermissionGranted, run once every copy has
        // been attempted.
        if (appUtils.isNetworkAvailable()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNextScreen();
                }
            }, 3000);
        }else {
            startActivity(new Intent(this, MonogramListActivity.class).putExtras(getIntent()));
            finish();
        }
    }


    private void logScanResult(String path, Uri uri) {
        logDebug("addFilesToSystem MediaScannerConnection: " + path + uri);
    }
}
