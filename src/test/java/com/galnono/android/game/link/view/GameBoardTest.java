/*
 * Plays GameActivity under Robolectric by sending touch-down events at the tiles' sprite centres
 * and clicking the toolbar buttons. Each step idles the main looper so that animations and posted
 * work settle. Every test first clears the shared preferences with auto-move off and drops the
 * static tracker, so stored state does not leak between tests. The tests check matching, undo,
 * hints, shuffling, a win on a saved four-tile board, a restart from a saved game, the clock and
 * its rescue dialog, and the sound switch.
 */
package com.galnono.android.game.link.view;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnono.android.game.link.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import app.link.LinkPaths;
import app.link.StringIds;
import app.link.ViewIds;
import app.link.effects.CellSprite;
import app.settings.GameSettings;
import app.tiles.unlock.Tile;
import app.tiles.unlock.TilePair;
import b2.DiamondDialog;
import game.fragment.GameFragment;
import game.widget.UnlockDialog;
import tracker.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {
    /**
     * Each start() replaces these three, so after a restart they refer to the new activity's
     * fragment and board.
     */
    ActivityController<GameActivity> controller;
    GameFragment game;
    GameBoard board;

    @Before
    public void setUp() {
        // commit() writes the preferences at once; auto-move stays off unless a test turns it on,
        // so removed tiles leave gaps.
        GameSettings.getInstance().prefs.edit().clear().putBoolean("KEY_ENABLE_AUTO_MOVE", false).commit();
        // Drops the static tracker left by an earlier test, so the sound pool shadow read in
        // sounds() starts without its played resources.
        AnalyticsTracker.instance = null;
    }

    void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // layout loads the board, then the 3-2-1 intro plays
        ShadowLooper.idleMainLooper(5, SECONDS);
        game = controller.get().gameFragment;
        board = game.board;
    }

    /**
     * Only ACTION_DOWN is sent. The sprite bounds are in board coordinates, so the board's offset
     * is added to reach view coordinates.
     */
    void tap(Tile t) {
        for (CellSprite s : board.sprites) {
            if (s.cell == t) {
                // updateBounds() is called first so that the bounds reflect where the sprite is
                // now and not a stale position.
                Rect r = s.updateBounds().bounds;
                long now = SystemClock.uptimeMillis();
                board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                        r.centerX() + board.offsetX, r.centerY() + board.offsetY, 0));
            }
        }
        // 500 ms lets the selection or match animation finish before the next tap or assertion.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
    }

    TilePair playable() {
        // Takes the first pair that findMatches offers; with no pair left, get(0) throws
        // IndexOutOfBoundsException.
        return board.mahjongBoard.findMatches(null).get(0);
    }

    ShadowSoundPool sounds() {
        // Shadow.extract gives the Robolectric shadow of the tracker's SoundPool, which records
        // which resources were played.
        return Shadow.extract(AnalyticsTracker.getInstance().soundPool);
    }

    void click(int id) {
        // a disabled button ignores the player's tap
        assertTrue(controller.get().findViewById(id).isEnabled());
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
    }

    @Test
    public void matchRemovesThePairWithSoundAndUndoBringsItBack() {
        start();
        int tiles = board.mahjongBoard.countVisibleTiles();
        TilePair p = playable();
        Tile other = null;
        // Keeps the last tile whose picture differs from the pair's, so tapping it never completes
        // a match.
        for (Tile t : board.mahjongBoard.tiles) {
            if (t.number != p.first.number) {
                other = t;
            }
        }
        // a tile of another picture only moves the selection
        tap(p.first);
        tap(other);
        // After the second tap the selection is the other tile, so the next two taps start a fresh
        // pair.
        assertEquals(other, board.firstSelected.cell);
        tap(p.first);
        tap(p.second);
        assertFalse(p.first.visible || p.second.visible);
        assertEquals(tiles - 2, board.mahjongBoard.countVisibleTiles());
        // One removed pair scores exactly GameBoard.POINTS, starting from 0.
        assertEquals(GameBoard.POINTS, board.getScore());
        assertTrue(sounds().wasResourcePlayed(StringIds.link_peng));

        click(ViewIds.v_undo);
        assertTrue(p.first.visible && p.second.visible);
        // Undo brings the pair back and also takes its points back to 0.
        assertEquals(0, board.getScore());
    }

    @Test
    public void hintOutlinesAPlayablePairAndShuffleKeepsTheTiles() {
        start();
        click(ViewIds.v_hint);
        // The hint click stores the suggested pair; it must share a number and have a path the
        // rules allow, border included.
        TilePair hint = board.hintPair;
        assertEquals(hint.first.number, hint.second.number);
        assertNotNull(board.mahjongBoard.findPathWithBorder(hint.first, hint.second));

        int tiles = board.mahjongBoard.countVisibleTiles();
        click(ViewIds.v_shuffle);
        assertEquals(1, game.shuffleCount);
        assertEquals(tiles, board.mahjongBoard.countVisibleTiles());
        // The shuffle clears the stored hint, because the old pair's positions may no longer
        // connect.
        assertNull(board.hintPair);
    }

    @Test
    public void clearingASmallBoardWins() {
        // With animations off, each tap resolves within tap()'s 500 ms wait.
        GameSettings.getInstance().setAnimationEnabled(false);
        // The saved map holds four tiles: number 1 at (0,0) and (0,1), and number 2 at (1,0) and
        // (1,1). This makes two adjacent pairs on level 2.
        GameSettings.getInstance().saveGameState("{\"map_name\":\"easy\",\"map_level\":2,\"move_number\":1,\"card_number\":2,\"tiles\":["
                + "{\"x\":0,\"y\":0,\"z\":0,\"number\":1,\"move_number\":0,\"visible\":true},{\"x\":0,\"y\":1,\"z\":0,\"number\":1,\"move_number\":0,\"visible\":true},"
                + "{\"x\":1,\"y\":0,\"z\":0,\"number\":2,\"move_number\":0,\"visible\":true},{\"x\":1,\"y\":1,\"z\":0,\"number\":2,\"move_number\":0,\"visible\":true}]}",
                2, 0, 0, 60000, 1, false, 0, 0, 0);
        // a win below the stored best is no new record
        GameSettings.getInstance().setHighestScore(LinkPaths.defaultIndex, 2, Long.MAX_VALUE, false);
        start();
        assertEquals(4, board.getTilesSize());
        // Taps the tiles in list order, so consecutive taps have to form the saved pairs for both
        // matches and the win to happen.
        for (Tile t : board.mahjongBoard.tiles) {
            tap(t);
        }
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(game.resultDialog.isShowing());
        assertTrue(game.resultDialog.isWin);
        // The win is counted under key 0 and level 2, the level taken from the saved map.
        assertEquals(1, GameSettings.getInstance().getWinTimes(0, 2));
        assertFalse(sounds().wasResourcePlayed(StringIds.link_newrecord));
    }

    String cells() {
        StringBuilder b = new StringBuilder();
        for (Tile t : board.mahjongBoard.tiles) {
            // Each tile gives "row,column" followed straight by its visibility, for example
            // "0,1true ", so two strings compare the whole layout.
            b.append(t.position.row).append(',').append(t.position.column).append(t.visible).append(' ');
        }
        return b.toString();
    }

    @Test
    public void aRestartContinuesTheSavedBoardAndItsUndo() {
        // Auto-move on makes tiles to the right of a gap slide left, which the undo below has to
        // put back.
        GameSettings.getInstance().putBoolean("KEY_ENABLE_AUTO_MOVE", true);
        // no clock to run out while Robolectric plays the danger overlay's fades
        GameSettings.getInstance().setTimeChallenge(false);
        start();
        // a saved game with no match yet has nothing to undo
        controller.pause().stop();
        start();
        assertFalse(controller.get().findViewById(ViewIds.v_undo).isEnabled());

        TilePair p = playable();
        tap(p.first);
        tap(p.second);
        // Snapshot after the first match and before the second, which undo must restore exactly.
        String beforeLast = cells();
        // a pair with a tile to its right in the row, which slides into the gap
        for (TilePair q : board.mahjongBoard.findMatches(null)) {
            for (Tile t : board.mahjongBoard.tiles) {
                if (t.visible && t.position.row == q.first.position.row && t.position.column > q.first.position.column) {
                    p = q;
                }
            }
        }
        tap(p.first);
        tap(p.second);
        controller.pause().stop();
        // The save written on stop is read before the restart, so it can be compared with what the
        // new board holds.
        String saved = board.getSavedMap();
        long time = GameSettings.getInstance().getSavedTime();

        start();
        assertEquals(saved, board.getSavedMap());
        // the untimed clock goes on from the saved time
        assertTrue(game.gameClock.getTime() >= time);
        assertEquals(2 * GameBoard.POINTS, board.getScore());
        // the last pair comes back with the tiles that slid, and only once
        click(ViewIds.v_undo);
        assertEquals(beforeLast, cells());
        assertEquals(GameBoard.POINTS, board.getScore());
        // click() asserts the button is still enabled, yet the second undo leaves both the layout
        // and the score unchanged.
        click(ViewIds.v_undo);
        assertEquals(beforeLast, cells());
        assertEquals(GameBoard.POINTS, board.getScore());
    }

    @Test
    public void theClockRunsAndTimeOutOffersTheRescue() {
        start();
        String before = game.timeText.getText().toString();
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertNotEquals(before, game.timeText.getText().toString());
        // a paused app keeps its time
        controller.pause();
        // The time is read after pause(); three more seconds of looper time must not change it.
        long paused = game.gameClock.getTime();
        ShadowLooper.idleMainLooper(3, SECONDS);
        controller.resume();
        assertEquals(paused, game.gameClock.getTime());

        // One second left, so six idle seconds are enough for the clock to run out and open the
        // rescue dialog.
        game.gameClock.setTime(1000);
        ShadowLooper.idleMainLooper(6, SECONDS);
        assertTrue(game.bombDialog.isShowing());
        game.bombDialog.diamondButton.performClick();
        // Cleared preferences start at 10 diamonds, so 8 means the rescue cost 2.
        assertEquals(8, GameSettings.getInstance().getDiamonds());
        // The rescue sets the clock to 45000 and the game goes on instead of ending.
        assertEquals(45000, game.gameClock.getTime());
        assertFalse(game.isFinished());
    }

    @Test
    public void infiniteTimeCountsUp() {
        GameSettings.getInstance().setTimeChallenge(false);
        start();
        long t = game.gameClock.getTime();
        ShadowLooper.idleMainLooper(3, SECONDS);
        // Without the time challenge the clock counts up, so 3 s of looper time adds at least
        // 3000.
        assertTrue(game.gameClock.getTime() >= t + 3000);
    }

    @Test
    public void tooFewDiamondsOfferMoreAndGivingUpLoses() {
        start();
        // One diamond is fewer than the rescue's cost of 2, so its button opens an offer instead
        // of paying.
        GameSettings.getInstance().setDiamondNum(1);
        game.gameClock.setTime(1000);
        ShadowLooper.idleMainLooper(6, SECONDS);
        game.bombDialog.diamondButton.performClick();
        // cancelling the offer leaves the rescue's buttons working
        UnlockDialog offer = (UnlockDialog) ShadowDialog.getLatestDialog();
        offer.negativeButton.performClick();
        game.bombDialog.diamondButton.performClick();
        // A second press opens a new offer dialog and does not reuse the cancelled one.
        assertNotSame(offer, ShadowDialog.getLatestDialog());
        ((UnlockDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Accepting the offer opens the diamond dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondDialog);
        // the rescue's buttons are spent: back gives up
        game.bombDialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(game.resultDialog.isShowing());
        assertFalse(game.resultDialog.isWin);
        // Giving up spends nothing, so the single diamond is still there and the result dialog
        // shows a loss.
        assertEquals(1, GameSettings.getInstance().getDiamonds());
    }

    @Test
    public void soundOffPlaysNothing() {
        GameSettings.getInstance().setSoundEnabled(false);
        start();
        tap(playable().first);
        // The select sound would play on the first tap, so its absence shows that the setting
        // mutes the board.
        assertFalse(sounds().wasResourcePlayed(StringIds.link_select));
    }
}
