/*
 * Adds a gap below each item except the last and paints a thin line in that gap. getItemOffsets
 * reserves lineHeight below the item, and onDraw fills that same band. Both use the same
 * lineHeight and the same last-item test, so each line matches its gap.
 */
package com.hg.housekeeper.module.widge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin divider line (half a dp, at least one pixel) between the items of a vertical list, indented
 * on the left by 15dp; nothing is drawn below the last item.
 */
public class DeliverItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_COLOR = 0xFFE5E5E5;

    private final Paint mPaint = new Paint();

    public DeliverItemDecoration() {
        mPaint.setColor(LINE_COLOR);
    }

    private static int lineHeight(View view) {
        // Half a dp, rounded. At density 3 this is round(1.5) = 2 px; at density 0.75,
        // round(0.375) = 0 becomes 1 px.
        return Math.max(1, Math.round(view.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : lineHeight(parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = lineHeight(parent);
        // The left edge is 15dp in from the list's padding, while the right edge stops at the
        // padding.
        float left = parent.getPaddingLeft() + parent.getResources().getDisplayMetrics().density * 15;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY makes the line follow its item while item animations move it.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(left, top, right, top + height, mPaint);
        }
    }
}
