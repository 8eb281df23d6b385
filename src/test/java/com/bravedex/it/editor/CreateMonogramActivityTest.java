package com.bravedex.it.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bravedex.maker.wallpaper.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CreateMonogramActivityTest {

    @Test
    public void opensWithTheInitialTextDialog() {
        Intent intent = new Intent().putExtra("activity", "monogramlistactvity");
        ActivityController<CreateMonogramActivity> controller = Robolectric.buildActivity(CreateMonogramActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CreateMonogramActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.edtMonogramText));
    }
}
