/*
 * Builds the rescue dialog in code as a vertical column: an icon over its light, a label, an
 * optional seconds count and three text buttons. Callers attach the click listeners and keep the
 * closing and continued flags. startCountdown reads continued and sets timedOut, so a caller can
 * tell afterwards whether the dialog closed by itself.
 */
package common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.link.DrawableIds;
import app.link.StringIds2;
import app.ui.BaseDialog;
import app.util.DimenUtil;
import util.ColorUtil;
import util.HandlerHelper;

/**
 * The rescue offer after a lost timed game: the icon on its light, the time offered, a button
 * that continues for 2 diamonds, one that continues after an ad, and a close button. With
 * showCountdown it counts down and closes by itself when the count ends.
 */
public class BombCountdownDialog extends BaseDialog {
    public static final int COUNTDOWN_SECONDS = 10;
    public LinearLayout content;
    public TextView countdownText, diamondButton, adButton, closeButton;
    /**
     * closing and continued are set only through markClosing and setContinued; timedOut is set
     * only when the countdown reaches zero.
     */
    public boolean closing, continued, timedOut;
    public int secondsLeft = COUNTDOWN_SECONDS;

    public BombCountdownDialog(Context context, int iconRes, int buttonIconRes, String label, boolean showCountdown, int lightRes) {
        super(context);
        int pad = DimenUtil.dpToPx(16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView light = new ImageView(context);
        light.setImageResource(lightRes);
        // The 120 dp light sits centred behind the 64 dp icon, because later children draw on top.
        iconFrame.addView(light, new FrameLayout.LayoutParams(DimenUtil.dpToPx(120), DimenUtil.dpToPx(120), Gravity.CENTER));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(DimenUtil.dpToPx(64), DimenUtil.dpToPx(64), Gravity.CENTER));
        content.addView(iconFrame);

        content.addView(text(context, label, 0));
        countdownText = text(context, "" + secondsLeft, 0);
        // The count is hidden rather than left out, so startCountdown can still update its text.
        countdownText.setVisibility(showCountdown ? View.VISIBLE : View.GONE);
        content.addView(countdownText);
        diamondButton = text(context, "2", buttonIconRes);
        // This replaces the drawables that text() set: the button icon stays on the left and a
        // diamond is added on the right.
        diamondButton.setCompoundDrawablesWithIntrinsicBounds(buttonIconRes, 0, DrawableIds.link_toolbar_diamond, 0);
        content.addView(diamondButton);
        adButton = text(context, ColorUtil.getString(StringIds2.lib_view_ad), buttonIconRes);
        content.addView(adButton);
        closeButton = text(context, ColorUtil.getString(StringIds2.lib_button_cancel), 0);
        content.addView(closeButton);
        setContentView(content);
        // Touching outside does not close it, so only a button or the countdown ends the offer.
        setCanceledOnTouchOutside(false);
    }

    public TextView text(Context context, String s, int iconRes) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, DimenUtil.dpToPx(8), 0, DimenUtil.dpToPx(8));
        // Only buttons pass an icon, so only they get the green background; plain labels pass 0.
        if (iconRes != 0) {
            tv.setBackgroundResource(DrawableIds.link_button_bg_green);
            tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        return tv;
    }

    public void setAdVisible(boolean visible) {
        adButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAdListener(View.OnClickListener l) {
        adButton.setOnClickListener(l);
    }

    public void setDiamondListener(View.OnClickListener l) {
        diamondButton.setOnClickListener(l);
    }

    public void setCloseListener(View.OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

    public boolean isClosing() {
        return closing;
    }

    public void markClosing() {
        closing = true;
    }

    public boolean isContinued() {
        return continued;
    }

    public void setContinued(boolean continued) {
        this.continued = continued;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Counts the seconds down once a second; at zero the dialog times out and closes.
     */
    public void startCountdown() {
        HandlerHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The chain stops once the dialog is gone or the player has continued, and
                // timedOut is left false.
                if (!isShowing() || continued) {
                    return;
                }
                secondsLeft--;
                countdownText.setText("" + secondsLeft);
                // Starting from COUNTDOWN_SECONDS, the text shows 9 after one second and the
                // dialog closes at 0, about ten seconds after the call.
                if (secondsLeft > 0) {
                    HandlerHelper.postDelayed(this, 1000);
                } else {
                    timedOut = true;
                    dismiss();
                }
            }
        }, 1000);
    }

    public void runDismissAnimation(Runnable onEnd) {
        // Shrinks the content to nothing in 300 ms and then runs onEnd; it does not dismiss the
        // dialog itself.
        content.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(onEnd).start();
    }
}
