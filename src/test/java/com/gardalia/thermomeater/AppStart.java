/*
 * Runs the launch path as the app takes it on a device, under Robolectric's paused main looper.
 * Splash is set up, the chosen function is written to preferences, and the clock is then advanced
 * past Splash's delay. Robolectric records started activities instead of launching them, so the
 * Intent that Splash records is turned into the home activity by hand. The home screen's decor
 * view is walked by printTexts and drawn into a bitmap, which NATIVE graphics mode renders to real
 * pixels.
 */
package com.gardalia.thermomeater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalia.thermomeater.util.PreferenceUtil;
import com.gardalia.thermomeater.view.Splash;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not a test; the README runs it): launches Splash, waits out
 * its 2 s, opens the screen it starts, prints that screen's visible texts and saves it as a PNG.
 * -Dfunction=Sous-Chef saves that function first; -Dscreen=FILE names the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        PreferenceUtil.setPrefAppFunction(splash, System.getProperty("function", "Chef"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The component's class name is loaded and built with the same Intent, so the home screen
        // gets any extras that Splash put on it.
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        printTexts(root);

        // The bitmap takes the decor view's laid-out size. Painting it white first keeps undrawn,
        // transparent areas white in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    /**
     * Walks the tree depth-first. isShown is false when the view or any ancestor is not visible,
     * so a hidden group's whole subtree is skipped. Buttons print too because they are TextViews.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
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
