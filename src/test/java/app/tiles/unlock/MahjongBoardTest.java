/*
 * Exercises MahjongBoard on tiny boards built from strings. It covers paths with up to two turns,
 * including through the empty border ring, refusal of blocked or unequal pairs, gravity with
 * one-step undo, the JSON round trip, and the guide map's numbering. board makes one Tile per map
 * slot, in slot order, with number 0 and invisible for '.', so lookups through getVisibleTileAt
 * find only real tiles.
 */
package app.tiles.unlock;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import maps.BoardMap;

@RunWith(RobolectricTestRunner.class)
public class MahjongBoardTest {

    /** One string per row, one character per column: a digit is a tile's picture, '.' an empty cell. */
    static MahjongBoard board(String... rows) {
        MahjongBoard b = new MahjongBoard();
        // Width comes from the first row's length and height from the row count; a shorter later
        // row makes charAt throw.
        b.map = new BoardMap(rows[0].length(), rows.length);
        b.map.name = "easy";
        b.moveNumber = 1;
        for (Position p : b.map.slots) {
            char ch = rows[p.row].charAt(p.column);
            Tile t = new Tile(p, 10);
            t.number = ch == '.' ? 0 : ch - '0';
            t.visible = ch != '.';
            b.tiles.add(t);
        }
        return b;
    }

    static Tile at(MahjongBoard b, int row, int column) {
        return b.getVisibleTileAt(new Position(row, column, 0));
    }

    @Test
    public void pathsTurnTwiceInsideAndThroughTheBorder() {
        MahjongBoard inside = board("1.9", "5.6", "7.1");
        // Bordered coordinates add one to row and column, so the corners (1,2) and (3,2) are the
        // board cells (0,1) and (2,1) of the empty middle column.
        List<Tile> path = inside.findPathWithBorder(at(inside, 0, 0), at(inside, 2, 2));
        // two turns down the empty middle column, in bordered-grid coordinates
        assertEquals(2, path.size());
        assertEquals(1, path.get(0).position.row);
        assertEquals(2, path.get(0).position.column);
        assertEquals(3, path.get(1).position.row);
        assertEquals(2, path.get(1).position.column);

        MahjongBoard border = board("14..", "567.", "..81");
        // Both neighbours of the first tile, 4 to its right and 5 below it, are visible tiles, so
        // a path can leave only through the border.
        path = border.findPathWithBorder(at(border, 0, 0), at(border, 2, 3));
        assertEquals(2, path.size());
        // the first turn is in the empty border row above the board
        assertEquals(0, path.get(0).position.row);
        assertEquals(0, path.get(1).position.row);
    }

    @Test
    public void blockedOrUnequalPairsAreRefused() {
        MahjongBoard b = board("123", "415", "678");
        // The two 1s are at (0,0) and (1,1), and (1,1) is boxed in by 2, 4, 5 and 7, so no path
        // exists; every other number occurs once, so findMatches has nothing to offer.
        assertNull(b.findPathWithBorder(at(b, 0, 0), at(b, 1, 1)));
        assertTrue(b.findMatches(null).isEmpty());
        Tile one = at(b, 0, 0), two = at(b, 0, 1);
        assertFalse(b.removePair(one, two));
        assertTrue(one.visible && two.visible);
    }

    @Test
    public void gravityCompactsAndUndoTakesBackOneStep() {
        MahjongBoard b = board("1.2", "33.");
        Tile two = at(b, 0, 2), a = at(b, 1, 0), c = at(b, 1, 1);
        assertTrue(b.removePair(a, c));
        // Row 0 reads 1, gap, 2, and the test expects the gap to close toward column 0, so tile 2
        // moves from column 2 to column 1.
        assertTrue(b.applyGravity(1));
        // tile 2 slid to column 0 of its row
        assertEquals(1, two.position.column);
        assertEquals(two, at(b, 0, 1));

        // One undo brings back both removed tiles and the gravity shift together; a second undo
        // with no history left returns null.
        List<Tile> back = b.undoMove();
        assertEquals(2, back.size());
        assertTrue(a.visible && c.visible);
        assertEquals(2, two.position.column);
        assertNull(b.undoMove());
    }

    @Test
    public void saveAndRestoreKeepTheBoard() {
        MahjongBoard b = board("12", "21");
        at(b, 0, 0).bomb = true;
        at(b, 1, 1).missionTile = true;
        // A pair is removed before saving, so the undo history is part of what toJson writes.
        b.removePair(at(b, 0, 1), at(b, 1, 0));

        MahjongBoard r = MahjongBoard.fromJson(b.toJson());
        assertEquals(b.tiles.size(), r.tiles.size());
        for (int i = 0; i < b.tiles.size(); i++) {
            Tile x = b.tiles.get(i), y = r.tiles.get(i);
            assertTrue(Tile.isSamePosition(x, y));
            assertEquals(x.number, y.number);
            assertEquals(x.visible, y.visible);
            assertEquals(x.bomb, y.bomb);
            assertEquals(x.missionTile, y.missionTile);
        }
        // the removed pair can still be undone after the reload
        assertEquals(2, r.undoMove().size());
        // JSON holding only a map name and no tiles must give null rather than an empty board.
        assertNull(MahjongBoard.fromJson("{\"map_name\":\"easy\"}"));
    }

    @Test
    public void theGuideMapNumbersItsSixMarkedCellsApart() {
        MahjongBoard b = board("99999", "99999", "99999");
        new GuideMapHelper().assignGuideStates(b);
        // The expected number is the array index: 0 and 1 at opposite corners (0,0) and (2,4), 2
        // and 3 at the middles of the top and bottom rows, and 4 and 5 at the two remaining
        // corners.
        int[][] cells = {{0, 0}, {2, 4}, {0, 2}, {2, 2}, {0, 4}, {2, 0}};
        for (int n = 0; n < cells.length; n++) {
            assertEquals(n, at(b, cells[n][0], cells[n][1]).number);
        }
        // An unmarked cell keeps its original picture 9.
        assertEquals(9, at(b, 1, 2).number);
    }
}
