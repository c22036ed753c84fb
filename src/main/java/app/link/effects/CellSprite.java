/*
 * Draws one board tile and answers hit and distance queries for it. The constructor fixes the
 * tile's source rectangle in board.tileBitmap and a sort key from its position. updateBounds()
 * turns grid coordinates into a pixel rect and interpolates while a tile moves. draw() calls
 * updateBounds() except when drawing into clipRect or skipping an invisible cell, so bounds, which
 * contains(), distanceTo() and cropBitmap() read, reflect the last such call. The draw filter,
 * fillPaint and outlinePaint are static and shared by every sprite.
 */
package app.link.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galnono.android.game.link.view.GameBoard;

import app.link.ColorIds;
import app.tiles.unlock.Position;
import app.tiles.unlock.Tile;

import util.ColorUtil;

import java.util.List;

public class CellSprite {
    /**
     * Set on the canvas at the start of each draw() so that scaled tile bitmaps are anti-aliased
     * and filtered.
     */
    public static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public boolean animating = false;

    public float progress = 0;
    /**
     * The value -1 means no move is in progress. Any other value is the 0 to 1 fraction that
     * updateBounds() uses to interpolate from the previous coordinates.
     */
    public float animScale = -1;

    public static Paint fillPaint = new Paint();

    public Paint alphaPaint = new Paint();
    public Paint textPaint;

    public Tile cell;
    public Rect srcRect;
    public Rect bounds;
    public Rect clipRect;
    public int sortKey;
    public List<int[]> pathPoints;

    public int col;
    public int row;

    public GameBoard board;

    public static Paint outlinePaint;

    public CellSprite(GameBoard board, Tile cell) {
        this.board = board;
        this.cell = cell;
        // The source column is number % 10 and the row is number / 10. Each row is tileStep high
        // but only tileSize wide, so the tile rectangle need not be square.
        int x = (cell.getNumber() % 10) * this.board.tileSize;
        int y = (cell.getNumber() / 10) * this.board.tileStep;
        this.srcRect = new Rect(x, y, x + this.board.tileSize, y + this.board.tileStep);
        Position p = cell.position;
        // Example: layer 2, column 5, row 3 gives 20002. A higher layer gets a larger key as long
        // as column - row stays within a range narrower than 10000.
        sortKey = p.layer * 10000 + p.column - p.row;
    }

