/*
 * Describes a settings row as plain fields filled by setters, then builds it in createView: a
 * label that takes all spare width, then an inflated SwitchWidget at the end. The fields are read
 * only when createView runs, so setters called after that leave an already built row unchanged;
 * set everything first, then build.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnono.android.game.library.ui.view.SwitchWidget;

import app.link.LayoutIds;
import library.AppContext;
import util.ColorUtil;

/**
 * A row with a title and a SwitchWidget. The checked state is applied before the listener, so
 * building the row never reports a change.
 */
public class SwitchItem extends MenuItem {
    public String title;
    public boolean checked;
    public String onText;
    public String offText;
    public int onColor;
    public int offColor;
    public int textColor;
    public int background;
    public CompoundButton.OnCheckedChangeListener listener;
    /**
     * Holds the widget from the latest createView and is null before the first call; each call
     * builds a new row and replaces this reference.
     */
    public SwitchWidget switchWidget;

    public SwitchItem(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSwitchText(String onText, String offText, int onColor, int offColor, int textColor) {
        this.onText = onText;
        this.offText = offText;
        this.onColor = onColor;
        this.offColor = offColor;
        this.textColor = textColor;
    }

    public void setSwitchBackground(int drawableRes) {
        background = drawableRes;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextColor(ColorUtil.getColor(AppContext.theme.dialogTextColor));
        // Width 0 with weight 1 lets the label fill whatever the switch leaves, which keeps the
        // switch at the row's end.
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Inflated with the row as parent but not attached, so the layout's own params are
        // resolved as LinearLayout params; it is added after it is configured.
        switchWidget = (SwitchWidget) LayoutInflater.from(context).inflate(LayoutIds.link_switch_widget, row, false);
        switchWidget.switchView.setTrackResource(background);
        switchWidget.setTexts(onText, offText);
        switchWidget.setColors(onColor, offColor);
        switchWidget.setTextColor(textColor);
        switchWidget.setChecked(checked);
        switchWidget.setOnCheckedChangeListener(listener);
        row.addView(switchWidget);
        return row;
    }
}
