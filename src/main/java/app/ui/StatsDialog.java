/*
 * The constructor builds the header, one tab per group, an empty row panel and an empty button
 * row. refresh fills the panel from the selected group and restyles the tabs. It runs on onStart
 * and on every tab click, so colours, text size and tab width set after construction apply at the
 * next refresh. The tabs are made once, so groups added to the list later get no tab.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.link.StringIds2;
import app.util.DimenUtil;
import library.AppContext;
import util.ColorUtil;

import java.util.List;

/**
 * Statistics in tabs: one tab per group, the selected group's items as name/value rows, and a row
 * of buttons below.
 */
public class StatsDialog extends BaseDialog {

    /**
     * title labels the tab; background is a drawable resource shown only behind the tab while it
     * is selected; items are that tab's rows.
     */
    public static class StatGroup {
        public String title;
        public int background;
        public List<StatItem> items;
    }

    public static class StatItem {
        public String name;
        public String value;
        /**
         * A raw colour int; left at 0, the value text is transparent.
         */
        public int valueColor;

        public StatItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Returns the item so it can be chained onto the constructor.
         */
        public StatItem setValueColor(int color) {
            valueColor = color;
            return this;
        }
    }

    public List<StatGroup> groups;
    public int textColor;
    public int tabTextColor;
    public int selectedTabTextColor;
    /**
     * In sp; applies to the tabs and to both columns of every row.
     */
    public float textSize = 14;
    public int tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Starts at 0, so the first group shows first. refresh reads groups.get(selected), so the list
     * needs at least one group.
     */
    public int selected;
    public TextView header;
    public LinearLayout tabs;
    public LinearLayout rows;
    public LinearLayout buttons;
    public HorizontalScrollView tabScroll;

    public StatsDialog(Context context, List<StatGroup> groups, int panelColor, int textColor) {
        super(context);
        this.groups = groups;
        this.textColor = textColor;
        // Selected and unselected tabs use the same colour until setTabTextColors is called.
        tabTextColor = selectedTabTextColor = textColor;
        int pad = DimenUtil.dpToPx(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        header = new TextView(context);
        header.setText(StringIds2.lib_title_activity_statistics);
        header.setTextColor(ColorUtil.getColor(AppContext.theme.dialogTextColor));
        header.setTextSize(20);
        root.addView(header);
        tabs = new LinearLayout(context);
        for (int i = 0; i < groups.size(); i++) {
            // A final copy of the index for the click listener, so each tab selects its own group.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(groups.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad / 2, 0, pad / 2);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.addView(tab);
        }
        // Holds the tab row so that more tabs than fit can scroll sideways.
        tabScroll = new HorizontalScrollView(context);
        tabScroll.addView(tabs);
        root.addView(tabScroll);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // panelColor is a colour int, not a resource id.
        rows.setBackgroundColor(panelColor);
        rows.setPadding(pad, pad, pad, pad);
        root.addView(rows);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Adds a button under the rows; a background of -1 leaves it plain text.
     */
    public void addButton(String text, int background, int textColor, boolean bold, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        // -1 is checked because 0 would also clear the background; any other value is used as a
        // resource id.
        if (background != -1) {
            button.setBackgroundResource(background);
        }
        button.setTextColor(textColor);
        // Fake bold thickens the stroke of the current typeface instead of switching to a bold
        // font.
        button.getPaint().setFakeBoldText(bold);
        int pad = DimenUtil.dpToPx(12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    /**
     * Shows the new tab at once, even while the dialog is open.
     */
    public void selectTab(int index) {
        selected = index;
        refresh();
    }

    /**
     * Does not restyle the tabs until the next refresh.
     */
    public void setTabTextColors(int color, int selectedColor) {
        tabTextColor = color;
        selectedTabTextColor = selectedColor;
    }

    public void setTextSize(float sp) {
        textSize = sp;
    }

    public void setTabWidth(int px) {
        tabWidth = px;
    }

    public void setDlgBkDim(boolean dim) {
        // 0.6 dims the screen behind the dialog; 0 leaves it undimmed.
        getWindow().setDimAmount(dim ? 0.6f : 0f);
    }

    public void setShowHeader(boolean show) {
        header.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes on every start, so settings made between construction and show are applied before
     * the dialog is seen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    /**
     * Marks the selected tab and shows its group's rows.
     */
    public final void refresh() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // New layout params every pass, so a changed tabWidth reaches all tabs.
            tab.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.setTextColor(i == selected ? selectedTabTextColor : tabTextColor);
            tab.setTextSize(textSize);
            // Only the selected tab is coloured, so the others keep light text on the dark dialog
            tab.setBackgroundResource(i == selected ? groups.get(i).background : 0);
        }
        // Scrolls the selected tab into view once the tabs are laid out
        final View selectedTab = tabs.getChildAt(selected);
        // Posted because getLeft is 0 before the tabs are laid out. For example, with 3 groups,
        // selectTab(2) colours tab 2, clears the others, and scrolls tab 2 to the left edge.
        tabScroll.post(new Runnable() {
            @Override
            public void run() {
                tabScroll.scrollTo(selectedTab.getLeft(), 0);
            }
        });
        // The panel is rebuilt from scratch on each refresh, so rows from the previous tab never
        // stay behind.
        rows.removeAllViews();
        for (StatItem item : groups.get(selected).items) {
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(item.name);
            name.setTextColor(textColor);
            name.setTextSize(textSize);
            // Width 0 with weight 1 lets the name take the free space and push the value to the
            // row's end.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(getContext());
            value.setText(item.value);
            value.setTextColor(item.valueColor);
            value.setTextSize(textSize);
            row.addView(value);
            rows.addView(row);
        }
    }
}
