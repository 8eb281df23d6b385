/*
 * Checks the intro slides: each of the first two slides has an image, Next advances, and the last
 * button acts according to where the intro was opened from. Buttons are found by their visible
 * text rather than by id. Every start idles the main looper so that posted setup has run.
 */
package com.bravedex.it.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bravedex.maker.wallpaper.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Searches depth-first from view for a Button whose text equals the given string exactly,
     * returning the first match in child order or null when none exists; a renamed label therefore
     * fails the caller with a NullPointerException at performClick.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IntroActivity intro(Intent intent) {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        // Runs work posted during setup, such as filling the slides, before the test reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    @Test
    public void threeSlidesThenDoneReturnsToSettings() {
        IntroActivity intro = intro(new Intent().putExtra("callFrom", "SettingsActivity"));
        View root = intro.getWindow().getDecorView();
        // Two Next presses move from slide 1 to slide 3, where the Done button appears.
        for (int slide = 1; slide <= 2; slide++) {
            ImageView image = root.findViewById(R.id.imgBG);
            assertNotNull(image.getDrawable());
            button(root, "Next").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When opened from settings, Done only finishes, so the user lands back on settings and no
        // activity is started.
        button(root, "Done").performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void skipOpensHomeWhenNotCalledFromSettings() {
        IntroActivity intro = intro(new Intent());
        // With no callFrom extra, Skip goes to the home list and closes the intro.
        button(intro.getWindow().getDecorView(), "Skip").performClick();
        assertEquals(MonogramListActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
