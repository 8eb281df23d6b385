/*
 * Follows the app's real startup chain under Robolectric and saves a picture of where it ends. It
 * starts the manifest's launcher activity, advances the main looper in half-second steps, and
 * handles the permission screen before stopping at the first other activity started. It then
 * prints that screen's visible texts and draws its window into a PNG under target.
 */
package com.bravedex.it;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: runs the app from its manifest as a new user would open it, grants the
 * storage permission when it is asked, and shows the screen the splash moves on to. Not a test:
 * the normal test run skips it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's pixel density, so the picture shows the art as a phone does
public class Launcher {

    @Test
    public void start() throws Exception {
        TestDevice.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // the process-start provider that Robolectric does not create: it reports foreground changes
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName with asSubclass builds whichever class the manifest names, so the launch
        // activity can change without editing this code.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs at most 20 steps of 500 ms of looper time, ten seconds in all. A step with no new
        // activity just advances time again.
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Each call takes one started intent off the queue, so each intent is handled once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            if (DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
                // the user taps Allow on the permission prompt
                shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Drives the permission activity from creation to destruction so its request is
                // answered. The loop then keeps the earlier activity and waits for that activity's
                // next start.
                Robolectric.buildActivity(DexterActivity.class, next).setup().pause().stop().destroy();
            } else {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Waits 20 rounds of real sleep plus looper time, because background loaders post
                // their results back to the main thread.
                for (int wait = 0; wait < 20; wait++) {
                    // images load on background threads
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                // Only the first screen that is not the permission screen is pictured. If none
                // starts within the 20 steps, the launch activity itself is pictured.
                break;
            }
        }
        System.out.println("Showing: " + activity.getClass().getName());
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // Uses the decor view's laid-out size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden parent hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
