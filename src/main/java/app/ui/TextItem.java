/*
 * Builds a single TextView row from a text and a colour kept in fields.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import library.AppContext;
import util.ColorUtil;

/**
 * A row of text.
 */
public class TextItem extends MenuItem {
    public String text;
    /**
     * Read from the theme when the item is constructed, so AppContext.theme must be set by then.
     */
    public int textColor = ColorUtil.getColor(AppContext.theme.dialogTextColor);
    public TextView textView;

    public TextItem(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Null until createView has run.
     */
    public TextView getTextView() {
        return textView;
    }

    @Override
    public View createView(Context context) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        return textView;
    }
}
