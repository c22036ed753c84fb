/*
 * Fills the inherited slot list with one layer-0 position per cell, with rows in the outer loop
 * and columns in the inner one.
 */
package maps;

import app.tiles.unlock.Position;

/**
 * A full rectangular map: one layer-0 slot per cell. A slot's row runs across the screen and its
 * column down, as CellSprite draws them, so a portrait board has more columns than rows.
 */
public class BoardMap extends BaseGuide {

    public BoardMap(int columns, int rows) {
        for (int r = 0; r < rows; r++) {
            // With 3 columns and 2 rows, the slots run (0,0), (0,1), (0,2), (1,0) and so on, six
            // in all.
            for (int c = 0; c < columns; c++) {
                slots.add(new Position(r, c, 0));
            }
        }
    }
}
