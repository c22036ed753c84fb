/*
 * Represents one tile: its number decides matches, visible false marks a removed or empty cell,
 * and moveNumber tags the last removed pair for undo.
 */
package app.tiles.unlock;

public class Tile {
    public int cardCount;
    public int moveNumber;
    public Position position;
    public boolean visible = true;
    public int number;

    public boolean bomb = false;
    public boolean missionTile = false;
    public Tile(Position p, int count) {
        this.position = p;
        this.cardCount = count;
    }

    public static boolean isSamePosition(Tile p1, Tile p2) {
        return Position.isSamePosition(p1.position, p2.position);
    }
    /**
     * Swaps Position objects, not coordinates, and refuses when either tile is hidden.
     */
    public static boolean swapPositions(Tile p1, Tile p2) {
        if (!p1.visible || !p2.visible) {
            return false;
        }
        Position p = p1.position;
        p1.position = p2.position;
        p2.position = p;
        return true;
    }
    public boolean matches(Tile p) {
        if(getNumber() == p.getNumber()) {
            return true;
        }

        return false;
    }
    public int getNumber(){
        return this.number;
    }
    public Tile setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * The copy shares the source's Position object and does not copy visible, so it starts
     * visible.
     */
    public Tile(Tile t) {
        this.number = t.number;
        this.position = t.position;
        this.cardCount = t.cardCount;
        this.moveNumber = t.moveNumber;
        this.bomb = t.bomb;
        this.missionTile = t.missionTile;
    }
}
