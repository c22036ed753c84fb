/*
 * Renders the game screen without a device: GameActivity is set up under Robolectric's native
 * graphics, and the main looper is advanced in 16 ms steps. The window's decor view and every
 * dialog still showing are then drawn into one ARGB_8888 bitmap, which is written out as a PNG.
 */
package com.galnono.android.game.link;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galnono.android.game.link.activity.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric stands in for the device. It creates the real App, starts GameActivity,
 * lets the main looper run for -Dseconds (default 5) and saves the screen, with any open dialog on
 * top, to target/screen.png.
 * Its name keeps it out of `mvn test`; run it with `mvn -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Long.getLong reads the system property as whole seconds, so the default 5 becomes 5000
        // ms.
        long ms = Long.getLong("seconds", 5L) * 1000;
        // The loop runs while t is below ms, so 5000 ms takes 313 steps and idles 5008 ms in all.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, so layout must already have run; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Open dialogs are windows of their own: dimmed screen, then each dialog centred on top.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                // save and restore keep one dialog's translation from moving the next one; each
                // dialog dims the canvas again, so two dialogs darken it twice.
                canvas.save();
                // A 1080 px wide screen and an 800 px wide dialog give an x offset of (1080 - 800)
                // / 2 = 140.
                canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
        }
        // The system property "screen" overrides the output path, and try-with-resources closes
        // the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + System.getProperty("screen", "target/screen.png"));
    }
}
