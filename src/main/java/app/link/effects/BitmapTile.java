/*
 * Draws one square tile cut from a sprite sheet bitmap, scaled to fit the canvas with its aspect
 * ratio kept and centered on the other axis. The constructor picks the tile's source square from
 * its index. draw() works out the letterboxed destination again on every call.
 */
package app.link.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapTile extends Drawable {
    public Bitmap bitmap;
    public Rect srcRect;

    // Tile n of a sheet laid out 10 tiles per row
    public BitmapTile(Bitmap bp, int n) {
        bitmap = bp;
        // The tile side is the sheet width divided by ten, using integer division. For example,
        // width 1000 and n 23 give side 100, column 3 and row 2, so srcRect is (300, 200, 400,
        // 300).
        int tileSize = bp.getWidth() / 10;
        int x = (n % 10) * tileSize;
        int y = (n / 10) * tileSize;
        srcRect = new Rect(x, y, x + tileSize, y + tileSize);
    }
    // Tile n of a sheet laid out 6 tiles per row
    public BitmapTile(Bitmap bp, int n, boolean type) {
        bitmap = bp;
        int tileSize = bp.getWidth() / 6;
        int x = (n % 6) * tileSize;
        int y = (n / 6) * tileSize;
        srcRect = new Rect(x, y, x + tileSize, y + tileSize);
    }
    @Override
    public void draw(Canvas canvas) {
        double imageRatio = (float) srcRect.width() / srcRect.height();
        double screenRatio = (float) canvas.getWidth() / canvas.getHeight();
        // A tile narrower than the canvas fills the height and is centered horizontally: a square
        // tile on an 800 by 400 canvas gets width 400 and margin 200. Otherwise it fills the width
        // and is centered vertically.
        if (imageRatio < screenRatio) {
            int scaledWidth = (int) (canvas.getHeight() * imageRatio);
            int scaledMargin = (canvas.getWidth() - scaledWidth) / 2;
            canvas.drawBitmap(bitmap, srcRect, new Rect(scaledMargin, 0,
                    scaledMargin + scaledWidth, canvas.getHeight()), null);
        } else {
            int scaledHeight = (int) (canvas.getWidth() / imageRatio);
            int scaledMargin = (canvas.getHeight() - scaledHeight) / 2;
            canvas.drawBitmap(bitmap, srcRect, new Rect(0, scaledMargin,
                    canvas.getWidth(), scaledMargin + scaledHeight), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
