/*
 * Insets RecyclerView items. One-span cells in a multi-span GridLayoutManager get half the spacing
 * on every side, so two neighbours together make a full gap. Wider items and non-grid layouts get
 * only top and bottom halves. setSpacing keeps both fields in step and is also used by the
 * constructor.
 */
package app.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int halfSpacing;

    public GridSpacingItemDecoration(int spacing) {
        setSpacing(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount;
        int spanSize;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
            int layoutPosition = parent.getChildLayoutPosition(view);
            GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
            spanSize = sizeLookup.getSpanSize(layoutPosition);
        } else {
            // Any other layout manager counts as a single column, so the check below falls to the
            // vertical-only branch.
            spanCount = 1;
            spanSize = 1;
        }

        if (spanCount > 1 && spanSize == 1) {
            // Grid items
            outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
        } else {
            // Full-span items or single-column layouts
            outRect.set(0, halfSpacing, 0, halfSpacing);
        }
    }

    public void setSpacing(int value) {
        spacing = value;
        // Integer division rounds down: spacing 5 gives 2 per side, so neighbouring cells end 4
        // apart.
        halfSpacing = spacing / 2;
    }
}
