/*
 * Holds two matching tiles; findMatches drops a pair whose reverse exists.
 */
package app.tiles.unlock;

public class TilePair {
    public Tile second;
    public Tile first;

    public TilePair(Tile p1, Tile p2) {
        first = p1;
        second = p2;
    }
}
