/*
 * Drives GameActivity under Robolectric to check hearts, diamonds and the daily login reward end
 * to end. Each test installs a fresh GameSettings in the holder first; skipLoginReward marks today
 * as already rewarded so the reward dialog stays out of the way, and launchAfter seeds earlier
 * reward days to measure what a single launch credits. Time is advanced with ShadowLooper, so
 * delayed dialogs and the heart timer run without real waiting.
 */
package b2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.link.GuideResources;
import app.settings.GameSettings;
import com.galnono.android.game.link.activity.GameActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeartsAndRewardsTest {
    GameSettings settings;

    @Before
    public void freshInstall() {
        // The holder's static instance is replaced, so every GameSettings.getInstance() call in
        // the activity reads this new store.
        settings = GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
    }

    ActivityController<GameActivity> launch() {
        // setup runs the activity through create, start and resume, so it is fully shown before
        // any assertion.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void skipLoginReward() {
        // Today's day number alone, as text, is the saved-days value that counts as already
        // rewarded today.
        settings.putString("KEY_SAVED_REWARD_DAYS", "" + util.TimeFormatter.getDayNumber(System.currentTimeMillis()));
    }

    @Test
    public void withNoHeartANewGameOpensTheHeartDialogWhereTwoDiamondsBuyOne() {
        skipLoginReward();
        GameActivity activity = launch().get();
        SessionManager.getInstance().setHearts(0);
        Object game = activity.gameFragment;
        activity.loadGameView(3, null, true);
        assertEquals(game, activity.gameFragment);
        HeartDialog dialog = activity.heartDialog;
        assertTrue(dialog.isShowing());
        dialog.positiveButton.performClick();
        // 8 diamonds left after the purchase means the fresh install starts with 10 and one heart
        // costs 2.
        assertEquals(8, settings.getDiamonds());
        assertEquals(1, SessionManager.getInstance().getHearts());
        assertEquals("1", text(activity, GuideResources.tv_heart_num));
        // Too few diamonds open the diamond dialog, whose video button waits for an ad
        settings.setDiamondNum(1);
        dialog.positiveButton.performClick();
        DiamondDialog diamonds = (DiamondDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, SessionManager.getInstance().getHearts());
        assertTrue(diamonds.messageView.getText().toString().endsWith("1"));
        assertFalse(diamonds.positiveButton.isEnabled());
        assertEquals(activity.getString(app.link.StringIds2.lib_waiting), diamonds.positiveButton.getText().toString());
    }

    @Test
    public void theHeartTimerTicksEachSecondAndRefillsWhileAway() {
        skipLoginReward();
        SessionManager.getInstance().setHearts(2);
        ActivityController<GameActivity> controller = launch();
        GameActivity activity = controller.get();
        String before = text(activity, GuideResources.tv_heart_time);
        // Advancing the main looper by one virtual second runs the pending timer tick.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String after = text(activity, GuideResources.tv_heart_time);
        assertNotEquals(before, after);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(after, text(activity, GuideResources.tv_heart_time));
        // 25 minutes away refill two hearts: the running timer and one full period
        controller.pause();
        // The saved pause time is overwritten between pause and resume, so resume sees a 25-minute
        // absence without any waiting.
        settings.putLong("KEY_HEART_PAUSE_TIME", System.currentTimeMillis() - 25 * 60000L);
        controller.resume();
        assertEquals(4, SessionManager.getInstance().getHearts());
        assertEquals("4", text(activity, GuideResources.tv_heart_num));
    }

    @Test
    public void loginRewardShowsOnAFreshInstallAndPaysOnClose() {
        GameActivity activity = launch().get();
        long diamonds = settings.getDiamonds();
        // The reward dialog appears after a delay, so the looper is advanced 1.1 s before looking
        // for it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        LoginRewardDialog dialog = (LoginRewardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(7, dialog.dayViews.size());
        // "Not remind" also closes it
        dialog.negativeButton.performClick();
        // Runs what the click left on the main looper, so the dialog is closed and the day
        // credited before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(settings.getBoolean("KEY_NOT_REMIND_REWARD", false));
        // Closing pays one diamond, the first day's reward, and the header count shows the new
        // total.
        assertEquals(diamonds + 1, settings.getDiamonds());
        assertEquals("" + (diamonds + 1), text(activity, GuideResources.tv_diamond_num));
    }

    @Test
    public void anOfflineStartShowsTheNoNetworkNoticeAndNoLoginReward() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, so the device reads as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.setFirstLaunchTime(System.currentTimeMillis() - 25 * 3600000L);
        launch();
        NoNetworkDialog dialog = (NoNetworkDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(app.link.StringIds2.link_no_network_feature), dialog.messageView.getText().toString());
        // Even 3.1 s later the no-network notice is still the latest dialog, so no reward dialog
        // has replaced it.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertNull(settings.getString("KEY_SAVED_REWARD_DAYS", null));
    }

    /** Launches with the given rewarded days saved and answers the diamonds that today's check credited. */
    long launchAfter(long... daysAgo) {
        long today = util.TimeFormatter.getDayNumber(System.currentTimeMillis());
        String saved = "";
        for (long d : daysAgo) {
            // Day numbers are joined by '-' in argument order, e.g. with today at 20000,
            // launchAfter(2, 1) saves "19998-19999".
            saved += (saved.isEmpty() ? "" : "-") + (today - d);
        }
        settings.putString("KEY_SAVED_REWARD_DAYS", saved);
        long diamonds = settings.getDiamonds();
        launch();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button collects the reward; when no reward dialog shows, nothing is clicked
        // and the difference covers only what the launch itself credited.
        if (dialog instanceof LoginRewardDialog) {
            ((LoginRewardDialog) dialog).positiveButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        return settings.getDiamonds() - diamonds;
    }

    @Test
    public void theLoginStreakContinuesNextDayAndRestartsAfterAGap() {
        // Rewards on the two days before make today day 3 of the streak, paying 3; a last reward 3
        // days ago breaks the streak, so today is day 1 and pays 1.
        assertEquals(3, launchAfter(2, 1));
        assertEquals(1, launchAfter(3));
        // "not remind" credits the day without a dialog
        settings.putBoolean("KEY_NOT_REMIND_REWARD", true);
        // Clears the recorded dialogs so the loop below sees only this launch's dialogs.
        ShadowDialog.reset();
        // With only yesterday saved and not-remind on, today counts as day 2 and 2 diamonds are
        // credited at launch, with no dialog to click.
        assertEquals(2, launchAfter(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoginRewardDialog);
        }
    }
}
