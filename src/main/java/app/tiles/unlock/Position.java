/*
 * Holds a tile's cell plus two saved copies: originalCoords, set by the constructor and used by
 * reset, and tempCoords, recorded by applyGravity before a move so undoMove can restore it.
 */
package app.tiles.unlock;

public class Position {
    public int[] originalCoords;
    public int[] tempCoords;
    public int row;
    public int column;
    public int layer;

    public Position(int row, int column, int layer) {
        this.row = row;
        this.column = column;
        this.layer = layer;
        this.setOriginalCoords(row, column, layer);
    }

    public static boolean isSamePosition(Position p1, Position p2) {
        return p1.row == p2.row && p1.column == p2.column && p1.layer == p2.layer;
    }
    public void clearTempCoords() {
        tempCoords = null;
    }
    /**
     * Does nothing when no temp coords are saved.
     */
    public void restoreTempCoords() {
        if(tempCoords != null){
            row = tempCoords[0];
            column = tempCoords[1];
            layer = tempCoords[2];
        }
    }
    /**
     * Stored in row, column, layer order, the same as tempCoords.
     */
    public void setOriginalCoords(int row, int column, int layer) {
        originalCoords = new int[]{row, column, layer};
    }
    public void setTempCoords(int row, int column, int layer) {
        tempCoords = new int[]{row, column, layer};
    }
}
