/*
 * Renders the view's current drawing into a new ARGB_8888 bitmap; each side is at least 1 px
 * because createBitmap rejects zero, so a view that has not been laid out gives a 1×1 bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a new bitmap of its size.
 */
public class ViewCapture {

    public static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
