/*
 * Shows one BitmapTile cut from a sheet, either drawn from the sheet through the tile drawable or
 * copied into its own bitmap. It keeps itself square and paints a shade over the content while
 * locked.
 */
package com.galnono.android.game.link.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.link.effects.BitmapTile;

/**
 * Shows one tile of a piece sheet (ten tiles a row), square, darkened while it is locked.
 */
public class BoxTileView extends ImageView {
    /**
     * Read only inside setTile, so it must be set before the tile.
     */
    public boolean createScaledBmp = false;
    public boolean unlocked = true;
    public Paint lockPaint = new Paint();

    public BoxTileView(Context context) {
        this(context, null);
    }

    public BoxTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lockPaint.setColor(0xb0000000);
    }

    /** With true, setTile copies the tile into its own bitmap instead of drawing from the sheet. */
    public void setCreateScaledBmp(boolean createScaledBmp) {
        this.createScaledBmp = createScaledBmp;
    }

    public void setTile(Bitmap sheet, int number, boolean unlocked) {
        this.unlocked = unlocked;
        BitmapTile tile = new BitmapTile(sheet, number);
        if (createScaledBmp) {
            // Copies only the tile's srcRect region, so the view holds a bitmap of just that
            // tile's size.
            setImageBitmap(Bitmap.createBitmap(sheet, tile.srcRect.left, tile.srcRect.top, tile.srcRect.width(), tile.srcRect.height()));
        } else {
            setImageDrawable(tile);
        }
    }

    /**
     * Example: a width of EXACTLY 200 with a height of AT_MOST 500 passes the width spec twice,
     * giving 200 by 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square from the width unless the layout fixes the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec : widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!unlocked) {
            // Covers only the area inside the padding, where the image content is drawn.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), lockPaint);
        }
    }
}
