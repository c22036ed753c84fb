/*
 * Starts GameActivity on a fresh install and checks the toolbar counters and the board's first
 * deal. It then recreates the activity to check that the static ad list ends up holding the new
 * activity's listener without gaining an entry.
 */
package com.galnono.android.game.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.link.GuideResources;
import app.settings.GameSettings;
import app.tiles.unlock.Tile;
import app.tiles.unlock.TileUnlockManager;

import com.galnono.android.game.link.activity.GameActivity;
import game.link.LinkNativeAdList;
import v1.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The start as the launcher does it: the main screen with its toolbar and a full board. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsToolbarAndFullBoardOfPairs() {
        // Robolectric keeps statics between tests: a fresh install gets fresh settings.
        GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
        // The unlocked-tile set is static as well, so it is emptied here along with the settings.
        TileUnlockManager.unlockedTiles.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // Runs any work posted during setup before the views are read.
        ShadowLooper.idleMainLooper();

        assertEquals("10", ((TextView) activity.findViewById(GuideResources.tv_diamond_num)).getText().toString());
        assertEquals("0.0%", ((TextView) activity.findViewById(GuideResources.tv_box_progress)).getText().toString());
        assertTrue(((TextView) activity.findViewById(GuideResources.tv_heart_num)).getText().length() > 0);

        Map<Integer, Integer> counts = new HashMap<>();
        // Every tile must start visible, and each picture number is counted so that pairing can be
        // checked.
        for (Tile t : activity.gameFragment.board.mahjongBoard.tiles) {
            assertTrue(t.visible);
            counts.merge(t.number, 1, Integer::sum);
        }
        // More than one distinct number rules out a board made of a single picture.
        assertTrue(counts.size() > 1);
        for (int c : counts.values()) {
            // An odd count for any picture would leave one tile that can never be matched.
            assertEquals(0, c % 2);
        }

        // a rotation's new screen takes the place of the old one's ad listener
        List<AdListener> listeners = LinkNativeAdList.getDefault().listeners;
        // Takes the count before recreate(), which destroys the old activity and creates a new
        // one.
        int registered = listeners.size();
        controller.recreate();
        assertEquals(registered, listeners.size());
        // controller.get() now returns the recreated activity, so its own listener, not the old
        // one, must be in the list.
        assertTrue(listeners.contains(controller.get().adListener));
    }
}
