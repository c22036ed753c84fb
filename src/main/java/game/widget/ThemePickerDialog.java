/*
 * Builds a scrolling dialog of picker sections. The constructor lays out a fixed title over a
 * scroll view and calls refresh, which clears the content and rebuilds each section's title and
 * its grid of cells from the section's items. Each cell asks the section's listener whether its
 * position is selected and asks the section for the item view. A tap calls the listener and then
 * runs refresh again, so marks and locks are always redrawn from the listener's state. Every
 * section needs items, a listener and columns above zero before the dialog is built.
 */
package game.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.link.DimenIds;
import app.link.DrawableIds;
import app.link.StringIds2;
import app.ui.BaseDialog;

import util.ColorUtil;
import util.EInkSupport;

import java.util.List;

/**
 * Theme picker: one titled grid per section. Each cell shows its item, the section's selection
 * mark and, while the item costs diamonds, a lock with the price.
 */
public class ThemePickerDialog extends BaseDialog {
    /**
     * These are Section instances in display order, and refresh casts each element to Section.
     */
    public List sections;
    public int buttonTextColor;
    /**
     * Used for both the dialog title and each section title.
     */
    public int titleColor;
    /**
     * Holds every section title and row, and it is the only view tree that refresh empties and
     * refills.
     */
    public LinearLayout content;

    /** One pickable item; a price above 0 means it is still locked. */
    public static class ThemeItem {
        public int id;
        public int price;
        public int lockIcon;
    }

    /** A titled group of items laid out columns to a row. */
    public abstract static class Section {
        public String title;
        public int buttonBackground;
        public int selectedIcon;
        /**
         * refresh opens a new row at each multiple of this value; with 3, items 0, 3 and 6 each
         * start a row.
         */
        public int columns = 3;
        /**
         * Holds ThemeItem elements, and their indexes are the positions the listener receives.
         */
        public List items;
        public ItemSelectListener listener;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setButtonBackground(int res) {
            this.buttonBackground = res;
        }

        public void setItems(List items) {
            this.items = items;
        }

        public void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

        /** The view that shows item position inside its cell. */
        public abstract View createItemView(Context context, int position);
    }

    public ThemePickerDialog(Context context, List sections, int buttonTextColor, int titleColor) {
        super(context);
        this.sections = sections;
        this.buttonTextColor = buttonTextColor;
        this.titleColor = titleColor;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(newText(context, ColorUtil.getString(StringIds2.lib_menu_theme), titleColor, 20), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorUtil.getDimension(DimenIds.dp48)));
        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = ColorUtil.getDimension(DimenIds.dp16);
        content.setPadding(pad, 0, pad, pad);
        scroll.addView(content);
        // A height of 0 with weight 1 lets the scroll view take all the space under the 48dp
        // title.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Cells are built once here, and any later change needs another refresh call to show.
        refresh();
    }

    public static TextView newText(Context context, String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** Rebuilds every cell so the marks and locks follow the current settings. */
    public void refresh() {
        Context context = getContext();
        // Clearing first stops repeated refreshes from stacking duplicate grids.
        content.removeAllViews();
        int cellHeight = ColorUtil.getDimension(DimenIds.dp72);
        int gap = ColorUtil.getDimension(DimenIds.dp8);
        for (Object s : sections) {
            final Section section = (Section) s;
            content.addView(newText(context, section.title, titleColor, 16), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorUtil.getDimension(DimenIds.dp48)));
            LinearLayout row = null;
            for (int i = 0; i < section.items.size(); i++) {
                // With columns 3, item 4 gives 4 % 3 = 1, so it joins the row that item 3 opened.
                if (i % section.columns == 0) {
                    row = new LinearLayout(context);
                    // Setting the weight sum to columns keeps a short last row's cells at full-row
                    // width instead of stretching them.
                    row.setWeightSum(section.columns);
                    content.addView(row);
                }
                ThemeItem item = (ThemeItem) section.items.get(i);
                // The answer is read once per cell and drives both the background and the mark.
                boolean selected = section.listener.isItemSelected(i);
                FrameLayout cell = new FrameLayout(context);
                cell.setBackgroundResource(selected ? DrawableIds.link_theme_content_bg_select : DrawableIds.link_theme_content_bg);
                cell.addView(section.createItemView(context, i), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The section's mark sits in the top right corner of the chosen items.
                if (selected && section.selectedIcon != 0) {
                    ImageView mark = new ImageView(context);
                    mark.setImageResource(section.selectedIcon);
                    // The mark is a square one third of the cell height, e.g. 24dp for the 72dp
                    // cell.
                    cell.addView(mark, new FrameLayout.LayoutParams(cellHeight / 3, cellHeight / 3, Gravity.TOP | Gravity.END));
                }
                // A locked item shows its lock and price at the bottom.
                if (item.price > 0) {
                    TextView price = newText(context, "" + item.price, buttonTextColor, 12);
                    price.setCompoundDrawablesWithIntrinsicBounds(item.lockIcon, 0, 0, 0);
                    price.setBackgroundResource(section.buttonBackground);
                    cell.addView(price, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                }
                // Final copy of i so the click listener keeps this cell's own position.
                final int position = i;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        section.listener.onItemClick(position);
                        // Rebuilding after the callback shows the new selection or unlock state,
                        // and the old cell views are dropped.
                        refresh();
                    }
                });
                // Width 0 with equal weights gives each cell one columns-th of the row, minus the
                // 8dp margin on each side.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, cellHeight, 1);
                lp.setMargins(gap, gap, gap, gap);
                row.addView(cell, lp);
            }
        }
    }

    /** Shows the dialog at a fixed height, nine tenths of the display wide. */
    @Override
    public void show(int height) {
        // The base show receives the width, then the window keeps that width and takes the given
        // height.
        super.show((int) (EInkSupport.getDisplayWidth(getContext()) * 0.9f));
        getWindow().setLayout(getWindow().getAttributes().width, height);
    }
}
