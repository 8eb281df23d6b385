/*
 * Drives the multi-select edit screen through one full session over three saved monograms. Clicks
 * on the grid toggle cells on and off, and the selection is exported through a share chooser. The
 * selection is then deleted after a confirmation dialog. Each click needs a fresh frame so the
 * grid has laid out its cells. The final assertions check the database, the image files and the
 * result handed back to the caller.
 */
package com.bravedex.it.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravedex.it.TestDevice;
import com.bravedex.it.utils.SavedMonogramDbHelper;
import com.bravedex.maker.wallpaper.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import model.MonogramItem;

@RunWith(RobolectricTestRunner.class)
public class EditMultipleActivityTest {

    /** A frame passes: the window lays the screen out, grid cells included. */
    private static void nextFrame() {
        // 50 ms of main-looper time lets posted layout and rebind work run; without it
        // findViewHolderForAdapterPosition can return null for a cell not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void selectsSeveralThenSharesAndDeletesThem() throws Exception {
        TestDevice.prepare();
        MonogramItem first = TestDevice.savedMonogram("1765000000001");
        MonogramItem kept = TestDevice.savedMonogram("1765000000002");
        MonogramItem third = TestDevice.savedMonogram("1765000000003");
        EditMultipleActivity screen = Robolectric.buildActivity(EditMultipleActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rvEditMonogramList);
        // Cell 1 is clicked twice, so it toggles on and back off; the selection ends as positions
        // 0 and 2, the first and third monograms, as long as the grid lists them in save order.
        for (int position : new int[]{0, 2, 1, 1}) {
            nextFrame();
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        nextFrame();
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgSelected).getVisibility());

        screen.findViewById(R.id.txtExport).performClick();
        // The started activity is a chooser; the share intent itself travels inside it under
        // EXTRA_INTENT, with one content URI per selected image.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("content", streams.get(0).getScheme());

        screen.findViewById(R.id.txtDelete).performClick();
        // Cancelling stands for closing the dialog with back; the second click then proves the
        // delete button still opens it.
        ShadowDialog.getLatestDialog().cancel();
        screen.findViewById(R.id.txtDelete).performClick();
        assertTrue("a dialog closed by back opens again", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        ArrayList<MonogramItem> left = new SavedMonogramDbHelper(screen).getAllMonograms();
        assertEquals(1, left.size());
        assertEquals(kept.getId(), left.get(0).getId());
        assertFalse(new File(first.getImagePath()).exists());
        assertFalse(new File(third.getImagePath()).exists());
        assertTrue(new File(kept.getImagePath()).exists());
        // A caller that receives isSaveUpdate reloads its grid, as the home screen test shows for
        // its own result.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isSaveUpdate", false));
    }
}
