/*
 * Gives each grid cell offsets so that neighbouring columns are one divider apart and every row
 * but the first has a divider-high gap above it. It then paints those gaps under the children. The
 * span count comes from the layout manager, and a cell's column is its adapter position modulo
 * that count, which holds when each item spans one column.
 */
package com.melrilor.simple.rxpicture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Thin dividers between the cells of a vertical grid (none around its outer edge); every column
 * keeps the same width.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final int mSize;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public DividerGridItemDecoration(Context context) {
        // Thickness is 2 dp rounded to whole pixels and at least 1 px: 3 px at density 1.5, 6 px
        // at density 3.
        mSize = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
        mPaint.setColor(DIVIDER_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        // Any other layout manager counts as a single column.
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // Views without an adapter position, such as ones being removed, get no offsets.
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equal.
        outRect.left = column * mSize / spanCount;
        // A cell's right offset plus the next cell's left offset always equals mSize, and the
        // outer edges get 0. With 4 columns and 6 px, the pairs between columns are 5+1, 3+3 and
        // 2+4.
        outRect.right = mSize - (column + 1) * mSize / spanCount;
        // Only the first row lacks a top gap, so no divider is drawn above the grid.
        outRect.top = position >= spanCount ? mSize : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Decorated bounds include the offsets, so the four rects fill the strips above, left
            // of, right of and below the child inside those bounds.
            manager.getDecoratedBoundsWithMargins(child, mBounds);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            canvas.drawRect(mBounds.left, mBounds.top, mBounds.right, top, mPaint);
            canvas.drawRect(mBounds.left, top, left, bottom, mPaint);
            canvas.drawRect(right, top, mBounds.right, bottom, mPaint);
            canvas.drawRect(mBounds.left, bottom, mBounds.right, mBounds.bottom, mPaint);
        }
    }
}
