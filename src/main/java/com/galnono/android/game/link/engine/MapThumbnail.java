/*
 * Square view that holds a map configuration and, when one is set, computes the bounding box of
 * the slots on layer 0 and requests a redraw. onMeasure forces the height to equal the measured
 * width. onDraw draws nothing, so the computed extents and colours are only stored.
 */
package com.galnono.android.game.link.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import util.ColorUtil;

import app.link.ColorIds;

import app.tiles.unlock.MapConfig;
import app.tiles.unlock.Position;

import java.util.List;

public class MapThumbnail extends View {
    public MapConfig majiangMap;
    public float scale = 0.5f;
    public int maxX, maxY, minX, minY;
    public Paint paint;
    public int mapWidth, mapHeight;
    public int paintColor = ColorUtil.getColor(ColorIds.white);
    public int backgroundColor = ColorUtil.getColor(ColorIds.black);
    public boolean printInfo = false;

    public MapThumbnail(Context context, AttributeSet set) {
        super(context, set);
    }

    public MapConfig getMajiangMap() {
        return majiangMap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass takes the size from the parent's spec, with zero as the fallback; the
        // measured width then becomes an exact spec for both dimensions.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Square view: height follows width
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setMajiangMap(MapConfig map) {
        majiangMap = map;
        // With a null map or no slot list the field is still replaced, but the previous extents
        // stay and no redraw is posted.
        if (map == null || map.slots == null) return;

        // 999 and 0 are the start values for the minimum and maximum searches, so columns and rows
        // are assumed to be below 999.
        minX = 999;
        maxX = 0;
        minY = 999;
        maxY = 0;
        for (Position pos : map.slots) {
            if (pos.layer == 0) {
                minX = Math.min(minX, pos.column);
                maxX = Math.max(maxX, pos.column);
                minY = Math.min(minY, pos.row);
                maxY = Math.max(maxY, pos.row);
            }
        }

        // The span plus two: columns 3 to 10 give 10 - 3 + 2 = 9. If no slot is on layer 0, the
        // start values remain and the result is 0 - 999 + 2 = -997.
        mapWidth = maxX - minX + 2;
        mapHeight = maxY - minY + 2;
        postInvalidate();
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        // The paint may not exist yet; the colour is kept in paintColor either way.
        if (paint != null) {
            paint.setColor(paintColor);
        }
    }

    public void setPrintInfo(boolean printInfo) {
        this.printInfo = printInfo;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }
}
