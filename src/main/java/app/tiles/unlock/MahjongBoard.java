/*
 * Models a tile-matching board where two tiles with equal numbers can be removed together when a
 * route of at most three straight segments joins them. The route may pass only through empty cells
 * or a one-cell ring around the board. The constructor builds tiles from the map's slots, pairs
 * their numbers and shuffles until a removable pair exists. findMatches runs the route search
 * through findPathWithBorder, findPath, findCornerTile and isPathClear. removePair, applyGravity
 * and undoMove share per-tile moveNumber tags and Position temp coords to give one step of undo,
 * and toJson and fromJson save and restore the state.
 */
package app.tiles.unlock;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.GameSettings;

public class MahjongBoard {
    /**
     * Passed to each Tile as its cardCount and used as the last modulus when the constructor
     * assigns numbers.
     */
    public int cardNumber;
    /**
     * Undo state: 1 means nothing to undo and 2 follows removePair; undoMove shows again the tiles
     * tagged with this value.
     */
    public int moveNumber;
    public MapConfig map;
    public List<Tile> tiles;
    /**
     * Saved to and read from JSON and set back to 1 by reset; nothing else in this class reads it.
     */
    public int direction;
    public boolean autoMove;
    /**
     * Used by fromJson and shuffleRemaining, which fill in map and tiles themselves.
     */
    public MahjongBoard() {
        tiles = new ArrayList<>();
        direction = 1;
    }

