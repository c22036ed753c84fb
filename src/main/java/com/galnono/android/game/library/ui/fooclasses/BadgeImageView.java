/*
 * Draws the image normally, then overlays a bitmap scaled into a square measured in from the
 * view's right edge and down from its top.
 */
package com.galnono.android.game.library.ui.fooclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can draw a dot of the given size at its top end corner, x px from the end and
 * y px from the top.
 */
public class BadgeImageView extends ImageView {
    public boolean showDot;
    public Bitmap dot;
    public int dotSize;
    public int dotX;
    public int dotY;

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDot(boolean show) {
        showDot = show;
        // Each setter invalidates so the change shows on the next draw.
        invalidate();
    }

    public void setDotDrawable(Bitmap dot, int size, int x, int y) {
        this.dot = dot;
        dotSize = size;
        dotX = x;
        dotY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot is drawn only while it is shown and has a picture
        if (showDot && dot != null) {
            int right = getWidth() - dotX;
            // Example: width 100, dotX 8, dotY 4 and size 20 give right 92 and the square from
            // 72,4 to 92,24, with the whole bitmap scaled into it.
            canvas.drawBitmap(dot, null, new Rect(right - dotSize, dotY, right, dotY + dotSize), null);
        }
    }
}
