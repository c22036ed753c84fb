/*
 * Per-position callbacks that a picker section uses for its marks and its taps.
 */
package game.widget;

/**
 * Tells a theme picker section which items are marked and receives the taps on them.
 */
public interface ItemSelectListener {
    boolean isItemSelected(int position);

    void onItemClick(int position);
}
