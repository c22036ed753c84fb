/*
 * Shows the heart count and refill countdown in the ConfirmDialog message. Buying with diamonds
 * sits on the positive button and, when an ad is available, the video on the negative one. Both
 * start without listeners, which the set...Listener methods attach; update can be called again to
 * refresh the text.
 */
package b2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.ConfirmDialog;
import app.link.StringIds2;
import util.ColorUtil;
import util.TimeFormatter;

/**
 * The hearts, the time to the next one, and the ways to get one: a video (when an ad is ready)
 * or 2 diamonds.
 */
public class HeartDialog extends ConfirmDialog {
    public final int maxHearts;

    public HeartDialog(Context context, long hearts, long remainingTime, int maxHearts, boolean hasAd) {
        super(context, ColorUtil.getString(StringIds2.uib_hearts), "");
        // Assigned before update, which prints the count against this limit and compares with it.
        this.maxHearts = maxHearts;
        update(hearts, remainingTime);
        setPositiveButton(ColorUtil.getString(StringIds2.uib_heart_buy), null);
        if (hasAd) {
            setNegativeButton(ColorUtil.getString(StringIds2.lib_view_ad), null);
        }
    }

    public void update(long hearts, long remainingTime) {
        // With 3 of 5 hearts and 125000 ms left the text is "3/5" and then the next-heart line
        // with 125 seconds; integer division drops any part second, and at or above the limit the
        // full line replaces the countdown.
        messageView.setText(hearts + "/" + maxHearts + "\n" + (hearts >= maxHearts
                ? ColorUtil.getString(StringIds2.uib_heart_full)
                : ColorUtil.formatString(StringIds2.uib_heart_next, TimeFormatter.formatDuration(remainingTime / 1000))));
    }

    public void setHeaderBackground(Drawable background) {
        titleView.setBackground(background);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTextColor(int color) {
        messageView.setTextColor(color);
    }

    public void setVideoButtonListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setDiamondButtonListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }
}
