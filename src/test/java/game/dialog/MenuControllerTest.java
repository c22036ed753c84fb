/*
 * Drives the game activity under Robolectric through its settings menu, statistics, guide, mode
 * picker and new-game confirmation, and checks what each choice stores and shows. Every test
 * starts from a fresh settings singleton and a cleared session, then builds the activity and lets
 * its delayed startup work run. The helpers find controls by their visible string rather than by
 * view id. find resolves a string id and searches a dialog's decor view, and rowControl steps from
 * a row's title to its control. After each click that opens a dialog, the test reads back the
 * newest dialog.
 */
package game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.link.GuideResources;
import app.link.StringIds;
import app.link.StringIds2;
import app.link.ViewIds;
import app.settings.GameSettings;
import app.ui.ConfirmDialog;
import app.ui.MenuDialog;
import app.ui.StatsDialog;
import b2.HeartDialog;
import b2.SessionManager;
import com.galnono.android.game.library.ui.view.SwitchWidget;
import com.galnono.android.game.link.activity.GameActivity;
import tracker.AnalyticsTracker;
import util.ColorUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MenuControllerTest {
    GameActivity activity;

    @Before
    public void start() {
        // Replacing the singleton and clearing the session keep stored settings and the heart
        // count from leaking between tests. Both happen before the activity is built, so it reads
        // the fresh state.
        GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
        SessionManager.instance = null;
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Lets tasks that startup posts with delays of up to 600 ms run before a test touches the
        // views.
        idle();
    }

    static void idle() {
        // Advances the paused main looper by 600 ms and runs the tasks that fall due in that span,
        // including delayed ones.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    static Dialog latest() {
        // The most recently shown dialog; each helper that clicks an opener reads the new dialog
        // through this.
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text is the given string. */
    static View withText(View root, String text) {
        // contentEquals compares the characters of the text, so styled CharSequence text still
        // matches a plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first with children in index order, so the first match in layout order
        // wins; returns null when nothing under root matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Dialog dialog, int stringId) {
        // Searching from the decor view covers the dialog's whole window. It returns null when the
        // string is not shown, which the pause-picker check relies on.
        return withText(dialog.getWindow().getDecorView(), ColorUtil.getString(stringId));
    }

    /** The control at the end of the menu row titled by stringId. */
    static View rowControl(Dialog menu, int stringId) {
        // Assumes the title TextView and its control share a parent, with the control at index 1.
        // A title that is not on screen makes find return null and this line throw.
        return ((ViewGroup) find(menu, stringId).getParent()).getChildAt(1);
    }

    MenuDialog openMenu() {
        // Clicking the settings icon on the game's content view opens the menu; the cast fails if
        // some other dialog is the newest.
        activity.gameFragment.getContentView().findViewById(GuideResources.iv_setting).performClick();
        return (MenuDialog) latest();
    }

    void toggle(MenuDialog menu, int titleId) {
        ((SwitchWidget) rowControl(menu, titleId)).switchView.performClick();
    }

    String[] statValues() {
        MenuDialog menu = openMenu();
        ((ViewGroup) rowControl(menu, StringIds2.lib_title_activity_statistics)).getChildAt(0).performClick();
        StatsDialog stats = (StatsDialog) latest();
        String[] values = new String[stats.rows.getChildCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((TextView) ((ViewGroup) stats.rows.getChildAt(i)).getChildAt(1)).getText().toString();
        }
        return values;
    }

    void pick(int modeId) {
        // Asks the fragment for a new game, after which the mode list is the newest dialog. The
        // mode is chosen by its title string, and the looper is idled so the chosen game is built.
        activity.gameFragment.startNewGame(true, true, true, false);
        find(latest(), modeId).performClick();
        idle();
    }

    @Test
    public void soundOffIsStoredAndTheNextMatchIsSilent() {
        // The shadow records every resource played through the tracker's SoundPool, so playback
        // can be checked without audio.
        ShadowSoundPool sounds = shadowOf(AnalyticsTracker.getInstance().soundPool);
        pick(StringIds2.lib_level_normal);
        assertTrue(sounds.wasResourcePlayed(StringIds.link_gamestart));
        // Clearing the record means the later check sees only sounds from the second game.
        sounds.clearPlayed();

        toggle(openMenu(), StringIds2.lib_settings_sounds_title);
        // The menu is closed before the stored flag is read and before the next game is picked.
        latest().dismiss();
        assertFalse(GameSettings.getInstance().isSoundEnabled());
        pick(StringIds2.lib_level_hard);
        assertEquals(4, GameSettings.getInstance().getDifficulty());
        assertFalse(sounds.wasResourcePlayed(StringIds.link_gamestart));

        // a layout may describe the switch row itself
        SwitchWidget described = new SwitchWidget(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "sounds").build());
        assertEquals("sounds", described.getContentDescription());
    }

    @Test
    public void statisticsShowRecordedGamesAndResetClearsThem() {
        // Difficulty 4 is set first so the statistics dialog opens on the hard tab whose numbers
        // are checked.
        GameSettings.getInstance().setDifficulty(4);
        // Two wins scoring 120 and 80 plus one loss give 2 wins, 1 loss and a best of 120; the
        // average time at index 2 is not checked.
        GameEndDialog.recordResult(4, 120, 30000, true, false);
        GameEndDialog.recordResult(4, 80, 50000, true, false);
        GameEndDialog.recordResult(4, 0, 10000, false, false);
        // the hard tab: wins, losses, average time, best score
        String[] values = statValues();
        assertEquals("2", values[0]);
        assertEquals("1", values[1]);
        assertEquals("120", values[3]);

        // Reset is found on the statistics dialog, which is still the newest. Confirming it closes
        // the confirm dialog, and the reopened statistics read 0.
        find(latest(), StringIds2.lib_reset).performClick();
        ConfirmDialog confirm = (ConfirmDialog) latest();
        confirm.positiveButton.performClick();
        assertFalse(confirm.isShowing());
        values = statValues();
        assertEquals("0", values[0]);
        assertEquals("0", values[1]);
        assertEquals("0", values[3]);
    }

    @Test
    public void guideOpensWithItsPage() {
        ((ViewGroup) rowControl(openMenu(), StringIds2.lib_app_guide)).getChildAt(0).performClick();
        GuideDialog guide = (GuideDialog) latest();
        // Idling runs posted work before the page count and the page text are checked.
        idle();
        assertTrue(guide.isShowing());
        assertEquals(1, guide.viewPager.getAdapter().getCount());
        assertTrue(find(guide, StringIds2.link_guide_text_1).isShown());
    }

    @Test
    public void eInkOnHidesTheThemeButtonWhenTheMenuCloses() {
        MenuDialog menu = openMenu();
        toggle(menu, StringIds2.lib_e_ink);
        View theme = activity.findViewById(GuideResources.v_theme);
        // The theme button stays visible while the menu is open. E-ink mode affects it only once
        // the menu is dismissed and the looper idled.
        assertEquals(View.VISIBLE, theme.getVisibility());
        menu.dismiss();
        idle();
        assertTrue(GameSettings.getInstance().isEInkMode());
        assertEquals(View.INVISIBLE, theme.getVisibility());
    }

    @Test
    public void pickingHardStartsAHardGameForOneHeart() {
        // Heart count before the game. A hard pick costs exactly one heart and replaces the
        // fragment object.
        long hearts = SessionManager.getInstance().getHearts();
        Object before = activity.gameFragment;
        pick(StringIds2.lib_level_hard);
        assertEquals(4, GameSettings.getInstance().getDifficulty());
        assertFalse(GameSettings.getInstance().isRandomDifficulty());
        assertTrue(GameSettings.getInstance().isTimeChallenge());
        assertEquals(hearts - 1, SessionManager.getInstance().getHearts());
        assertTrue(before != activity.gameFragment);

        // the pause button's picker holds "continue" alone, which keeps the game and the hearts
        before = activity.gameFragment;
        activity.gameFragment.getContentView().findViewById(ViewIds.iv_pause).performClick();
        // The pause button opens the same MenuDialog class as the settings icon, which the cast
        // relies on.
        MenuDialog picker = (MenuDialog) latest();
        assertEquals(null, find(picker, StringIds2.lib_level_hard));
        find(picker, StringIds2.lib_button_continue).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertTrue(before == activity.gameFragment);
        assertEquals(hearts - 1, SessionManager.getInstance().getHearts());
    }

    @Test
    public void infiniteTimeDrawsADifficultyAndStopsTheTimer() {
        pick(StringIds2.lib_infinite_time);
        int difficulty = GameSettings.getInstance().getDifficulty();
        // The stored difficulty is not fixed by this pick, so it is only checked to lie in 2..5.
        assertTrue(difficulty >= 2 && difficulty <= 5);
        assertFalse(GameSettings.getInstance().isTimeChallenge());
        assertFalse(GameSettings.getInstance().isMissionMode());
    }

    @Test
    public void newGameOnARunningGameAsksFirstThenLosesItAndTheResultStartsTheNext() {
        int level = activity.gameFragment.difficulty;
        // Loss counts are keyed by (0, level), using the level of the game already running. Giving
        // that game up must raise the count by exactly one.
        int losses = GameSettings.getInstance().getLoseTimes(0, level);
        View newGame = activity.findViewById(GuideResources.iv_new);
        newGame.performClick();
        ((ConfirmDialog) latest()).negativeButton.performClick();
        assertFalse(activity.gameFragment.isFinished());
        newGame.performClick();
        ((ConfirmDialog) latest()).positiveButton.performClick();
        // Runs the tasks due now, so the result dialog is shown before the fragment's reference to
        // it is read.
        ShadowLooper.idleMainLooper();
        GameEndDialog result = activity.gameFragment.resultDialog;
        assertTrue(result.isShowing() && !result.isWin);
        assertEquals(losses + 1, GameSettings.getInstance().getLoseTimes(0, level));
        Object old = activity.gameFragment;
        long hearts = SessionManager.getInstance().getHearts();
        // The result dialog's positive button starts the next game, which builds a new fragment
        // and charges one heart.
        result.findViewById(GuideResources.btn_positive).performClick();
        assertTrue(old != activity.gameFragment);
        assertEquals(hearts - 1, SessionManager.getInstance().getHearts());
        // The toolbar outlives the game: its count follows and its buttons still act.
        assertEquals("" + (hearts - 1), ((TextView) activity.findViewById(GuideResources.tv_heart_num)).getText().toString());
        activity.findViewById(GuideResources.v_heart).performClick();
        assertTrue(latest() instanceof HeartDialog);
    }
}
