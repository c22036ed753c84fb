/*
 * Builds a custom toast view at show time from the stored reason and count, in e-ink colours when
 * setEInkMode, which can be chained, turns them on. Each show call makes a new TextView and a new
 * Toast, so one instance can be shown more than once.
 */
package reward;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.link.DrawableIds;
import app.util.DimenUtil;

/**
 * A toast with the reason and the diamonds gained, e.g. "Won +1" beside the diamond icon.
 * E-ink mode shows black on white, otherwise white on dark grey.
 */
public class RewardToast {
    public final Context context;
    public final String reason;
    public final long count;
    public boolean eInkMode;

    public RewardToast(Context context, String reason, long count) {
        this.context = context;
        this.reason = reason;
        this.count = count;
    }

    public RewardToast setEInkMode(boolean eInkMode) {
        this.eInkMode = eInkMode;
        return this;
    }

    public void show() {
        TextView tv = new TextView(context);
        tv.setText(reason + " +" + count);
        tv.setTextColor(eInkMode ? Color.BLACK : Color.WHITE);
        // 0xCC333333 is ARGB with alpha 0xCC, about 80% opaque, so the dark toast lets a little of
        // the screen show through.
        tv.setBackgroundColor(eInkMode ? Color.WHITE : 0xCC333333);
        tv.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.link_toolbar_diamond, 0, 0, 0);
        tv.setCompoundDrawablePadding(DimenUtil.dpToPx(8));
        int pad = DimenUtil.dpToPx(12);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // A Toast built with new plus setView shows the custom view instead of a plain text toast.
        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
