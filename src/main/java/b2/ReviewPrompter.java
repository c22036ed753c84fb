/*
 * Keeps the review prompt's counters as static state: recordPlay loads both stored counts and
 * stores the new play count, shouldAsk compares them with the thresholds, markAsked updates them
 * in memory, and saveState writes them back. show builds the star dialog on its own and reads no
 * counter, so checking, showing, marking and saving are separate steps for the caller.
 */
package b2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.settings.GameSettings;
import app.ui.ConfirmDialog;
import app.util.DimenUtil;
import app.link.StringIds2;
import library.AnimationResources;
import util.ColorUtil;

/**
 * The rating prompt: when to ask (after a number of wins, a limited number of times) and the
 * dialog with 5 stars.
 */
public class ReviewPrompter {
    public static long minPlayTimes = 5;
    public static long maxAskTimes = 3;
    public static int playTimes;
    public static int askTimes;

    public interface Callback {
        void onRate(int stars);

        void onCancel();
    }

    public static void setThresholds(long minPlays, long maxAsks) {
        minPlayTimes = minPlays;
        maxAskTimes = maxAsks;
    }

    // Counts a play; the count is stored at once
    public static void recordPlay() {
        playTimes = GameSettings.getInstance().getInt("KEY_REVIEW_PLAY_TIMES", 0) + 1;
        askTimes = GameSettings.getInstance().getInt("KEY_REVIEW_ASK_TIMES", 0);
        GameSettings.getInstance().putInt("KEY_REVIEW_PLAY_TIMES", playTimes);
    }

    public static boolean shouldAsk() {
        // With the default thresholds, 5 plays and 2 asks give true, and 3 asks give false
        // whatever the plays.
        return playTimes >= minPlayTimes && askTimes < maxAskTimes;
    }

    // The next ask waits for another minPlayTimes plays
    public static void markAsked() {
        // Only memory changes; without saveState the next recordPlay reloads the stored counts and
        // drops this update.
        askTimes++;
        playTimes = 0;
    }

    public static void saveState() {
        GameSettings.getInstance().putInt("KEY_REVIEW_PLAY_TIMES", playTimes);
        GameSettings.getInstance().putInt("KEY_REVIEW_ASK_TIMES", askTimes);
    }

    /**
     * Opens the prompt with the given stars chosen. Confirming with at least one star reports
     * them and runs onRateClick; otherwise the prompt counts as cancelled.
     */
    public static void show(Activity activity, int stars, final Callback callback, final Runnable onRateClick) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, ColorUtil.getString(StringIds2.lib_app_rate), ColorUtil.getString(StringIds2.lib_app_rate_hint));
        final LinearLayout row = new LinearLayout(activity);
        // A one-element array so the click listeners, which can capture only final locals, can
        // update the chosen count.
        final int[] chosen = {stars};
        for (int i = 1; i <= 5; i++) {
            final int count = i;
            ImageView star = new ImageView(activity);
            star.setImageResource(AnimationResources.lib_animation_star);
            // Width 0 and weight 1 share the row equally among the five stars, each 40 dp tall.
            star.setLayoutParams(new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(40), 1));
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chosen[0] = count;
                    // Tapping the third star chooses 3 and lights the first three.
                    markStars(row, count);
                }
            });
            row.addView(star);
        }
        markStars(row, stars);
        dialog.addContent(row);
        dialog.setPositiveButton(ColorUtil.getString(StringIds2.lib_button_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before reporting; 0 stars, as when show gets 0 and no star is tapped,
                // counts as a cancel, and onRateClick does not run.
                dialog.dismiss();
                if (chosen[0] > 0) {
                    callback.onRate(chosen[0]);
                    onRateClick.run();
                } else {
                    callback.onCancel();
                }
            }
        });
        dialog.setNegativeButton(ColorUtil.getString(StringIds2.lib_button_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
        dialog.show();
    }

    // Chosen stars are opaque, the others faded
    public static void markStars(LinearLayout row, int count) {
        for (int i = 0; i < row.getChildCount(); i++) {
            // A child lights when its index is below count: count 3 lights children 0 to 2 and
            // fades 3 and 4.
            row.getChildAt(i).setAlpha(i < count ? 1f : 0.3f);
        }
    }
}
