/*
 * Shows one saved monogram image, taken from a MonogramItem that arrives as JSON in the
 * "previewItemBean" intent extra, and lets the user edit, delete or share it. Edit opens
 * CreateMonogramActivity for a result under editRequestCode. When the result carries the
 * "isSaveUpdate" flag, previewItem is replaced and the title and image are refreshed. The flag is
 * also kept so that going back reports the change to the caller. Delete asks for confirmation,
 * removes the database row and then the image file, and finishes with the same flag. Share turns
 * the image path into a FileProvider content URI and opens a chooser, and a share is counted when
 * the chooser returns.
 */
package com.bravedex.it.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import com.google.gson.Gson;
import model.MonogramItem;

public class PreviewActivity extends AdsBaseActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private TextView txtCancel;
    private TextView txtTitle;
    private ImageView imgPreview;
    private LinearLayout layEdit;
    private LinearLayout layDelete;
    private LinearLayout layExport;
    private AppUtils appUtils;
    private PreferenceHelper preferenceHelper;
    private SavedMonogramDbHelper dbHelper;
    private MonogramItem previewItem;
    /**
     * Also serves as a guard: it is non-null while the dialog is open, so showDeleteDialog returns
     * early. Both dialog buttons reset it to null.
     */
    private AlertDialog deleteDialog;
    private LinearLayout layBannerAds;

    /**
     * The two request codes let onActivityResult tell an edit result from a share result, so they
     * must stay different.
     */
    private int editRequestCode = 222;
    private int shareRequestCode = 111;
    /**
     * Set only by a successful edit result and read by onBackPressed to decide whether to hand
     * RESULT_OK and the flag back.
     */
    private boolean isSaveUpdate = false;



    /**
     * Interprets millis as epoch time in the device's default time zone and formats it as day,
     * full month name and four-digit year joined by hyphens, such as 05-March-2021.
     */
    private String formatDate(long millis) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(millis);
        return DateFormat.format("dd-MMMM-yyyy", cal).toString();
    }


    private void initViews() {
        // Must run first, because it binds txtTitle, which is written a few lines below.
        initToolbar();
        imgPreview = findViewById(R.id.imgPreview);

        layEdit = findViewById(R.id.layEdit);
        layEdit.setOnClickListener(this);

        layDelete = findViewById(R.id.layDelete);
        layDelete.setOnClickListener(this);


        layExport = findViewById(R.id.layExport);
        layExport.setOnClickListener(this);

        layBannerAds = findViewById(R.id.layBannerAds);



        // Precondition: the intent must carry a JSON "previewItemBean". Gson returns null for a
        // null string, and the next line would then throw.
        previewItem = new Gson().fromJson(getIntent().getStringExtra("previewItemBean"), MonogramItem.class);

        // The saved date is stored as a string of epoch milliseconds. If it is absent, the title
        // keeps its layout text, and a non-numeric value makes parseLong throw.
        if (previewItem.getSavedDate()!=null){
            long l = Long.parseLong(previewItem.getSavedDate());
            txtTitle.setText(getString(R.string.lbl_preview) + " : " + formatDate(l));
        }

        // The absolute image path is turned into a file URI. Glide shows the repeating white
        // background while loading and the launcher icon if loading fails.
        Glide.with(this).load(Uri.parse("file:///" + previewItem.getImagePath())).placeholder(R.drawable.white_bg_repeat).error(R.mipmap.ic_launcher).into(imgPreview);

    }

    /**
     * Wraps the single image in a list because shareFileChooser accepts any number of files.
     */
    private void exportMonogram() {
        if (previewItem != null) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(previewItem.getImagePath()));
            shareFileChooser(files);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        txtTitle = toolbar.findViewById(R.id.txtTitle);
        txtCancel = toolbar.findViewById(R.id.txtTBLeft);
        txtCancel.setText(getString(R.string.lbl_cancel));
        txtCancel.setOnClickListener(this);

    }


    public void showDeleteDialog() {
        if (deleteDialog != null)
            return;

        if (previewItem == null)
            return;

        // Builds the dialog from a custom layout, so the Delete and Cancel buttons are found and
        // wired by hand instead of through the builder's button methods.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreviewActivity.this);
        View dialog = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        alertDialogBuilder.setView(dialog);

        preferenceHelper.getBoolean("sku.monogram.remove.ads");

        if (preferenceHelper == null || !preferenceHelper.getBoolean("sku.monogram.remove.ads"))
            preferenceHelper.getBoolean("sku.monogram.buy.all");
        Button btnDelete = dialog.findViewById(R.id.btnDelete);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                deleteDialog = null;

                // The row is removed before the file, so a failed database delete leaves the image
                // on disk and only shows a toast.
                if (dbHelper.deleteMonogram(previewItem.getId())) {
                    appUtils.deleteFile(previewItem.getImagePath());
                    boolean mIsSaveUpdate = true;
                    Bundle b = new Bundle();
                    b.putBoolean("isSaveUpdate", mIsSaveUpdate);
                    Intent mIntent = new Intent();
                    mIntent.putExtras(b);
                    setResult(RESULT_OK, mIntent);
                    finish();

                } else {
                    appUtils.showToast(getString(R.string.msg_error_delete_monogram));
                }
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                deleteDialog = null;
            }
        });
        deleteDialog = alertDialogBuilder.create();
        // Not cancelable, so the dialog can only close through one of the two buttons, and each of
        // them resets deleteDialog.
        deleteDialog.setCancelable(false);

        if (deleteDialog != null && !deleteDialog.isShowing())
            deleteDialog.show();
    }

    /**
     * Each file becomes a content URI under the authority "<package>.provider", which has to match
     * the FileProvider declared for the app. getUriForFile throws for files outside the provider's
     * configured paths. ACTION_SEND_MULTIPLE is used even for a single file.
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
        startActivityForResult(Intent.createChooser(shareIntent, "Share it Using"), shareRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The whole body is inside the try block, so missing extras or a malformed bean are
        // printed instead of crashing the screen.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == editRequestCode && resultCode == RESULT_OK) {
                Bundle b = data.getExtras();
                isSaveUpdate = b.getBoolean("isSaveUpdate");
                if (isSaveUpdate) {
                    // The edit screen returns the updated item as JSON under the same key it was
                    // given, and it replaces previewItem so that later edits, deletes and shares
                    // use the new path and date.
                    String freshBean = b.getString("previewItemBean");
                    previewItem = new Gson().fromJson(freshBean, MonogramItem.class);
                    long l = Long.parseLong(previewItem.getSavedDate());
                    txtTitle.setText(getString(R.string.lbl_preview) + " : " + formatDate(l));
                    Glide.with(this).load(android.net.Uri.parse("file:///" + previewItem.getImagePath())).placeholder(R.drawable.white_bg_repeat).error(R.mipmap.ic_launcher).into(imgPreview);

                }
            }
            // The share is counted whenever the chooser returns, without looking at resultCode.
            if (requestCode == shareRequestCode) countShare();

            // Hides the banner area once a remove-ads or buy-all purchase flag is stored in
            // preferences.
            if (preferenceHelper != null && preferenceHelper.getBoolean("sku.monogram.remove.ads") || preferenceHelper.getBoolean("sku.monogram.buy.all"))
                layBannerAds.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onBackPressed() {
        // RESULT_OK and the flag are sent only when an edit was saved during this visit. Otherwise
        // the activity finishes without setting a result.
        if (isSaveUpdate) {
            boolean mIsSaveUpdate = true;
            Bundle b = new Bundle();
            b.putBoolean("isSaveUpdate", mIsSaveUpdate);
            Intent mIntent = new Intent();
            mIntent.putExtras(b);
            setResult(RESULT_OK, mIntent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {

        // The handler dispatches by comparing the clicked view with the stored fields, so each
        // view has to be bound in initViews or initToolbar before it is clicked.
        if (view.equals(txtCancel)) {
            onBackPressed();
        }

        else if (view.equals(layDelete)) {
           logEvent("TapOnDelete");
            showDeleteDialog();
        } else if (view.equals(layExport)) {
            logEvent("TapOnExport");
            // A due interstitial is requested before the share chooser is launched.
            showInterstitialIfDue();
            exportMonogram();
        } else if (view.equals(layEdit)) {
            logEvent("TapOnEdit");
            Intent in = new Intent(this, CreateMonogramActivity.class);
            // Passes the current item, which may already be updated by an earlier edit, together
            // with a marker naming this screen as the source.
            in.putExtra("previewItemBean", new Gson().toJson(previewItem));
            in.putExtra("activity", "previewactivity");
            startActivityForResult(in, editRequestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The helpers are created before initViews so that the click handlers and the dialog can
        // rely on them.
        dbHelper = new SavedMonogramDbHelper(this);
        appUtils = new AppUtils(this);
        preferenceHelper = new PreferenceHelper(this);

        initViews();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
