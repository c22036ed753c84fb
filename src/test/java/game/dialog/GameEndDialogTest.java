/*
 * Each test installs fresh GameSettings at difficulty 3 and marks today's login reward as taken.
 * It then starts GameActivity and loads a new game. finish() ends that game through the fragment
 * and returns its result dialog. The tests check the score, the win and loss counts, the diamond
 * paid on dismiss, the blinking difficulty button, replay and its heart cost, sharing, and the
 * rating prompt. That prompt appears once the stored play count is reached and saves the chosen
 * stars.
 */
package game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.link.GuideResources;
import app.link.LinkPaths;
import app.settings.GameSettings;
import com.galnono.android.game.link.activity.GameActivity;
import game.fragment.GameFragment;
import util.TimeFormatter;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameEndDialogTest {
    /**
     * Used both for setDifficulty and for reading the win, loss and best-score statistics.
     */
    static final int NORMAL = 3;
    GameActivity activity;
    GameSettings settings;

    @Before
    public void start() {
        // The same fresh instance goes into the static holder and into the field, so the test
        // reads what the game writes.
        settings = GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
        settings.setDifficulty(NORMAL);
        // Today's login reward is already taken, so no reward dialog covers the result
        settings.putString("KEY_SAVED_REWARD_DAYS", "" + TimeFormatter.getDayNumber(System.currentTimeMillis()));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.loadGameView(NORMAL, null, false);
        // Two seconds of looper time let the new game load before finish() is called.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    GameEndDialog finish(boolean win) {
        GameFragment game = activity.gameFragment;
        // Passes the win flag and the board's current tile count.
        game.finishGame(win, false, 0, game.board.getTilesSize(), null, false, true);
        // Runs the posted work that shows the result dialog.
        ShadowLooper.idleMainLooper();
        return game.resultDialog;
    }

    String text(GameEndDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void wonGameShowsScoreRecordsItAndPaysADiamondOnDismiss() {
        int key = LinkPaths.defaultIndex;
        int wins = settings.getWinTimes(key, NORMAL);
        long diamonds = settings.getDiamonds();
        GameEndDialog dialog = finish(true);
        assertTrue(dialog.isShowing());
        // Long.parseLong throws if the score label is not a plain number.
        long score = Long.parseLong(text(dialog, GuideResources.tv_score));
        assertTrue(score > 0);
        assertEquals(wins + 1, settings.getWinTimes(key, NORMAL));
        // The fresh settings hold no earlier best, so this first win's score becomes the best
        // score.
        assertEquals(score, settings.getHighestScore(key, NORMAL));
        assertEquals("+1", text(dialog, GuideResources.iv_diamond_reward));
        dialog.dismiss();
        // The label already shows the reward, but the diamond is only added once the dialog is
        // dismissed.
        assertEquals(diamonds + 1, settings.getDiamonds());
    }

    @Test
    public void lostGameShowsZeroAndCountsTheLossWithoutReward() {
        int losses = settings.getLoseTimes(LinkPaths.defaultIndex, NORMAL);
        long diamonds = settings.getDiamonds();
        GameEndDialog dialog = finish(false);
        assertEquals("0", text(dialog, GuideResources.tv_score));
        assertEquals(losses + 1, settings.getLoseTimes(LinkPaths.defaultIndex, NORMAL));
        dialog.dismiss();
        assertEquals(diamonds, settings.getDiamonds());
    }

    @Test
    public void difficultyHintBlinksUntilTheDialogCloses() {
        settings.remove("KEY_DIFFICULTY");
        // Difficulty is removed and the count stored under the key ending in "_2" is set to 2;
        // with these values a loss shows the blinking difficulty button.
        settings.putInt("KEY_TOTAL_TIMES_" + LinkPaths.defaultIndex + "_2", 2);
        GameEndDialog dialog = finish(false);
        View button = dialog.findViewById(GuideResources.iv_difficulty);
        Drawable blink = button.getBackground();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms the background has been swapped, which shows the blinking is running.
        assertNotSame(blink, button.getBackground());
        dialog.dismiss();
        // Waits once more after dismiss, so that the background is read only after any swap in
        // progress has settled.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Drawable settled = button.getBackground();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // Over another 900 ms the background stays the same object, so the blinking stopped with
        // the dialog.
        assertSame(settled, button.getBackground());
    }

    @Test
    public void replayLoadsTheSameMapAndTakesAHeart() {
        String map = activity.gameFragment.board.getCurrentMapName();
        GameFragment old = activity.gameFragment;
        long hearts = b2.SessionManager.getInstance().getHearts();
        GameEndDialog dialog = finish(true);
        dialog.findViewById(GuideResources.iv_replay).performClick();
        ShadowLooper.idleMainLooper();
        // Replay replaces the fragment with a new one loaded on the same map.
        assertNotEquals(old, activity.gameFragment);
        assertEquals(map, activity.gameFragment.board.getCurrentMapName());
        // Replay takes one heart from the SessionManager count.
        assertEquals(hearts - 1, b2.SessionManager.getInstance().getHearts());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withNoHeartReplayKeepsTheDialogAndOpensTheHeartDialog() {
        b2.SessionManager.getInstance().setHearts(0);
        GameFragment old = activity.gameFragment;
        GameEndDialog dialog = finish(true);
        dialog.findViewById(GuideResources.iv_replay).performClick();
        // With no hearts, replay leaves the fragment as it was and opens the heart dialog over the
        // result.
        assertEquals(old, activity.gameFragment);
        assertTrue(dialog.isShowing());
        assertTrue(activity.heartDialog.isShowing());
    }

    @Test
    public void shareStartsASendIntent() {
        finish(true).findViewById(GuideResources.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the send intent it wraps is stored under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    @Test
    public void ratingPromptOpensOnceThePlayCountIsReachedAndStoresTheStars() {
        settings.putInt("KEY_REVIEW_PLAY_TIMES", 3);
        finish(true);
        // The first finish still leaves the result dialog as the latest dialog, so no prompt has
        // opened yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameEndDialog);
        // A second game is loaded and finished, and this time the prompt is the latest dialog.
        activity.loadGameView(NORMAL, null, false);
        finish(true);
        app.ui.ConfirmDialog prompt = (app.ui.ConfirmDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup root = (android.view.ViewGroup) prompt.titleView.getParent();
        // The star row is taken as the next-to-last child of the view that holds the prompt's
        // title.
        android.view.ViewGroup stars = (android.view.ViewGroup) root.getChildAt(root.getChildCount() - 2);
        assertEquals(5, stars.getChildCount());
        // Clicking the child at index 3, the fourth star, stores 4.
        stars.getChildAt(3).performClick();
        prompt.positiveButton.performClick();
        assertEquals(4, settings.getInt("KEY_STAR", 0));
        // Confirming resets the play count to 0 and records that one prompt was shown.
        assertEquals(0, settings.getInt("KEY_REVIEW_PLAY_TIMES", -1));
        assertEquals(1, settings.getInt("KEY_REVIEW_ASK_TIMES", 0));
    }
}
