/*
 * Callers set the fields through the setters, and MenuDialog calls createView once while it
 * builds. Values set after that do not reach the views, except the badge visibility, which
 * showBadge also applies to the live view.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.AppContext;
import app.util.DimenUtil;
import util.ColorUtil;

/**
 * A row with a title and a button at its end, or one button over the whole row when full width.
 * The badge is a small image at the button's top end corner.
 */
public class ButtonItem extends MenuItem {
    public String title;
    public boolean fullWidth;
    public String buttonText;
    /**
     * A raw colour int, not a resource id; left at 0, the text is fully transparent.
     */
    public int buttonTextColor;
    /**
     * A drawable resource id; 0 removes the background.
     */
    public int buttonBackground;
    public View.OnClickListener listener;
    public Bitmap badge;
    public int badgeSize;
    /**
     * Used as the badge's right margin, while badgeY is its top margin, both in px.
     */
    public int badgeX;
    public int badgeY;
    /**
     * Kept so a showBadge call made before createView still takes effect when the view is built.
     */
    public boolean badgeShown;
    public TextView button;
    /**
     * Null until createView runs.
     */
    public ImageView badgeView;

    public ButtonItem(String title) {
        this.title = title;
    }

    /**
     * setFullWidth, setButtonText and setButtonBackground return the item so calls can be chained;
     * the other setters return nothing.
     */
    public ButtonItem setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public ButtonItem setButtonText(String text) {
        buttonText = text;
        return this;
    }

    public ButtonItem setButtonBackground(int drawableRes) {
        buttonBackground = drawableRes;
        return this;
    }

    public void setButtonTextColor(int color) {
        buttonTextColor = color;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setBadge(Bitmap badge, int size, int x, int y) {
        this.badge = badge;
        badgeSize = size;
        badgeX = x;
        badgeY = y;
    }

    public void showBadge(boolean show) {
        badgeShown = show;
        // Before createView there is no view yet, so only the flag is stored.
        if (badgeView != null) {
            badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the row each time it is called and replaces button and badgeView with the new views.
     */
    @Override
    public View createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Only a row that is not full width shows its title beside the button
        if (!fullWidth) {
            TextView label = new TextView(context);
            label.setText(title);
            label.setTextColor(ColorUtil.getColor(AppContext.theme.dialogTextColor));
            // Width 0 with weight 1 lets the title take the free space and push the button to the
            // row's end.
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        FrameLayout frame = new FrameLayout(context);
        button = new TextView(context);
        button.setText(buttonText);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(buttonTextColor);
        button.setBackgroundResource(buttonBackground);
        // Gives 20dp of padding at the sides and 10dp at the top and bottom, in px for the device
        // density.
        int pad = DimenUtil.dpToPx(10);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setOnClickListener(listener);
        frame.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        badgeView = new ImageView(context);
        badgeView.setImageBitmap(badge);
        // A badgeSize of 0 gives a 0 by 0 view, so a badge with no set size stays invisible.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END);
        lp.topMargin = badgeY;
        lp.rightMargin = badgeX;
        frame.addView(badgeView, lp);
        // Applies any visibility chosen before the view existed.
        showBadge(badgeShown);
        // In full-width rows the button's frame takes the whole row; otherwise it wraps the
        // button.
        row.addView(frame, fullWidth ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
