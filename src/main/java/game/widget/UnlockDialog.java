/*
 * Extends the confirm dialog with one more line that shows the current diamond count, with the
 * diamond icon on its right and its text colour copied from the message view. It also adds a
 * setter for the button text colour.
 */
package game.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.link.DrawableIds;
import app.ui.ConfirmDialog;

/**
 * Asks to spend diamonds: a title, an optional message, the current diamond count and a
 * negative and a positive button.
 */
public class UnlockDialog extends ConfirmDialog {

    public UnlockDialog(Context context, String title, String current, long count, String message) {
        // The message line shows only when there is one.
        super(context, title, TextUtils.isEmpty(message) ? null : message);
        TextView countView = new TextView(context);
        // For example, current "You have" with count 30 gives "You have 30".
        countView.setText(current + " " + count);
        countView.setTextColor(messageView.getCurrentTextColor());
        countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.link_toolbar_diamond, 0);
        addContent(countView);
    }

    public void setButtonTextColor(int color) {
        // Forwards the colour to the base dialog's setTextColor.
        setTextColor(color);
    }
}
