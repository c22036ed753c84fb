/*
 * The constructor builds each item's view once, in list order, inside a padded vertical list that
 * sits in a ScrollView. That lets long menus scroll. The ad slot is an empty FrameLayout added
 * last, which callers fill through getAdContainer.
 */
package app.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.util.DimenUtil;

import java.util.List;

/**
 * A dialog listing its MenuItems top to bottom, with an ad slot below them.
 */
public class MenuDialog extends BaseDialog {
    public FrameLayout adContainer;

    public MenuDialog(Context context, List<MenuItem> items) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DimenUtil.dpToPx(16);
        list.setPadding(pad, pad, pad, pad);
        for (MenuItem item : items) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets its own marginTop plus a fixed 4dp; for example, a marginTop of 0
            // leaves a 4dp gap above the row.
            lp.topMargin = item.marginTop + DimenUtil.dpToPx(4);
            list.addView(item.createView(context), lp);
        }
        adContainer = new FrameLayout(context);
        // Added after the items, so the ad always appears below the last row.
        list.addView(adContainer);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }
}
