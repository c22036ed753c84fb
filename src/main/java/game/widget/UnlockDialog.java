package game.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.link.ColorIds;
import app.link.DimenIds;
import app.link.DrawableIds;
import app.ui.BaseDialog;

import util.ColorUtil;
import util.EInkSupport;

/**
 * Asks to spend diamonds: a title, the current diamond count, an optional message and a
 * negative and a positive button.
 */
public class UnlockDialog extends BaseDialog {
    public TextView positiveButton;
    public TextView negativeButton;

    public UnlockDialog(Context context, String title, String current, long count, String message) {
        super(context);
        int pad = ColorUtil.getDimension(DimenIds.dp16);
        int textColor = ColorUtil.getColor(ColorIds.white);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(ThemePickerDialog.newText(context, title, textColor, 20));
        TextView countView = ThemePickerDialog.newText(context, current + " " + count, textColor, 16);
        countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.link_toolbar_diamond, 0);
        root.addView(countView);
        // The message line shows only when there is one.
        if (!TextUtils.isEmpty(message)) {
            root.addView(ThemePickerDialog.newText(context, message, textColor, 14));
        }
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = addButton(buttons, DrawableIds.link_btn_click_blue_selector);
        positiveButton = addButton(buttons, DrawableIds.link_btn_click_yellow_selector);
        root.addView(buttons);
        setContentView(root);
    }

    public TextView addButton(LinearLayout row, int background) {
        TextView button = ThemePickerDialog.newText(getContext(), "", 0xff000000, 16);
        button.setBackgroundResource(background);
        int margin = ColorUtil.getDimension(DimenIds.dp8);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ColorUtil.getDimension(DimenIds.dp48), 1);
        lp.setMargins(margin, margin * 2, margin, 0);
        row.addView(button, lp);
        return button;
    }

    public void setButtonTextColor(int color) {
        positiveButton.setTextColor(color);
        negativeButton.setTextColor(color);
    }

    /** Shows the dialog three quarters of the display wide, so the buttons keep their words whole. */
    @Override
    public void show() {
        super.show((int) (EInkSupport.getDisplayWidth(getContext()) * 0.75f));
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }
}
