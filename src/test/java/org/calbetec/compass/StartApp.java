/*
 * Starts the app as a launcher would, following the launch intent to whatever activity that one
 * opens, and saves a PNG of the second screen. The activity classes are not named in the test;
 * they are found at runtime from the manifest's launch intent and then from the first screen's
 * started intent. NATIVE graphics mode makes draw() produce real pixels. The qualifiers fix a 411
 * by 891 dp screen at xxhdpi, where one dp is three pixels, so 411 dp is 1233 pixels wide.
 */
package org.calbetec.compass;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the manifest's launcher activity as Android's launcher does, follows
 * it to the main screen and writes a picture of that screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's MAIN and LAUNCHER activity and returns
        // null when there is none.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        // The class is loaded by name, and asSubclass throws ClassCastException if it is not an
        // Activity. The launch intent is passed in so the activity sees what it would see on a
        // device.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher is expected to start exactly the next screen, and getNextStartedActivity
        // removes that intent from the shadow's queue.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opens the main screen", next);
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs what the second screen posted while starting, so the views are laid out and filled
        // before being drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        // Sized from the decor view after layout. createBitmap throws IllegalArgumentException if
        // either size is 0.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist. For PNG the quality argument has no effect, since PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
