/*
 * The constructor builds one vertical layout: title, message, then a row holding the negative and
 * positive buttons, both hidden. The setButton calls fill in a button and make it visible.
 * addContent inserts views just above the button row. Button listeners are stored as given and
 * nothing here dismisses the dialog, so a listener that should close it must call dismiss itself.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DimenUtil;
import library.AppContext;
import util.ColorUtil;

/**
 * A title, a message and up to two buttons (negative, then positive); a part left null or unset
 * is hidden.
 */
public class ConfirmDialog extends BaseDialog {
    public TextView titleView;
    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;

    /**
     * A message id of 0 means no message.
     */
    public ConfirmDialog(Context context, String title, int messageId) {
        // Mapping 0 to null skips getString, which has no string for id 0, and hides the message.
        this(context, title, messageId == 0 ? null : context.getString(messageId));
    }

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 20dp in px; used as the dialog's padding and as the gap above the buttons.
        int pad = DimenUtil.dpToPx(20);
        root.setPadding(pad, pad, pad, pad);
        titleView = addText(root, title);
        // Size in sp; the message keeps the default size.
        titleView.setTextSize(20);
        messageView = addText(root, message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        // Added first, so the negative button sits to the left of the positive one, and both sit
        // at the row's end.
        negativeButton = addButton(buttons, AppContext.theme.buttonBackground);
        positiveButton = addButton(buttons, AppContext.theme.highlightButtonBackground);
        root.addView(buttons);
        setContentView(root);
    }

    public final TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(ColorUtil.getColor(AppContext.theme.dialogTextColor));
        // A null text hides the view but keeps it in the layout, so the child order that
        // addContent counts on stays fixed.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        parent.addView(view);
        return view;
    }

    public final TextView addButton(LinearLayout parent, int background) {
        TextView button = new TextView(getContext());
        button.setBackgroundResource(background);
        button.setTextColor(ColorUtil.getColor(AppContext.theme.buttonTextColor));
        int pad = DimenUtil.dpToPx(10);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        // Hidden until setButton gives it text, so a dialog with no buttons set shows an empty
        // row.
        button.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp left margin separates the buttons from each other.
        lp.leftMargin = pad;
        parent.addView(button, lp);
        return button;
    }

    /**
     * Adds a view under the message, above the buttons.
     */
    public void addContent(View view) {
        // The title's parent is the dialog's root layout.
        LinearLayout root = (LinearLayout) titleView.getParent();
        // The button row is always the last child, so this puts the view just above it. With
        // title, message and button row, there are 3 children, so the view goes in at index 2,
        // after the message.
        root.addView(view, root.getChildCount() - 1);
    }

    /**
     * Calling it again on the same button replaces the text and the listener.
     */
    public static void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(positiveButton, getContext().getString(textId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(negativeButton, getContext().getString(textId), listener);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * Colours the text of both buttons.
     */
    public void setTextColor(int color) {
        // Overrides the theme's button text colour on both buttons, whether they are shown or not.
        negativeButton.setTextColor(color);
        positiveButton.setTextColor(color);
    }
}