    /**
     * Rebuilds a board from toJson output, reading x, y and z as row, column and layer; a missing
     * required key or a wrong type is caught, printed and gives null.
     */
    public static MahjongBoard fromJson(final String text) {
        try {
            JSONObject json = new JSONObject(text);
            MahjongBoard ret = new MahjongBoard();
            ret.map = MapConfig.createMap(json.getString("map_name"), json.getInt("map_level"));
            ret.moveNumber = json.getInt("move_number");
            ret.cardNumber = json.getInt("card_number");
            ret.direction = json.optInt("current_direction", 1);
            ret.autoMove = json.optBoolean("enable_auto_move", GameSettings.getInstance().getBoolean("KEY_ENABLE_AUTO_MOVE", true));
            JSONArray tiles = (JSONArray) json.get("tiles");
            for (int i = 0; i < tiles.length(); i++) {
                JSONObject tj = (JSONObject) tiles.get(i);
                int x0 = tj.getInt("x");
                int y0 = tj.getInt("y");
                int z0 = tj.getInt("z");
                Position p = new Position(x0, y0, z0);
                if (tj.has("px")) {
                    int px = tj.getInt("px");
                    int py = tj.getInt("py");
                    int pz = tj.getInt("pz");
                    p.setTempCoords(px, py, pz);
                }
                // Every tile gets the board's card_number as its cardCount, because no per-tile
                // count is saved.
                Tile t = new Tile(p, ret.cardNumber);
                t.moveNumber = tj.getInt("move_number");
                t.number = tj.getInt("number");
                t.visible = tj.getBoolean("visible");
                t.bomb = tj.optBoolean("isBomb", false);
                t.missionTile = tj.optBoolean("isMissionTile", false);
                // Position's constructor already recorded x, y and z as originals; saved ix/iy/iz
                // override that, and without them a tile's reset target is its saved cell.
                if(tj.has("ix")) {
                    int ix0 = tj.getInt("ix");
                    int iy0 = tj.getInt("iy");
                    int iz0 = tj.getInt("iz");
                    p.setOriginalCoords(ix0, iy0, iz0);
                }
                ret.tiles.add(t);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Writes the keys fromJson reads, adding px/py/pz or ix/iy/iz only when that coordinate array
     * exists; anything thrown, such as from a null map, is printed and gives null.
     */
    public String toJson() {
        try {
            JSONObject ret = new JSONObject();
            ret.put("map_name", map.name);
            ret.put("map_level", map.level);
            ret.put("move_number", moveNumber);
            ret.put("card_number", cardNumber);
            ret.put("current_direction", direction);
            ret.put("enable_auto_move", autoMove);
            JSONArray tiles = new JSONArray();
            for (int i = 0; i < this.tiles.size(); i++) {
                Tile t = this.tiles.get(i);
                JSONObject tj = new JSONObject();
                tj.put("number", t.number);
                tj.put("move_number", t.moveNumber);
                tj.put("visible", t.visible);
                tj.put("x", t.position.row);
                tj.put("y", t.position.column);
                tj.put("z", t.position.layer);
                if(t.position.tempCoords != null) {
                    tj.put("px", t.position.tempCoords[0]);
                    tj.put("py", t.position.tempCoords[1]);
                    tj.put("pz", t.position.tempCoords[2]);
                }
                if(t.position.originalCoords != null) {
                    tj.put("ix", t.position.originalCoords[0]);
                    tj.put("iy", t.position.originalCoords[1]);
                    tj.put("iz", t.position.originalCoords[2]);
                }
                tj.put("isBomb", t.bomb);
                tj.put("isMissionTile", t.missionTile);
                tiles.put(tj);
            }
            ret.put("tiles", tiles);
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates one hidden-number tile per map slot, gives the tiles numbers in pairs, and shuffles
     * positions until a pair is removable or 200 ms pass. number and valueNumber must both be
     * positive when there are two or more slots, since both end up as moduli.
     */
    public MahjongBoard(MapConfig map, int number, int valueNumber) {
        tiles = new ArrayList<>();
        this.map = map;
        direction = 1;
        moveNumber = 1;
        this.cardNumber = number;

        Log.e("EEE", "slotNumber:" + map.slots.size() + ", card_number:" + number);
        for (int i = 0; i < map.slots.size(); i++) {
            Position pos = map.slots.get(i);
            Tile tile = new Tile(pos, number);
            tile.number = 0;
            tiles.add(tile);
        }

        LinkedList<Integer> values = new LinkedList<>();
        for(int i = 0; i < valueNumber; i++) {
            values.add(i);
        }
        Collections.shuffle(values);
        // Keeping a shuffled prefix of at most half the values picks one random value per pair.
        final int half = tiles.size() / 2;
        while(values.size() > half){
            values.removeLast();
        }
        // the first and second half of the tiles receive the same values, forming pairs
        for (int i = 0; i < half; i++) {
            // Tile i and tile half+i share a number. Example: 8 slots give half 4; 10 values
            // trimmed to 4 with number 3 give pairs the values at indices 0, 1, 2, 0. With an odd
            // slot count the last tile keeps 0.
            tiles.get(i).number =
            tiles.get(half + i).number = values.get(i % values.size() % number);
        }

        // The shuffle swaps Position objects between tiles, and reset then moves each Position
        // back to its own unchanged originalCoords, so the shuffled layout is kept while every
        // tile becomes visible.
        shuffleUntilPlayable(200);
        reset();
        logCardCounts();
        autoMove = GameSettings.getInstance().getBoolean("KEY_ENABLE_AUTO_MOVE", true);
    }

    /**
     * True only between removePair and the next undoMove, reset or shuffle, which set moveNumber
     * back to 1.
     */
    public boolean canUndo() {
        return moveNumber > 1;
    }
    /**
     * Over when no tile is visible, or when mission tiles exist and all are hidden. Example: 10
     * visible tiles and 2 hidden mission tiles give true.
     */
    public boolean isGameOver() {
        if(countVisibleTiles() > 0){
            if(countMissionTiles() > 0 && countVisibleMissionTiles() <= 0){
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Looks for a one-turn route between tiles in different rows and columns. It tries the corner
     * at p1's row and p2's column, then the one at p2's row and p1's column. The first corner that
     * is empty and has both legs clear is returned, and null when the tiles share a row or column.
     * The grid is indexed [row][column], and each cell's position must match its indices.
     */
    public static Tile findCornerTile(Tile[][] tiles, Tile p1, Tile p2) {
        // 角
        if (p1.position.row != p2.position.row && p1.position.column != p2.position.column) {
            Tile pa = tiles[p1.position.row][p2.position.column];
            Tile c1 = tiles[pa.position.row][pa.position.column];
            if (!c1.visible) {
                // p1 -> pa
                boolean line1a = isPathClear(tiles, p1, pa);
                // pa -> p2
                boolean line2a = line1a && isPathClear(tiles, pa, p2);

                if (line1a && line2a) {
                    return pa;
                }
            }
            Tile pb = tiles[p2.position.row][p1.position.column];
            Tile c2 = tiles[pb.position.row][pb.position.column];
            if(!c2.visible) {
                // p1 -> pb
                boolean line1b = isPathClear(tiles, p1, pb);
                // pb -> p2
                boolean line2b = line1b &&  isPathClear(tiles, pb, p2);

                if (line1b && line2b) {
                    return pb;
                }
            }
        }

        return null;
    }
    // 同
    public static boolean isPathClear(Tile[][] tiles, Tile p1, Tile p2) {
        if (p1.position.row != p2.position.row && p1.position.column != p2.position.column) {
            return false;
        }
        if (p1.position.row == p2.position.row) {
            int min = p1.position.column < p2.position.column ? p1.position.column : p2.position.column;
            int max = p1.position.column > p2.position.column ? p1.position.column : p2.position.column;
            for (int x = min + 1; x < max; x++) {
                Tile between = tiles[p1.position.row][x];
                if(between.visible){
                    return false;
                }
            }
        } else {
            int min = p1.position.row < p2.position.row ? p1.position.row : p2.position.row;
            int max = p1.position.row > p2.position.row ? p1.position.row : p2.position.row;
            for (int y = min + 1; y < max; y++) {
                Tile between = tiles[y][p1.position.column];
                if(between.visible){
                    return false;
                }
            }
        }

        return true;
    }
    /**
     * Returns the turning cells of a route with at most two turns, or null when none is found: an
     * empty list for a straight line, one corner, or a first turn plus a corner. Two-turn
     * candidates are empty cells reached walking from p1 right, left, down, then up, each walk
     * ending at a visible cell. The first candidate with a one-turn route wins, not necessarily
     * the shortest.
     */
    public static List<Tile> findPath(Tile[][] tiles, Tile p1, Tile p2) {
        if(tiles == null || tiles.length == 0
                || p1.position.row < 0 || p1.position.row > tiles.length || p1.position.column < 0 || p1.position.column > tiles[0].length
                || p2.position.row < 0 || p2.position.row > tiles.length || p2.position.column < 0 || p2.position.column > tiles[0].length
                ) {
            return null;
        }
        if (isPathClear(tiles, p1, p2)) {
            return new LinkedList<>();
        }

        List<Tile> result = new LinkedList<>();
        // 角
        Tile pa = findCornerTile(tiles, p1, p2);
        if (pa != null) {
            result.add(pa);
            return result;
        }

        // 右
        for (int i = p1.position.column + 1; i < tiles[p1.position.row].length; i++) {
            Tile p3 = tiles[p1.position.row][i];
            if (p3.visible && i != tiles[p1.position.row].length) {
                break;
            }
            pa = findCornerTile(tiles, p3, p2);
            if (pa != null) {
                result.add(p3);
                result.add(pa);
                return result;
            }
        }
        // 左
        for (int i = p1.position.column - 1; i > -1; i--) {
            Tile p3 = tiles[p1.position.row][i];
            if (p3.visible) {
                break;
            }
            pa = findCornerTile(tiles, p3, p2);
            if (pa != null) {
                result.add(p3);
                result.add(pa);
                return result;
            }
        }
        // 下
        for (int i = p1.position.row + 1; i < tiles.length; i++) {
            Tile p3 = tiles[i][p1.position.column];
            if (p3.visible) {
                break;
            }
            pa = findCornerTile(tiles, p3, p2);
            if (pa != null) {
                result.add(p3);
                result.add(pa);
                return result;
            }
        }
        // 上
        for (int i = p1.position.row - 1; i > -1; i--) {
            Tile p3 = tiles[i][p1.position.column];
            if (p3.visible) {
                return null;
            }
            pa = findCornerTile(tiles, p3, p2);
            if (pa != null) {
                result.add(p3);
                result.add(pa);
                return result;
            }
        }
        return null;
    }

    /**
     * Builds a grid one cell larger on every side and copies each visible tile one row and column
     * inward, so routes can run around the board's outside. All other cells get hidden tiles.
     * Layers flatten to 0, and returned turning cells use grid coordinates, one more than board
     * coordinates.
     */
    public List<Tile> findPathWithBorder(Tile p1, Tile p2) {
        // grid with an empty one-cell border around the board
        Tile[][] grid = new Tile[map.getRowCount() + 2][map.getColumnCount() + 2];
        for (int i = 0; i < tiles.size(); i++) {
            Tile t = tiles.get(i);
            Tile shifted = new Tile(new Position(t.position.row + 1, t.position.column + 1, 0), t.cardCount);
            shifted.visible = t.visible;
            if(shifted.visible) {
                grid[shifted.position.row][shifted.position.column] = shifted;
            }
        }
        for (int i = 0; i < grid[0].length; i++) {
            grid[0][i] = new Tile(new Position(0, i, 0) ,-1).setVisible(false);
            grid[grid.length - 1][i] = new Tile(new Position(grid.length - 1, i, 0), -1).setVisible(false);
        }
        for (int i = 0; i < grid.length; i++) {
            grid[i][0] = new Tile(new Position(i, 0, 0) ,-1).setVisible(false);
            grid[i][grid[i].length - 1] = new Tile(new Position(i, grid[i].length - 1, 0) ,-1).setVisible(false);
        }

        for (int y = 0; y < grid.length; y++) {
            for (int x = 0; x < grid[y].length; x++) {
                if (grid[y][x] == null) {
                    grid[y][x] = new Tile(new Position(y, x, 0) ,-1).setVisible(false);
                }
            }
        }

        // Fresh tiles at the shifted cells are passed because findPath reads only their positions.
        return findPath(grid, new Tile(new Position(p1.position.row + 1, p1.position.column + 1, 0), -1),
                new Tile(new Position(p2.position.row + 1, p2.position.column + 1, 0), -1));
    }
    /**
     * With a tile p, returns (other, p) for each visible tile of equal number that
     * findPathWithBorder reaches, and an empty list when p is hidden. With null, it merges these
     * lists for every tile and drops pairs whose reverse is present. Example: findMatches(A) gives
     * (B, A), so (A, B) from B is dropped. Every candidate pair builds a new grid.
     */
    public List<TilePair> findMatches(Tile p) {
        List<TilePair> result = new ArrayList<>();
        if (p != null) {
            if (!isVisible(p)) {
                return result;
            }
        }
        if (p == null) {
            for (int i = 0; i < tiles.size(); i++) {
                Tile tile = tiles.get(i);
                List<TilePair> matches = findMatches(tile);
                for (int im = 0; im < matches.size(); im++) {
                    TilePair tilePair = matches.get(im);
                    boolean duplicate = false;
                    for (int is = 0; is < result.size(); is++) {
                        TilePair existing = result.get(is);
                        if ((Tile.isSamePosition(existing.first, tilePair.second) && Tile.isSamePosition(existing.second, tilePair.first))) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (!duplicate) {
                        result.add(tilePair);
                    }
                }
            }
        } else {
            for (int i = 0; i < tiles.size(); i++) {
                Tile other = tiles.get(i);
                // Skipping goes by position, so any tile in p's cell is skipped.
                if(Tile.isSamePosition(other, p)) {
                    continue;
                }
                if (isVisible(other) && other.matches(p)
                    && findPathWithBorder(other, p) != null){
                    result.add(new TilePair(other, p));
                }
            }
        }

        return result;
    }
    public int countMissionTiles(){
        int count = 0;
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).missionTile) {
                count++;
            }
        }
        return count;
    }
    public int countVisibleTiles() {
        int count = 0;
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).visible) {
                count++;
            }
        }
        return count;
    }
    public int countVisibleMissionTiles() {
        int count = 0;
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).missionTile && tiles.get(i).visible) {
                count++;
            }
        }
        return count;
    }

