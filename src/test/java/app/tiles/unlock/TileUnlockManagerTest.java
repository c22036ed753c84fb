/*
 * Checks TileUnlockManager's static unlocking. A fresh GameSettings is put into its holder and the
 * unlocked list is cleared first, because both are static state shared across tests.
 */
package app.tiles.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.settings.GameSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileUnlockManagerTest {

    @Test
    public void eachTileUnlocksOnceInBoardOrderAndRaisesTheProgress() {
        GameSettings.InstanceHolder.instance = new GameSettings(RuntimeEnvironment.getApplication());
        TileUnlockManager.unlockedTiles.clear();
        assertTrue(TileUnlockManager.unlockTile(8, 5));
        assertTrue(TileUnlockManager.unlockTile(7, 0));
        // A second unlock of the same tile returns false and adds nothing.
        assertFalse(TileUnlockManager.unlockTile(8, 5));
        // The in-memory list is kept in board order, 7_0 before 8_5, while the saved string below
        // keeps unlock order and ends with a comma.
        assertEquals(Arrays.asList("7_0", "8_5"), TileUnlockManager.unlockedTiles);
        assertEquals("8_5,7_0,", GameSettings.getInstance().getString("KEY_UNLOCKED_TILE", ""));
        assertEquals(2f / TileUnlockManager.allTiles.size(), TileUnlockManager.getUnlockedRatio(), 1e-6);
        // 0.9995 must show as 99.9% rather than round up to 100%.
        assertEquals("99.9%", TileUnlockManager.formatProgress(0.9995f, true));
        assertEquals("100%", TileUnlockManager.formatProgress(1f, true));
    }
}
