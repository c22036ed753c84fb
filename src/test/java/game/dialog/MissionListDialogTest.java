/*
 * Checks mission mode under Robolectric: the start dialog and its tile count, the count falling as
 * the marked tiles are removed, and the win that unlocks a tile. It also checks the achievements
 * list of unlocked and locked tiles. Each test replaces the settings singleton and empties the
 * static set of unlocked tiles before building its own activity, so progress never carries over.
 * Matches are made through take, which taps the sprites of a pair on the board as a player would.
 */
package game.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.link.GuideResources;
import app.link.ViewIds;
import app.settings.GameSettings;
import app.link.effects.CellSprite;
import app.tiles.unlock.Tile;
import app.tiles.unlock.TilePair;
import app.tiles.unlock.TileUnlockManager;
import com.galnono.android.game.link.activity.GameActivity;
import com.galnono.android.game.link.view.GameBoard;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionListDialogTest {

    @Before
    public void freshSettings() {
        GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
        // unlockedTiles is static, so without this an unlock from one test would change the
        // progress text checked in another.
        TileUnlockManager.unlockedTiles.clear();
    }

    @Test
    public void missionGameShowsTheStartDialogWithTheCount() {
        GameSettings.getInstance().setMissionMode(true);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        MissionStartDialog start = null;
        // Scans every shown dialog and keeps the last MissionStartDialog. If none was shown, start
        // stays null and the read below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MissionStartDialog) {
                start = (MissionStartDialog) dialog;
            }
        }
        String count = ((TextView) start.findViewById(ViewIds.tv_tile_num)).getText().toString();
        // The count must be an x followed by a positive number with no leading zero; the text
        // itself is passed as the failure message.
        assertTrue(count, count.matches("x[1-9][0-9]*"));
        // "start" closes it; tapping the toolbar's mission tile shows it again.
        start.confirm.performClick();
        activity.gameFragment.missionStateContainer.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MissionStartDialog);
    }

    static void take(GameBoard board, TilePair pair) {
        // Taps each sprite whose cell is one of the pair's two tiles, in the board's sprite order,
        // so both tiles of the pair receive a tap.
        for (CellSprite s : board.sprites) {
            if (s.cell == pair.first || s.cell == pair.second) {
                board.onTileTapped(s);
            }
        }
    }

    @Test
    public void removingTheMissionTilesCountsThemDownThenWinsAndUnlocksTheTile() {
        GameSettings.getInstance().setMissionMode(true);
        // These are stored before the activity is built, so they are in place when the game
        // starts.
        GameSettings.getInstance().setAnimationEnabled(false);
        GameSettings.getInstance().putBoolean("KEY_ENABLE_AUTO_MOVE", false);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Closes the mission start dialog that a mission game opens with.
        ShadowDialog.getLatestDialog().dismiss();
        GameBoard board = activity.gameFragment.board;
        TextView count = activity.gameFragment.missionTileNum;
        // pair is the first available match. ordinary ends as the last match whose tile number
        // differs from pair's, so removing it touches no mission tile; if there is no such match
        // it stays null and take throws.
        TilePair pair = board.mahjongBoard.findMatches(null).get(0);
        TilePair ordinary = null;
        for (TilePair p : board.mahjongBoard.findMatches(null)) {
            if (p.first.number != pair.first.number) {
                ordinary = p;
            }
        }
        // Marks exactly pair's two tiles as mission tiles, replacing the game's own choice, then
        // refreshes the views so the count reads 2.
        for (Tile t : board.mahjongBoard.tiles) {
            t.missionTile = t == pair.first || t == pair.second;
        }
        activity.gameFragment.updateMissionViews(true);
        assertEquals("2", count.getText().toString());
        // an ordinary pair leaves the count; the last mission pair shows the check mark
        take(board, ordinary);
        // One second of looper time lets the ordinary removal finish before the count is read
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2", count.getText().toString());
        take(board, pair);
        // The count switches to the √ sign as soon as the last mission pair is taken, before the
        // looper runs; the following second lets the win and its result dialog follow.
        assertEquals("\u221a", count.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        GameEndDialog result = activity.gameFragment.resultDialog;
        assertTrue(result.isWin);
        assertEquals(View.VISIBLE, result.findViewById(GuideResources.v_line_3).getVisibility());
        // Winning unlocks one tile, and with one tile unlocked the toolbar progress reads 0.2%.
        assertEquals(1, TileUnlockManager.unlockedTiles.size());
        assertEquals("0.2%", ((TextView) activity.findViewById(GuideResources.tv_box_progress)).getText().toString());
    }

    @Test
    public void achievementsListShowsUnlockedTilesFirstThenTheLockedOnes() {
        // Unlocked before the activity is built, so the progress text already counts it at
        // startup.
        TileUnlockManager.unlockTile(8, 5);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("0.2%", ((TextView) activity.findViewById(GuideResources.tv_box_progress)).getText().toString());
        activity.findViewById(GuideResources.v_box).performClick();
        MissionListDialog list = (MissionListDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) list.findViewById(ViewIds.tv_title)).getText().toString().endsWith("(0.2%)"));
        RecyclerView rv = (RecyclerView) list.findViewById(ViewIds.rv_list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        assertEquals(TileUnlockManager.allTiles.size(), adapter.getItemCount());
        // Binding positions 0 and 1 into fresh holders reads the list order directly. Position 0
        // must be the unlocked tile and position 1 a locked one.
        MissionListDialog.MissionViewHolder first = (MissionListDialog.MissionViewHolder) adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(first, 0);
        MissionListDialog.MissionViewHolder second = (MissionListDialog.MissionViewHolder) adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(second, 1);
        assertTrue(first.iv.unlocked);
        assertFalse(second.iv.unlocked);
    }
}