    public final Tile getVisibleTileAt(Position p) {
        return findTileAt(p, true);
    }
    /**
     * Returns the first tile in list order at p's row, column and layer. With visible true, hidden
     * tiles are skipped, so a removed tile left in a cell does not hide a visible one.
     */
    public final Tile findTileAt(Position p, boolean visible) {
        for (int si = 0; si < this.tiles.size(); si++) {
            if((!visible || tiles.get(si).visible) && Position.isSamePosition(p, tiles.get(si).position)) {
                return tiles.get(si);
            }
        }
        return null;
    }

    /**
     * Slides visible layer-0 tiles into a contiguous run against one edge: dir % 4 of 0 packs
     * toward row 0, 2 toward the last row, 1 toward column 0 and 3 toward the last column. A
     * negative dir can leave another remainder, which moves nothing. Each tile found saves its
     * cell as temp coords for undoMove. Returns true if any tile moved.
     */
    public boolean applyGravity(int dir) {
        boolean moved = false;
        final int dir0 = dir % 4;
        final int maxRow = map.getRowCount();
        final int maxColumn = map.getColumnCount();
        Position p = new Position(0, 0, 0);
        if (dir0 == 0) {
            // compact visible tiles toward row 0
            for (int x = 0; x < maxColumn; x++) {
                int nextRow = 0;
                p.column = x;
                for (int y = 0; y < maxRow; y++) {
                    p.row = y;
                    Tile t = findTileAt(p, true);
                    if (t == null) {
                        continue;
                    }
                    t.position.setTempCoords(y, x, 0);

                    if (t.visible) {
                        // The target row never passes the scanned row, so a moved tile lands in a
                        // row already scanned and is not met twice. Example: tiles at rows 1 and 3
                        // go to rows 0 and 1.
                        if (t.position.row != nextRow) {
                            t.position.row = nextRow;
                            moved = true;
                        }
                        nextRow++;
                    }
                }
            }
        } else if (dir0 == 2) {
            // compact visible tiles toward the last row
            for (int x = 0; x < maxColumn; x++) {
                int nextRow = maxRow - 1;
                p.column = x;
                for (int y = maxRow - 1; y >= 0; y--) {
                    p.row = y;
                    Tile t = findTileAt(p, true);
                    if (t == null) {
                        continue;
                    }
                    t.position.setTempCoords(y, x, 0);

                    if (t.visible) {
                        if (t.position.row != nextRow) {
                            t.position.row = nextRow;
                            moved = true;
                        }
                        nextRow--;
                    }
                }
            }
        } else if (dir0 == 1) {
            // compact visible tiles toward column 0
            for (int y = 0; y < maxRow; y++) {
                int nextColumn = 0;
                p.row = y;
                for (int x = 0; x < maxColumn; x++) {
                    p.column = x;
                    Tile t = findTileAt(p, true);
                    if (t == null) {
                        continue;
                    }
                    t.position.setTempCoords(y, x, 0);

                    if (t.visible) {
                        if (t.position.column != nextColumn) {
                            t.position.column = nextColumn;
                            moved = true;
                        }
                        nextColumn++;
                    }
                }
            }
        } else if (dir0 == 3) {
            // compact visible tiles toward the last column
            for (int y = 0; y < maxRow; y++) {
                int nextColumn = maxColumn - 1;
                p.row = y;
                for (int x = nextColumn; x >= 0; x--) {
                    p.column = x;
                    Tile t = findTileAt(p, true);
                    if (t == null) {
                        continue;
                    }
                    t.position.setTempCoords(y, x, 0);

                    if (t.visible) {
                        if (t.position.column != nextColumn) {
                            t.position.column = nextColumn;
                            moved = true;
                        }
                        nextColumn--;
                    }
                }
            }
        }

        return moved;
    }

