/*
 * Static tables of piece styles and backgrounds: piece ids map to image and thumbnail drawables,
 * price lists group ids, and the two cost methods combine these with GameSettings. The static
 * block fills the tables once, when the class loads. The list getters return a fresh ArrayList per
 * call, so callers can change the result without touching the tables. Costs read the current
 * selection and the per-id unlock flags from GameSettings on every call.
 */
package app.link;

import app.settings.GameSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class ChessPieceRegistry {
    public static final ArrayList<Integer> allPieceIds = new ArrayList();
    public static HashMap<Integer, Integer> pieceImages = new HashMap<>();
    public static HashMap<Integer, Integer> pieceThumbnails = new HashMap<>();
    public static final ArrayList<Integer> pieceIds10Coins = new ArrayList();
    public static final ArrayList<Integer> pieceIds20Coins = new ArrayList();
    public static final ArrayList<Integer> backgroundIds10Coins = new ArrayList();

    static {
        // Ids 1 through 17 except 6 get an image here and a thumbnail below, so both lookups
        // return null for 6.
        pieceImages.put(1, DrawableIds.link_chess01);
        pieceImages.put(2, DrawableIds.link_chess02);
        pieceImages.put(3, DrawableIds.link_chess03);
        pieceImages.put(4, DrawableIds.link_chess04);
        pieceImages.put(5, DrawableIds.link_chess05);
        pieceImages.put(7, DrawableIds.link_chess07);
        pieceImages.put(8, DrawableIds.link_chess08);
        pieceImages.put(9, DrawableIds.link_chess09);
        pieceImages.put(10, DrawableIds.link_chess10);
        pieceImages.put(11, DrawableIds.link_chess11);
        pieceImages.put(12, DrawableIds.link_chess12);
        pieceImages.put(13, DrawableIds.link_chess13);
        pieceImages.put(14, DrawableIds.link_chess14);
        pieceImages.put(15, DrawableIds.link_chess15);
        pieceImages.put(16, DrawableIds.link_chess16);
        pieceImages.put(17, DrawableIds.link_chess17);
        pieceThumbnails.put(1, DrawableIds.link_chess01_thumb);
        pieceThumbnails.put(2, DrawableIds.link_chess02_thumb);
        pieceThumbnails.put(3, DrawableIds.link_chess03_thumb);
        pieceThumbnails.put(4, DrawableIds.link_chess04_thumb);
        pieceThumbnails.put(5, DrawableIds.link_chess05_thumb);
        pieceThumbnails.put(7, DrawableIds.link_chess07_thumb);
        pieceThumbnails.put(8, DrawableIds.link_chess08_thumb);
        pieceThumbnails.put(9, DrawableIds.link_chess09_thumb);
        pieceThumbnails.put(10, DrawableIds.link_chess10_thumb);
        pieceThumbnails.put(11, DrawableIds.link_chess11_thumb);
        pieceThumbnails.put(12, DrawableIds.link_chess12_thumb);
        pieceThumbnails.put(13, DrawableIds.link_chess13_thumb);
        pieceThumbnails.put(14, DrawableIds.link_chess14_thumb);
        pieceThumbnails.put(15, DrawableIds.link_chess15_thumb);
        pieceThumbnails.put(16, DrawableIds.link_chess16_thumb);
        pieceThumbnails.put(17, DrawableIds.link_chess17_thumb);
        // Every id in this list also has an image and a thumbnail; getSelectablePieceIds keeps
        // this order.
        allPieceIds.add(7);
        allPieceIds.add(8);
        allPieceIds.add(10);
        allPieceIds.add(11);
        allPieceIds.add(13);
        allPieceIds.add(1);
        allPieceIds.add(2);
        allPieceIds.add(9);
        allPieceIds.add(3);
        allPieceIds.add(4);
        allPieceIds.add(12);
        allPieceIds.add(14);
        allPieceIds.add(15);
        allPieceIds.add(5);
        allPieceIds.add(16);
        allPieceIds.add(17);
        // Pieces priced at 10 coins by getPieceUnlockCost; ids that are in neither price list cost
        // 0.
        pieceIds10Coins.add(3);
        pieceIds10Coins.add(4);
        pieceIds10Coins.add(12);
        pieceIds10Coins.add(14);
        pieceIds10Coins.add(15);
        pieceIds10Coins.add(5);
        pieceIds10Coins.add(16);
        pieceIds10Coins.add(17);
        backgroundIds10Coins.add(21);
    }

    public static final ArrayList<Integer> getDefaultBackgroundIds() {
        ArrayList<Integer> arr = new ArrayList();
        arr.add(10);
        arr.add(1);
        arr.add(2);
        arr.add(9);
        arr.add(3);
        arr.add(4);
        return arr;
    }

    public static final ArrayList<Integer> getSelectablePieceIds() {
        ArrayList<Integer> ids = new ArrayList();
        ids.addAll(allPieceIds);
        // Integer.valueOf makes remove drop the element equal to 9. An int argument would instead
        // remove by position, and index 9 of allPieceIds holds 4. The result has 15 of the 16 ids.
        ids.remove(Integer.valueOf(9));
        return ids;
    }

    /**
     * Piece styles offered in e-ink mode: style 9, which getSelectablePieceIds leaves out.
     */
    public static final ArrayList<Integer> getEInkPieces() {
        ArrayList<Integer> ids = new ArrayList();
        ids.add(9);
        return ids;
    }

    /**
     * Free when id is the current background. Id 21 costs 10 until the flag KEY_UNLOCKED_BG21 is
     * true, id 99999 costs 50 until its own flag is set, and any other id is free. For example,
     * with background 3 selected and no flags stored, 21 gives 10 and 5 gives 0.
     */
    public static int getBackgroundUnlockCost(int id) {
        if (GameSettings.getInstance().getBackground() == id) {
            return 0;
        } else if (backgroundIds10Coins.contains(id)) {
            if (GameSettings.getInstance().getBoolean("KEY_UNLOCKED_BG" + id, false)) {
                return 0;
            }
            return 10;
        } else if (id != 99999 || GameSettings.getInstance().getBoolean("KEY_UNLOCKED_BG" + id, false)) {
            return 0;
        } else {
            return 50;
        }
    }

    /**
     * Same pattern for pieces, keyed by KEY_UNLOCKED_PIECE plus the id. The selected style is
     * free, ids in pieceIds10Coins cost 10 until unlocked, ids in pieceIds20Coins cost 20 until
     * unlocked, and all others cost 0. With style 7 selected and no flag stored, id 3 gives 10.
     */
    public static int getPieceUnlockCost(int id) {
        if (GameSettings.getInstance().getPieceStyle() == id) {
            return 0;
        } else if (pieceIds10Coins.contains(id)) {
            if (GameSettings.getInstance().getBoolean("KEY_UNLOCKED_PIECE" + id, false)) {
                return 0;
            }
            return 10;
        } else if (!pieceIds20Coins.contains(id) || GameSettings.getInstance().getBoolean("KEY_UNLOCKED_PIECE" + id, false)) {
            return 0;
        } else {
            return 20;
        }
    }

    /**
     * Returns null for ids with no entry, such as 6; unboxing that result into an int would throw.
     */
    public static final Integer getPieceImage(int pieceId) {
        return pieceImages.get(pieceId);
    }

    public static final Integer getPieceThumbnail(int pieceId) {
        return pieceThumbnails.get(pieceId);
    }
}
