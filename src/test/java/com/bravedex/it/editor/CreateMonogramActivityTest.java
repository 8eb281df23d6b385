/*
 * Drives the monogram editor under Robolectric the way a user would. start opens it with an intent
 * and newMonogram answers the first-text dialog. click and clickRow tap views and list rows, and
 * each is followed by idle so posted work and frames run. Assertions check the text field, the
 * centre pixels of the background and shape images against the asset files, the dialogs shown and
 * the intents started. setUp resets the static limits and flag the activity code uses and calls
 * TestDevice.prepare before any screen starts; some tests change ownership through the
 * BillingManagerTest helpers.
 */
package com.bravedex.it.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravedex.it.TestDevice;
import com.bravedex.it.home.SaveActivity;
import com.bravedex.it.utils.AppConstants;
import com.bravedex.it.utils.AppSingleton;
import com.bravedex.it.utils.PreferenceHelper;
import com.bravedex.maker.wallpaper.creator.R;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

import colorpicker.ColorPickerView;
import model.MonogramItem;

/**
 * Native graphics mode gives bitmaps real pixels, which the centre-pixel comparisons need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateMonogramActivityTest {
    /**
     * Set by every start, so after a second start in one test the helpers act on the new screen.
     */
    private CreateMonogramActivity activity;

    @Before
    public void setUp() throws Exception {
        // Fixed limits for every test: with shapesLimit 1, row 1 of the shape list opens the
        // store, and with fontsLimit 3, row 5 of the font list does.
        AppConstants.fontsLimit = 3;
        AppConstants.shapesLimit = 1;
        // A static flag on the activity, cleared so no earlier test's value carries into this one.
        CreateMonogramActivity.saveRequested = false;
        TestDevice.prepare();
    }

    static void idle() {
        // idleFor moves the main looper clock forward and runs what falls due, including delayed
        // posts and frames; a plain idle would leave delayed work queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private CreateMonogramActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and dialogs
        // exist once this returns.
        activity = Robolectric.buildActivity(CreateMonogramActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the editor from the home screen and enters the first text. */
    private CreateMonogramActivity newMonogram(String text) {
        // With this extra the screen opens the first-text dialog, which is therefore the latest
        // dialog.
        start(new Intent().putExtra("activity", "monogramlistactvity"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInitText)).setText(text);
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickRow(int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // The recycler creates view holders only in layout, and a row outside the laid-out
        // 1080×200 frame has no holder, so the frame must reach the asked position (row 10 in the
        // font tests).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private String text() {
        return ((EditText) activity.findViewById(R.id.edtMonogramText)).getText().toString();
    }

    private static boolean storeDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A closed dialog, or one without the store's buy row, counts as no store showing.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.layBuyFonts) != null;
    }

    private int centerPixel(int viewId) {
        ImageView view = activity.findViewById(viewId);
        // The shape image holds its bitmap as its drawable, while the other views are read from
        // their background.
        Bitmap bitmap = viewId == R.id.imgmonogramShapeView
                ? ((BitmapDrawable) view.getDrawable()).getBitmap()
                : ((BitmapDrawable) view.getBackground()).getBitmap();
        // Only the centre is compared; for example, an 8×8 bitmap is sampled at (4, 4).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int assetPixel(String path) throws Exception {
        // Decodes the same asset the activity loads, so the comparison does not depend on the
        // pixel values themselves.
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open(path));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void initialTextIsRequiredAndCancelLeaves() {
        start(new Intent().putExtra("activity", "monogramlistactvity"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty field must raise the toast and leave the dialog open.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter character", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textTakesTheMonogramFormOfTheFontAndPlainTextInAPlainFont() throws Exception {
        newMonogram("abc");
        // The first font shows the entered abc as this fixed form, not as the letters typed.
        assertEquals("<aB3", text());

        click(R.id.laybtnFonts);
        clickRow(R.id.rvFont, 1);
        assertEquals("the second style swaps the prefix", "/aB3", text());

        // Row 10 lies past the free fonts, so the fonts product is owned through the store helper
        // first; only then does the plain font show abc.
        app.billing.BillingManagerTest.ownedThroughStore("sku.monogram.fonts");
        clickRow(R.id.rvFont, 10);
        assertEquals("a plain font shows the letters", "abc", text());

        MonogramItem item = TestDevice.savedMonogram("1765000000001");
        // A second screen opens on a saved monogram passed as JSON with the preview extra, and
        // activity now refers to it.
        start(new Intent().putExtra("previewItemBean", new Gson().toJson(item)).putExtra("activity", "previewactivity"));
        click(R.id.laybtnFonts);
        clickRow(R.id.rvFont, 10);
        assertEquals("a saved monogram keeps its letters in a plain font", "abc", text());
    }

    @Test
    public void fontSizeAndColour() {
        newMonogram("abc");
        click(R.id.laybtnFonts);
        EditText field = activity.findViewById(R.id.edtMonogramText);
        SeekBar size = activity.findViewById(R.id.sbFontSize);
        // Text size in pixels divided by scaledDensity gives sp. The seek bar is offset by 20, so
        // a 40 sp text puts the thumb at 20.
        float sp = field.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals("the thumb stands where the text size is", Math.round(sp), size.getProgress() + 20);
        // Progress 130 plus the offset of 20 gives 150 sp; the 0.5 tolerance absorbs rounding in
        // the pixel size.
        size.setProgress(130);
        assertEquals(150f, field.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.5f);

        clickRow(R.id.rvFontColor, 3);
        assertEquals(Color.parseColor(AppSingleton.colorHexList.get(3)), field.getCurrentTextColor());

        click(R.id.imgPalette);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel is laid out at 360×800 and tapped at (120, 10). The expected colour is read
        // from colorAt at the same point, so the test does not rely on the wheel's palette.
        ColorPickerView wheel = (ColorPickerView) ((android.view.ViewGroup) picker.findViewById(R.id.pickerContainer)).getChildAt(0);
        wheel.layout(0, 0, 360, 800);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 10, 0));
        ((androidx.appcompat.app.AlertDialog) picker).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before the text colour is read.
        idle();
        assertEquals(wheel.colorAt(120, 10), field.getCurrentTextColor());

        click(R.id.imgResetFontnColor);
        assertEquals(Color.BLACK, field.getCurrentTextColor());

        // Row 5 is beyond the three free fonts set in setUp.
        clickRow(R.id.rvFont, 5);
        assertTrue("a locked font opens the store", storeDialogShowing());
    }

    @Test
    public void patternsOfACategoryTintAndRemove() throws Exception {
        newMonogram("abc");
        click(R.id.laybtnPattern);
        clickRow(R.id.rvPatternCategory, 0);
        // Row 3 of category row 0 maps to file 2 in asset folder 1, an offset of one between
        // pattern rows and file names.
        clickRow(R.id.rvPattern, 3);
        String density = AppConstants.densityFolder;
        assertEquals(assetPixel("patterns/" + density + "/1/2.png"), centerPixel(R.id.imgmonogramBGView));

        clickRow(R.id.rvPatternColor, 5);
        // Both sides have alpha forced to 0xFF, so only the RGB channels of the tint must match.
        assertEquals(Color.parseColor(AppSingleton.colorHexList.get(5)) | 0xFF000000, centerPixel(R.id.imgmonogramBGView) | 0xFF000000);

        // The category is switched before the reset, so the check shows that reset uses the
        // category the pattern came from, not the selected one.
        clickRow(R.id.rvPatternCategory, 3);
        click(R.id.imgResetPatternColor);
        assertEquals("reset reloads the pattern from the category it was picked in",
                assetPixel("patterns/" + density + "/1/2.png"), centerPixel(R.id.imgmonogramBGView));

        clickRow(R.id.rvPattern, 2);
        assertTrue("every pattern of a locked category is locked", storeDialogShowing());
        // The store dialog is closed before the next tap, so storeDialogShowing then sees the next
        // dialog and not this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgCloseDialog).performClick();
        clickRow(R.id.rvPatternCategory, 0);
        // By the one-row offset above, row 4 is the free category's third pattern.
        clickRow(R.id.rvPattern, 4);
        assertTrue("the third pattern of the free category is locked", storeDialogShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgCloseDialog).performClick();

        click(R.id.imgResetPattern);
        // Removing the pattern leaves the background image with no drawable at all.
        assertNull(((ImageView) activity.findViewById(R.id.imgmonogramBGView)).getBackground());
    }

    private static byte[] png(int color) {
        // An 8×8 bitmap in one colour, compressed to PNG; assertPhotoBackground finds the copy by
        // matching its byte length.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** What the tap started, once Dexter's permission activity (when it shows) has had the user's grant. */
    private Intent afterPermissions(int buttonId) {
        // The permissions are granted first, so if Dexter's activity starts it finds them granted
        // and lets the camera or chooser intent follow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(buttonId);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Implicit intents have no component, so the class name is only compared when one exists.
        if (DexterActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
            org.robolectric.android.controller.ActivityController<DexterActivity> request = Robolectric.buildActivity(DexterActivity.class, started).setup();
            idle();
            // Dexter's activity is torn down after reporting, and the intent it let through is
            // then read from the editor.
            request.pause().stop().destroy();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** The photo is copied into DCIM/saved_monograms and shown untiled in place of the pattern. */
    private void assertPhotoBackground(byte[] photo) {
        BitmapDrawable background = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgmonogramBGView)).getBackground();
        // A null tile mode means the photo is drawn once and not repeated like a pattern.
        assertNull(background.getTileModeX());
        // The copy's name is not known, so it is found by the .png suffix and the exact byte
        // length.
        File[] copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConstants.savedFolderName)
                .listFiles((dir, name) -> name.endsWith(".png") && new File(dir, name).length() == photo.length);
        assertEquals(1, copies.length);
        // Deleting the copy keeps a later call in the same test from counting it, since the red
        // and green PNGs may compress to the same length.
        copies[0].delete();
    }

    @Test
    public void photoFromCameraOrGalleryBecomesTheBackground() {
        newMonogram("abc");
        Intent camera = afterPermissions(R.id.imgCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = png(Color.RED);
        // The content resolver serves the PNG at the output URI the camera intent named, standing
        // in for the camera writing the file there.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo));
        // The result is delivered directly, with request code 2 used for the camera here and 1 for
        // the gallery below.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent());
        idle();
        assertPhotoBackground(photo);

        Intent chooser = afterPermissions(R.id.imgGallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] green = png(Color.GREEN);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(green));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertPhotoBackground(green);
    }

    @Test
    public void shapeTintResetAndRemove() throws Exception {
        newMonogram("abc");
        click(R.id.laybtnShape);
        clickRow(R.id.rvShapes, 0);
        // The asset path is built from shape 0's file name under the density folder, the same way
        // the screen loads it.
        String first = "shapes/" + AppConstants.densityFolder + "/" + AppSingleton.shapeList.get(0).getFileName();
        assertEquals(assetPixel(first), centerPixel(R.id.imgmonogramShapeView));

        clickRow(R.id.rvShapeColor, 4);
        assertEquals(Color.parseColor(AppSingleton.colorHexList.get(4)) | 0xFF000000, centerPixel(R.id.imgmonogramShapeView) | 0xFF000000);
        click(R.id.imgResetShapeColor);
        // Resetting the colour brings back the untinted asset pixel.
        assertEquals(assetPixel(first), centerPixel(R.id.imgmonogramShapeView));

        clickRow(R.id.rvShapes, 1);
        // With shapesLimit 1 from setUp, row 1 is locked.
        assertTrue("only the first shape is free", storeDialogShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgCloseDialog).performClick();

        click(R.id.imgResetShape);
        assertNull(((ImageView) activity.findViewById(R.id.imgmonogramShapeView)).getDrawable());
    }

    @Test
    public void tappingTheBackgroundTogglesFullScreen() {
        newMonogram("abc");
        click(R.id.imgmonogramBGView);
        // The first tap hides both the toolbar and the footer, and the second tap shows the
        // toolbar again.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mFooterView).getVisibility());
        click(R.id.imgmonogramBGView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void saveWritesThePngAndOpensTheSaveScreen() {
        newMonogram("abc");
        click(R.id.txtTBRight);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        // The save screen receives the monogram as JSON under freshBean, including the path of the
        // PNG that was just written.
        MonogramItem bean = new Gson().fromJson(save.getStringExtra("freshBean"), MonogramItem.class);
        File png = new File(bean.getImagePath());
        assertTrue(png.exists());
        assertEquals(AppConstants.savedFolderName, png.getParentFile().getName());
        assertEquals("<aB3", bean.getShapeText());
        assertEquals(0, bean.getFontIndex());
        // These values are those of a new monogram with text entered and the first font kept.
        assertEquals(1, bean.getIsTextExist());
    }

    @Test
    public void editAndSaveOfAMonogramInAnUnlistedCategoryReachesTheSaveScreen() throws Exception {
        MonogramItem item = TestDevice.savedMonogram("1765000000001");
        // The category and pattern are changed only in the intent copy; the stored row keeps its
        // own values.
        item.setCategoryId(43);
        item.setPatternIndex(2);
        start(new Intent().putExtra("previewItemBean", new Gson().toJson(item)).putExtra("activity", "previewactivity"));
        click(R.id.txtTBRight);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        // The same id shows that the saved row is edited and not added again.
        assertEquals(item.getId(), new Gson().fromJson(save.getStringExtra("freshBean"), MonogramItem.class).getId());
    }

    @Test
    public void aFailedWriteIsReportedAndDoesNotOpenTheSaveScreen() throws Exception {
        // a file where the folder should be: the PNG cannot be written
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConstants.savedFolderName).createNewFile();
        // The first text is entered only after the blocking file exists, so the failure happens at
        // save time.
        newMonogram("abc");
        click(R.id.txtTBRight);
        assertEquals(activity.getString(R.string.msg_monogram_save_failed), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the save screen never opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storePurchasesStayUnpaid() throws Exception {
        app.billing.BillingManagerTest.connectedManager();
        newMonogram("abc");
        click(R.id.laybtnUpgradePro);
        Dialog store = ShadowDialog.getLatestDialog();
        // The store shows the fonts price because the fonts product is not owned in this test.
        assertEquals(activity.getString(R.string.price_199), ((TextView) store.findViewById(R.id.txtFontPrice)).getText().toString());
        store.findViewById(R.id.layBuyFonts).performClick();
        idle();
        // After the buy tap, no purchase is recorded in preferences and the limit keeps the 3 set
        // in setUp.
        assertFalse(new PreferenceHelper(activity).getBoolean("sku.monogram.fonts"));
        assertEquals(3, AppConstants.fontsLimit);
    }

    @Test
    public void continueOnSavedSuccessfullyThenDiscardReportsTheSave() {
        newMonogram("abc");
        MonogramItem saved = new MonogramItem();
        saved.setImagePath("/saved.png");
        Intent intent = new Intent().putExtra("freshBean", new Gson().toJson(saved));
        // The success screen is built separately with its own saved bean; its Continue tap must
        // finish it.
        com.bravedex.it.home.SavedSuccessfullyActivity done = Robolectric.buildActivity(com.bravedex.it.home.SavedSuccessfullyActivity.class, intent).setup().get();
        done.findViewById(R.id.layContinue).performClick();
        idle();
        assertTrue(done.isFinishing());

        click(R.id.txtTBLeft);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard).performClick();
        // The editor's result after Discard reports the save through isSaveUpdate, following the
        // Continue tap on the success screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isSaveUpdate", false));
        assertTrue(activity.isFinishing());
    }
}