    /**
     * Hidden tiles are skipped, so after removals the logged counts cover only tiles still on the
     * board.
     */
    public final void logCardCounts() {
        HashMap<Integer, Integer> values = new HashMap<>();
        for(int i = 0; i < tiles.size(); i++) {
            Tile tile = tiles.get(i);
            if(!tile.visible) {continue;}
            if(values.containsKey(tile.getNumber())){
                int count = values.get(tile.getNumber());
                values.put(tile.getNumber(), count + 1);
            }else{
                values.put(tile.getNumber(), 1);
            }
        }

        for (Integer num : values.keySet()) {
            Log.e("EEE", "set: " + num + ", count:" + values.get(num));
        }
    }
    public boolean isVisible(Tile p) {
        if (!p.visible) {
            return false;
        }
        return true;
    }
    /**
     * Only visibility and equal numbers are checked; no route is searched here.
     */
    public boolean removePair(Tile p1, Tile p2) {
       if(!p1.visible || !p2.visible) {
            return false;
        }
        if (p1.getNumber() != p2.getNumber()) {
            return false;
        }

        // Clearing every tag first leaves only this pair marked, so no earlier removal can be
        // undone.
        for (int i = 0; i < tiles.size(); i++) {
            tiles.get(i).moveNumber = 0;
        }

        // The value 2 both enables undo (canUndo) and tags the two removed tiles for
        // undoMove.
        moveNumber = 2;
        p1.visible = false;
        p1.moveNumber = 2;
        p2.visible = false;
        p2.moveNumber = 2;
        return true;
    }