    public static int measureText(Paint paint, String str) {
        float[] widths;
        int n = 0;
        int len = str != null ? str.length() : 0;
        // A null or empty string returns 0. Otherwise each character's width is rounded up before
        // summing, so widths 5.2 and 6.0 give 12.
        if (len > 0) {
            widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int i = 0; i < len; ++i)
                n += (int) Math.ceil(widths[i]);

        }
        return n;
    }

    public Bitmap cropBitmap() {
        Matrix matrix = new Matrix();
        // This uses one uniform scale taken from the widths, so bounds must already be set by
        // updateBounds(). For example, srcRect width 100 and bounds width 50 give 0.5.
        float scale = (float) bounds.width() / srcRect.width();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(board.tileBitmap, srcRect.left, srcRect.top, srcRect.width(),
                srcRect.height(), matrix, false);
    }

    public int distanceTo(int x, int y) {
        // This is the straight-line distance from the center of bounds. Before any bounds exist,
        // it returns the large fixed value 9999999.
        if (bounds != null)
            return (int) Math
                    .sqrt(Math.pow(bounds.centerX() - x, 2) + Math.pow(bounds.centerY() - y, 2));
        return 9999999;
    }

    public int getX() {
        // The grid x comes from the cell's row relative to board.originRow, shifted by the col
        // offset from setOffset().
        return cell.position.row - board.originRow + col;
    }

    public int getY() {
        return cell.position.column - board.originColumn + row;
    }

    public CellSprite updateBounds() {
        // Pixel position is the cell size times the grid coordinate. Example: cellWidth 50 and
        // getX() 4 give x 200.
        int x = (int) (board.cellWidth * getX());
        int y = (int) (board.cellHeight * getY());
        if (this.animScale != -1) {
            // Interpolate from the previous coordinates while moving
            if (cell.position.tempCoords != null) {
                // Only an axis whose coordinate changed is interpolated. With tempCoords[0] 2,
                // getX() 4, cellWidth 50 and animScale 0.25, x goes from 200 to 100 + 100 * 0.25 =
                // 125.
                if (cell.position.tempCoords[0] != getX()) {
                    int startX = (int) (board.cellWidth * cell.position.tempCoords[0]);
                    x = (int) (startX + (x - startX) * this.animScale);
                }
                if (cell.position.tempCoords[1] != getY()) {
                    int startY = (int) (board.cellHeight * cell.position.tempCoords[1]);
                    y = (int) (startY + (y - startY) * this.animScale);

                }
            }
        }
        bounds = new Rect(x, y, (int) (x + board.cellWidth),
                (int) (y + board.cellHeight));
        return this;
    }

    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Animating sprites return before the mission, selection, hint and bomb overlays. Without
        // clipRect they fade out with alpha 255 * (1 - progress), so progress 0.4 gives 153.
        if (this.animating) {
            if (clipRect != null) {
                canvas.drawBitmap(board.tileBitmap, srcRect, clipRect, null);
            } else {
                if (alphaPaint == null) {
                    alphaPaint = new Paint();
                }
                alphaPaint.setAntiAlias(true);
                alphaPaint.setAlpha((int) (255 * (1f - progress)));
                updateBounds();
                canvas.drawBitmap(
                        board.tileBitmap,
                        srcRect,
                        bounds,
                        alphaPaint);
            }
            return;
        }

        fillPaint.setAntiAlias(true);
        // pathPoints is reset on every normal draw. Invisible cells draw nothing and keep their
        // previous bounds.
        pathPoints = null;
        if (!cell.visible)
            return;
        updateBounds();
        canvas.drawBitmap(board.tileBitmap, srcRect, bounds, fillPaint);
        // Overlays are layered in order: tile, mission mark, then either the selection frame or
        // the hint frame, and finally the bomb badge.
        if (board.missionBitmap != null && cell.missionTile) {
            canvas.drawBitmap(board.missionBitmap, board.selectRect, bounds,
                    fillPaint);
        }
        if (board.selectBitmap != null && (this == board.firstSelected || this == board.secondSelected)) {
            canvas.drawBitmap(board.selectBitmap, board.selectRect, bounds, fillPaint);
        } else if (board.hintPair != null && (cell == board.hintPair.first || cell == board.hintPair.second)) {
            if (board.selectBitmap != null)
                canvas.drawBitmap(board.selectBitmap, board.selectRect, bounds, fillPaint);
            if (outlinePaint == null) {
                outlinePaint = new Paint();
                outlinePaint.setAntiAlias(true);
                outlinePaint.setColor(ColorUtil.getColor(ColorIds.white));
                outlinePaint.setStyle(Paint.Style.STROKE);
            }
            // The stroke width and corner radius are a twelfth of the tile width, using integer
            // division, so a 96 px tile gets 8 px.
            float strokeWidth = bounds.width() / 12;
            outlinePaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), strokeWidth, strokeWidth, outlinePaint);
        }

        if (cell.bomb) {
            // Bomb badge on the right part of the tile, pulsing, with the seconds left
            Rect newRect = new Rect(bounds);
            // The badge starts 109/182 of the tile width from its right edge, so a 182 px tile
            // gets a 109 px badge. It then grows outward on every side by its own size times
            // board.highlightPhase.
            newRect.left = bounds.right - bounds.width() * 109 / 182;
            int w = newRect.width();
            int h = newRect.height();
            newRect.left-=w * board.highlightPhase;
            newRect.top-=h * board.highlightPhase;
            newRect.right += w * board.highlightPhase;
            newRect.bottom += h * board.highlightPhase;
            canvas.drawBitmap(board.bombBitmap, null, newRect, fillPaint);
            int textSize = bounds.width() / 3;
            // textPaint is created once, so its text size stays at a third of the tile width from
            // the first bomb draw.
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setColor(Color.RED);
                textPaint.setTextSize(textSize);
            }
            // The seconds are truncated, so 4500 ms shows "4". The text is centered across the
            // badge width w, with its baseline a half text size above the bottom.
            String s = "" + board.bombTimeLeft / 1000L;
            int tw = measureText(textPaint, s);
            canvas.drawText(s, bounds.right - w + (w - tw) / 2, bounds.bottom - textSize / 2,
                    textPaint);
        }
    }

    public CellSprite setOffset(int col, int row) {
        // These offsets are added to the grid coordinates in getX() and getY(). The method returns
        // this so calls can be chained with updateBounds().
        this.col = col;
        this.row = row;
        return this;
    }

    public boolean contains(int x, int y) {
        // A cell that is hidden or has no bounds yet never counts as hit.
        if (!cell.visible || bounds == null)
            return false;
        return bounds.contains(x, y);
    }
}
