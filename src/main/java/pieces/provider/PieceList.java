/*
 * A final wrapper around a list of piece items, which keeps the list exactly as it is passed in.
 */
package pieces.provider;

import java.util.List;

/**
 * The piece items that PieceListFactory gives.
 */
public final class PieceList {
    public final List<? extends PieceItem> items;

    public PieceList(List<? extends PieceItem> items) {
        this.items = items;
    }
}
