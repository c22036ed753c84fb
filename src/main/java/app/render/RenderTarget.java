/*
 * Drawing callbacks: one draws a bitmap on a canvas with a paint, and one takes a Rect.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface RenderTarget {
    void drawBitmap(Canvas canvas, Paint paint, Bitmap bmp);

    void drawBounds(Rect rect);
}
