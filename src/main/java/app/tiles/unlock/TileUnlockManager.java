/*
 * Tracks which tile faces are unlocked and reports progress as a percentage. The static block
 * loads the comma-joined keys saved under "KEY_UNLOCKED_TILE", keeping only keys whose id is still
 * selectable. It then builds allTiles with 30 indices per id and sorts unlockedTiles in allTiles
 * order. unlockTile adds one key in memory and appends it to the stored string.
 */
package app.tiles.unlock;

import android.text.TextUtils;

import app.link.ChessPieceRegistry;
import app.settings.GameSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TileUnlockManager {
    public static List<String> unlockedTiles = new ArrayList<>();
    /**
     * 所有牌面的键，"id_序号"
     */
    public static List<String> allTiles = new ArrayList<>();

    static {
        String stored = GameSettings.getInstance().getString("KEY_UNLOCKED_TILE", "");
        // An empty store gives one empty key, which the check below skips. Java's split also drops
        // the empty entry after the trailing comma.
        String[] keys = stored.split(",");
        List<Integer> ids = ChessPieceRegistry.getSelectablePieceIds();

        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                int id = parseTileId(key);
                // Keys that fail to parse (-1) or have an id no longer selectable leave memory but
                // stay in the stored string.
                if (ids.contains(id)) {
                    unlockedTiles.add(key);
                }
            }
        }

        for (int id : ids) {
            // With 4 selectable ids, allTiles holds 120 keys, for example "7_0" through "7_29".
            for (int j = 0; j < 30; j++) {
                allTiles.add(id + "_" + j);
            }
        }

        sortUnlocked();
    }

    public static String formatProgress(float p, boolean isSimple) {
        if (p >= 1) {
            return "100%";
        } else {
            // Values from 0.9985 up to below 1 are pinned to 0.999, so 0.9997 shows 99.9% or
            // 99.90% instead of rounding to 100%, which is kept for p >= 1.
            if (p >= 0.9985) {
                p = 0.999f;
            }

            return new DecimalFormat(isSimple ? "######0.0%" : "######0.00%").format(p);
        }
    }

    public static float getUnlockedRatio() {
        // unlockTile checks neither id nor index against allTiles, so the ratio can pass 1;
        // formatProgress then shows 100%.
        return unlockedTiles.size() / (allTiles.size() * 1.0f);
    }

    public static String getProgressText() {
        return formatProgress(getUnlockedRatio(), true);
    }

    public static boolean unlockTile(int id, int index) {
        String tile = toTileKey(id, index);
        if (!unlockedTiles.contains(tile)) {
            unlockedTiles.add(tile);
            sortUnlocked();
            String line = GameSettings.getInstance().getString("KEY_UNLOCKED_TILE", "");
            // The key is appended with a comma instead of the list being rewritten, so the static
            // loader can split it again.
            line = line + tile + ",";
            GameSettings.getInstance().putString("KEY_UNLOCKED_TILE", line);
            return true;
        } else {
            return false;
        }
    }

    public static int parseTileId(String tile) {
        try {
            // Only the text before the first underscore is parsed, and any failure, including a
            // null key, returns -1.
            return Integer.parseInt(tile.split("_")[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String toTileKey(int id, int index) {
        return id + "_" + index;
    }

    /**
     * Unlike parseTileId, this throws on a malformed key.
     */
    public static int[] parseTileKey(String tile) {
        String[] parts = tile.split("_");
        int id = Integer.parseInt(parts[0]);
        int index = Integer.parseInt(parts[1]);
        return new int[]{id, index};
    }

    public static void sortUnlocked() {
        Collections.sort(unlockedTiles, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // A key missing from allTiles has index -1 and sorts first; index differences
                // cannot overflow.
                return allTiles.indexOf(o1) - allTiles.indexOf(o2);
            }
        });
    }
}
