package com.hg.housekeeper.module.widge;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid with a fixed column count. With includeEdge the
 * spacing also runs along the outer edges; without it only between cells.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    /**
     * @param spanCount column count, the same as the GridLayoutManager's
     * @param spacing   gap in pixels
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // Raised to at least 1, so the modulo and divisions below never divide by zero.
        mSpanCount = Math.max(1, spanCount);
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The column comes from the position alone, which assumes every item takes one cell.
        int column = position % mSpanCount;
        // Each cell gives up the same total width, so all columns stay equally wide.
        if (mIncludeEdge) {
            // Example with 3 columns and 30 px spacing: columns get left/right 30/10, 20/20 and
            // 10/30. Each cell gives up 40 px.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            outRect.top = position < mSpanCount ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // Same example without edges: columns get 0/20, 10/10 and 20/0. Each cell gives up 20
            // px.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            outRect.top = position >= mSpanCount ? mSpacing : 0;
            outRect.bottom = 0;
        }
    }
}
