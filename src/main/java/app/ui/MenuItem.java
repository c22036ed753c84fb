/*
 * Subclasses build their row in createView; marginTop is extra px above the row, added to
 * MenuDialog's fixed gap.
 */
package app.ui;

import android.content.Context;
import android.view.View;

/**
 * One row of a MenuDialog; its view is made when the dialog is built.
 */
public abstract class MenuItem {
    public int marginTop;

    public void setMarginTop(int px) {
        marginTop = px;
    }

    public abstract View createView(Context context);
}
