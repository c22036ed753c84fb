/*
 * Makes one ImageView per createView call, showing the given drawable resource.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A row that shows one drawable across the menu's width, such as a divider line.
 */
public class InputItem extends MenuItem {
    public int drawableRes;

    public InputItem(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public View createView(Context context) {
        ImageView view = new ImageView(context);
        // FIT_XY stretches the drawable to the row's full width and ignores its aspect ratio; the
        // height follows the drawable's own height.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(drawableRes);
        return view;
    }
}
