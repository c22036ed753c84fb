/*
 * Marks the tiles used by the map guide and finds where its markers go. The constructor sets the
 * inherited key to "guide_map". findGuideRect relies on findGuideTile to locate the sprite for
 * guide step 1 or 2 and returns its bounds, or null. assignGuideStates numbers six fixed positions
 * in pairs: (0,0)=0 and (2,4)=1, (0,2)=2 and (2,2)=3, (0,4)=4 and (2,0)=5. The tiles that guide
 * steps 1 and 2 look for get numbers 4 and 5.
 */
package app.tiles.unlock;

import android.graphics.Rect;

import app.link.effects.CellSprite;

import java.util.List;

import maps.BaseGuide;

/**
 * 新手引导地图中的引导标记设定。
 */
public class GuideMapHelper extends BaseGuide {

    public GuideMapHelper() {
        key = "guide_map";
    }

    /**
     * 标注范围
     */
    public Rect findGuideRect(List<CellSprite> sprites, int guide) {
        CellSprite guider = findGuideTile(sprites, guide);
        if (guider != null) {
            // new Rect(Rect) copies the bounds, so callers can change the result without moving
            // the sprite.
            return new Rect(guider.bounds);
        }

        return null;
    }

    public CellSprite findGuideTile(List<CellSprite> sprites, int guide) {
        for (CellSprite sprite : sprites) {
            // Guide 1 wants row 0, column 4 and guide 2 wants row 2, column 0; the first match in
            // list order wins, and any other guide value falls through to null.
            if (guide == 1) {
                Position position = sprite.cell.position;
                if (position.row == 0 && position.column == 4) {
                    return sprite;
                }
            }

            if (guide == 2) {
                Position position = sprite.cell.position;
                if (position.row == 2 && position.column == 0) {
                    return sprite;
                }
            }
        }

        return null;
    }

    /**
     * 按牌的位置设定引导标记的编号。
     */
    public void assignGuideStates(MahjongBoard board) {
        for (Tile tile : board.tiles) {
            Position position = tile.position;
            int row = position.row;
            // Tiles outside these six positions keep whatever number they already had.
            if ((row == 0 && position.column == 0)
                    || (row == 2 && position.column == 4)) {
                if (row == 0 && position.column == 0) {
                    tile.number = 0;
                } else {
                    tile.number = 1;
                }
            } else if ((row == 0 && position.column == 2)
                    || (row == 2 && position.column == 2)) {
                if (row == 0 && position.column == 2) {
                    tile.number = 2;
                } else {
                    tile.number = 3;
                }
            } else if ((row == 0 && position.column == 4)
                    || (row == 2 && position.column == 0)) {
                if (row == 0 && position.column == 4) {
                    tile.number = 4;
                } else {
                    tile.number = 5;
                }
            }
        }
    }
}
