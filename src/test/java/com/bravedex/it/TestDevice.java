package com.bravedex.it;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Makes Robolectric behave as a device for the screens: DCIM inside the external storage root, and
 * display frames that come at a frame rate (the home screen's button pulses forever).
 */
public final class TestDevice {
    private TestDevice() {
    }

    public static File prepare() throws ReflectiveOperationException {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // FileProvider keeps the roots of the first test's temporary folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return dcim;
    }
}
