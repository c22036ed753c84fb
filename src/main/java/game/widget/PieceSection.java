/*
 * Fills a picker cell with a horizontal strip of piece drawables, one equal-width image per tile
 * in the item's list.
 */
package game.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Picker section of piece styles; each item shows a strip of its first tiles.
 */
public class PieceSection extends ThemePickerDialog.Section {

    public static class PieceItem extends ThemePickerDialog.ThemeItem {
        public List tiles;
    }

    /** The type is the number of items a row. */
    public void setType(int type) {
        // refresh starts a new row every columns items and takes the remainder by columns, so a
        // type of 0 throws there.
        this.columns = type;
    }

    public void setSelectedIcon(int res) {
        this.selectedIcon = res;
    }

    @Override
    public View createItemView(Context context, int position) {
        LinearLayout strip = new LinearLayout(context);
        // Each item must be a PieceItem and each tile a Drawable, or the casts throw; an empty
        // tiles list gives an empty strip.
        for (Object tile : ((PieceItem) items.get(position)).tiles) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable((Drawable) tile);
            // A width of 0 with weight 1 splits the strip evenly among the tiles.
            strip.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        return strip;
    }
}