    /**
     * Shows the tiles tagged with the current moveNumber again and returns them. Every other tile
     * goes back to its temp coords, which reverses the last applyGravity, and a tile without temp
     * coords stays put. Tags clear and moveNumber drops to 1, so a second call returns null.
     */
    public List<Tile> undoMove() {
        if (!canUndo()) {
            return null;
        }

        List<Tile> changed = new ArrayList<>();
        for (int i = 0; i < this.tiles.size(); i++) {
            Tile t = this.tiles.get(i);
            if (t.moveNumber == moveNumber) {
                t.visible = true;
                changed.add(t);
            }else {
                t.position.restoreTempCoords();
            }
            t.moveNumber = 0;
        }
        moveNumber = 1;
        return changed;
    }
    /**
     * Relies on originalCoords, which Position's constructor always sets.
     */
    public void reset() {
        moveNumber = 1;
        for (int i = 0; i < this.tiles.size(); i++) {
            Tile t = this.tiles.get(i);
            t.visible = true;
            t.moveNumber = 0;
            t.position.row = t.position.originalCoords[0];
            t.position.column = t.position.originalCoords[1];
            t.position.layer = t.position.originalCoords[2];
        }

        direction = 1;
    }
    /**
     * Changes the numbers of visible tiles without moving cells. Copies of them are shuffled on a
     * scratch board until a match appears or timeout milliseconds pass. Each visible tile then
     * takes the number and flags of the copy at its cell. Copies share Position objects with these
     * tiles, so the scratch shuffle also clears temp coords here, and undo is lost.
     */
    public void shuffleRemaining(int timeout) {
        final MahjongBoard tempBoard = new MahjongBoard();
        tempBoard.map = map;
        for(int i=0; i < tiles.size(); i++){
            if(tiles.get(i).visible) {
                tempBoard.tiles.add(new Tile(tiles.get(i)));
            }
        }
        tempBoard.shuffleUntilPlayable(timeout);
        for(int i=0; i < tiles.size(); i++){
            Tile tile = tiles.get(i);
            tile.moveNumber = 0;
            if(tile.visible){
                final Tile shuffled = tempBoard.getVisibleTileAt(tile.position);
                tile.number = shuffled.number;
                tile.bomb = shuffled.bomb;
                tile.missionTile = shuffled.missionTile;
            }
        }

        moveNumber = 1;
    }
    /**
     * Repeats a Fisher–Yates pass of Position swaps until findMatches(null) finds a pair, timeout
     * milliseconds have passed, or at most one tile is visible. The clock is checked after each
     * pass, so one pass always runs. Swaps with a hidden tile are skipped, so removed tiles keep
     * their cells. Each pass clears tags and temp coords and resets moveNumber to 1.
     */
    public final void shuffleUntilPlayable(int timeout) {
        int size = tiles.size();
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        long startTime = System.currentTimeMillis();
        long endTime;
        while(true) {
            for (int i = size - 1; i > 0; i--) {
                int r = rand.nextInt(0, i + 1);
                Tile.swapPositions(tiles.get(r), tiles.get(i));
            }

            moveNumber = 1;
            for (int i = 0; i < tiles.size(); i++) {
                Tile t = tiles.get(i);
                t.moveNumber = 0;
                t.position.clearTempCoords();
            }
            List<TilePair> result = findMatches(null);
            endTime = System.currentTimeMillis();
            Log.e("EEE", "match_size:" + result.size());
            if(result.size() > 0) {
                break;
            }
            if(endTime - startTime >= timeout){
                break;
            }
            if(countVisibleTiles() <= 1) {
                break;
            }
        }
    }
}
