/*
 * Lets the user pick several saved monograms from a two-column grid and either delete them or
 * share their image files. The list is loaded from the monogram database when the activity is
 * created. Tapping an item flips its selected flag through the static itemClickListener, and the
 * delete and export actions later read those flags from the same list. A confirmed delete removes
 * each selected record and its image, returns RESULT_OK with isSaveUpdate set to true, and closes
 * the activity. Banner and interstitial ads are requested only while the "sku.monogram.remove.ads"
 * preference is false.
 */
package com.bravedex.it.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.bravedex.it.utils.AdUtils;
import com.bravedex.it.utils.AdsBaseActivity;
import com.bravedex.it.utils.AppUtils;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import model.MonogramItem;
import adapter.MonogramGridAdapter;
import ads.InterstitialAdHolder;

import java.io.File;
import java.util.ArrayList;

public class EditMultipleActivity extends AdsBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleView;
    private TextView backButton;
    private RecyclerView recyclerView;
    private MonogramGridAdapter adapter;
    /**
     * Shared by the adapter, the selection listener, shareSelected and the delete handler; a list
     * position equals an adapter position.
     */
    private ArrayList<MonogramItem> monograms = new ArrayList<>();
    private InterstitialAdHolder interstitialAd;
    private AdView adView;
    private LinearLayout bannerLayout;
    private SavedMonogramDbHelper monogramDatabase;
    private AppUtils appUtils;
    private PreferenceHelper preferenceHelper;

    private TextView deleteButton, exportButton;

    /**
     * Static field reassigned on every setupViews call, so it holds the listener of the most
     * recently set up instance of this activity; cleared in onDestroy.
     */
    public static View.OnClickListener itemClickListener;
    int selectedCount = 0;
    private AlertDialog deleteDialog;

    /**
     * The database helper must exist before getAllMonograms is called, and the static listener is
     * assigned before the adapter is built.
     */
    private void setupViews() {

        monogramDatabase = new SavedMonogramDbHelper(this);
        appUtils = new AppUtils(this);
        preferenceHelper = new PreferenceHelper(this);

        setupToolbar();
        itemClickListener = new SelectClickListener(this);

        deleteButton = (TextView) findViewById(R.id.txtDelete);
        deleteButton.setOnClickListener(this);
        exportButton = (TextView) findViewById(R.id.txtExport);
        exportButton.setOnClickListener(this);

        monograms = monogramDatabase.getAllMonograms();

        recyclerView = (RecyclerView) findViewById(R.id.rvEditMonogramList);

        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.mBannerAdView);
        bannerLayout = (LinearLayout) findViewById(R.id.layBannerAds);

        // Loaded items start unselected whatever flag they carry, so delete and export act only on
        // taps made on this screen.
        for (int i = 0; i < monograms.size(); i++) {
            monograms.get(i).setSelected(false);
        }

        // With an empty list no adapter or layout manager is set, so the grid stays blank.
        if (monograms.size() > 0) {

            adapter = new MonogramGridAdapter(this, monograms);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.refresh();
        }

        if (!(preferenceHelper.getBoolean("sku.monogram.remove.ads"))) {
            AdUtils.showBannerAd(adView, bannerLayout);
        }
    }

    /**
     * Toggles the tapped item's selected flag and redraws the grid.
     */
    public class SelectClickListener implements View.OnClickListener {

        private final Context context;

        private SelectClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // The adapter was built from monograms, so the adapter position is also the list
            // index; tapping the third cell gives 2.
            int itemPosition = recyclerView.getChildAdapterPosition(v);

            if (monograms.get(itemPosition).isSelected())
                monograms.get(itemPosition).setSelected(false);
            else
                monograms.get(itemPosition).setSelected(true);

            // Without this refresh the changed selection state would not show on screen.
            adapter.refresh();
        }
    }

    /**
     * handleAdAction runs even when ads are removed; the current holder is passed to resolveAd and
     * the returned one is kept for the next call.
     */
    private void showInterstitialAd() {

        handleAdAction(1, 1);

        if (!(preferenceHelper.getBoolean("sku.monogram.remove.ads"))) {
            interstitialAd = AdUtils.resolveAd(this, interstitialAd,
                    getString(R.string.unit_id_interstitial));
        }
    }

    /**
     * Collects one File per selected item, in list order; with nothing selected an empty list is
     * still passed to shareImages.
     */
    private void shareSelected() {

        ArrayList<File> selectedMonograms = new ArrayList<>();

        for (int i = 0; i < monograms.size(); i++) {

            MonogramItem monogram = monograms.get(i);

            if (monogram.isSelected()) {

                File fileObj = null;

                fileObj = new File(monogram.getImagePath());
                selectedMonograms.add(fileObj);
            }
        }
        appUtils.shareImages(selectedMonograms);
    }

    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.txtTitle);
        titleView.setText(getString(R.string.lbl_my_monogram));

        backButton = (TextView) toolbar.findViewById(R.id.txtTBLeft);
        backButton.setBackgroundResource(R.drawable.icon_back);
        backButton.setOnClickListener(this);
    }

    /**
     * Builds and shows the confirmation only when none is showing; both buttons reset
     * deleteDialog to null, and one closed by back or a tap outside is replaced on the next tap.
     */
    public void showDeleteDialog() {

        if (deleteDialog == null || !deleteDialog.isShowing()) {

            AlertDialog.Builder deleteDialogBuilder =
                    new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_delete, null);

            deleteDialogBuilder.setView(view);

            boolean isPurchased = preferenceHelper.getBoolean("sku.monogram.remove.ads");
            Button deleteBtn = (Button) view.findViewById(R.id.btnDelete);
            Button cancelBtn = (Button) view.findViewById(R.id.btnCancel);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing the reference first lets a later delete tap build a new dialog.
                    if (deleteDialog != null)
                        deleteDialog.dismiss();
                    deleteDialog = null;

                    if (!(preferenceHelper.getBoolean("sku.monogram.remove.ads"))) {
                        showInterstitialAd();
                    }

                    // Each selected record is deleted from the database first, and its image file
                    // is removed only if that delete returns true. With three items selected and
                    // the second delete failing, two records and two files are removed and the
                    // third file stays on disk.
                    for (int i = 0; i < monograms.size(); i++) {
                        if (monograms.get(i).isSelected()) {

                            boolean isDeleted = monogramDatabase.deleteMonogram(monograms.get(i).getId());

                            if (isDeleted) {
                                if (deleteDialog != null)
                                    deleteDialog.dismiss();
                                String filePath = "";

                                filePath = monograms.get(i).getImagePath();

                                appUtils.deleteFile(filePath);
                            }
                        }
                    }

                    // Only this path sets a result; the back key and the toolbar back finish
                    // without one, so the caller gets RESULT_CANCELED.
                    Bundle isSaveUpate = new Bundle();
                    isSaveUpate.putBoolean("isSaveUpdate", true);
                    Intent intent = new Intent();
                    intent.putExtras(isSaveUpate);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (deleteDialog != null)
                        deleteDialog.dismiss();
                    // Cancel leaves the selection as it was, so the user can keep editing it.
                    deleteDialog = null;
                }
            });

            deleteDialog = deleteDialogBuilder.create();

            if (deleteDialog != null && !deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        }
    }

    /**
     * The hardware back key triggers the ad path before closing; the toolbar back button closes
     * the activity without it.
     */
    @Override
    public void onBackPressed() {

        showInterstitialAd();
        finish();
    }

    /**
     * Matches the clicked view by identity against the three toolbar and action buttons.
     */
    @Override
    public void onClick(View view) {

        if (view.equals(backButton)) {
            finish();
        } else if (view.equals(deleteButton)) {
            showDeleteDialog();
        } else if (view.equals(exportButton)) {
            // Export requests the ad first, then builds the share list from the current selection.
            showInterstitialAd();
            shareSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_monogram_list);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        itemClickListener = null;
    }

}
