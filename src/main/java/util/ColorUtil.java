/*
 * Static helpers that read resources through the shared context in AppContext, so no caller needs
 * a Context, but AppContext.context must be set before the first call; getBitmap builds on
 * getDrawable.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import library.AppContext;

/**
 * Reads strings, colours, drawables and dimensions from the app's resources.
 */
public class ColorUtil {

    public static String getString(int id) {
        return AppContext.context.getResources().getString(id);
    }

    public static String formatString(int id, Object... args) {
        return AppContext.context.getResources().getString(id, args);
    }

    public static int getColor(int id) {
        return AppContext.context.getResources().getColor(id, null);
    }

    public static Drawable getDrawable(int id) {
        return AppContext.context.getResources().getDrawable(id, null);
    }

    /**
     * A bitmap drawable gives its own bitmap; any other drawable is drawn at its intrinsic size
     * (1 px where it has none).
     */
    public static Bitmap getBitmap(int id) {
        Drawable d = getDrawable(id);
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // createBitmap rejects a zero or negative size, and drawables such as plain colour fills
        // report -1 as intrinsic size, so each side is raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws only inside its bounds, which start empty, so it is stretched over the
        // whole bitmap before drawing.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    public static int getDimension(int id) {
        // The float is truncated, so 10.7 px gives 10; getDimensionPixelSize below rounds instead
        // and keeps a non-zero size at least 1 px.
        return (int) AppContext.context.getResources().getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return AppContext.context.getResources().getDimensionPixelSize(id);
    }
}
