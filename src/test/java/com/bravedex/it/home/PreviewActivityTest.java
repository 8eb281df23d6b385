/*
 * Tests the preview screen for one saved monogram, which receives the item as Gson JSON under
 * previewItemBean. setUp saves one monogram and starts the preview with it. The tests then check
 * the dated title, the edit round trip, delete and export. Any change that reaches the caller is
 * reported through an isSaveUpdate result so that the list behind can reload.
 */
package com.bravedex.it.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bravedex.it.TestDevice;
import com.bravedex.it.editor.CreateMonogramActivity;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import model.MonogramItem;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private MonogramItem item;
    private PreviewActivity preview;

    @Before
    public void setUp() throws Exception {
        TestDevice.prepare();
        // 5 March 2024, 12:00 UTC
        item = TestDevice.savedMonogram("1709640000000");
        // The preview gets a JSON copy of the item rather than a database id, so its title and
        // paths come from this string.
        preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("previewItemBean", new Gson().toJson(item))).setup().get();
    }

    private String title() {
        // txtTitle is looked up inside the toolbar view because the title lives in that included
        // layout.
        return ((TextView) preview.findViewById(R.id.toolbar).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void showsTheDateAndEditRefreshesOnSave() {
        // savedDate holds epoch milliseconds; the title shows them after "Preview : " as a
        // two-digit day, the full month name and a four-digit year.
        assertEquals("Preview : 05-March-2024", title());

        preview.findViewById(R.id.layEdit).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(CreateMonogramActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(item.getId(), new Gson().fromJson(edit.getStringExtra("previewItemBean"), MonogramItem.class).getId());

        // The new timestamp goes back only in the result JSON, so an updated title proves the
        // screen reads the returned bean rather than the unchanged database row.
        item.setSavedDate("1717243200000");
        preview.onActivityResult(222, Activity.RESULT_OK, new Intent().putExtra("isSaveUpdate", true).putExtra("previewItemBean", new Gson().toJson(item)));
        assertEquals("Preview : 01-June-2024", title());
        preview.findViewById(R.id.toolbar).findViewById(R.id.txtTBLeft).performClick();
        // After an edit, the back button reports isSaveUpdate so the home grid reloads.
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("isSaveUpdate", false));
    }

    @Test
    public void deleteRemovesTheRowAndTheFile() {
        preview.findViewById(R.id.layDelete).performClick();
        // Confirming removes the database row and the image file, then finishes with isSaveUpdate
        // set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(0, new SavedMonogramDbHelper(preview).getAllMonograms().size());
        assertFalse(new File(item.getImagePath()).exists());
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("isSaveUpdate", false));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void exportOffersTheImageThroughTheFileProvider() {
        preview.findViewById(R.id.layExport).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Export shares a content URI under the app's provider authority rather than a file path.
        assertEquals("com.bravedex.maker.wallpaper.creator.provider", streams.get(0).getAuthority());
    }
}
