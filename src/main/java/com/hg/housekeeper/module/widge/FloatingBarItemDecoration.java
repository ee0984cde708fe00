package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.Map;

/**
 * Group title bars for a vertical list: a bar sits above the first item of each group, and the bar
 * of the group at the top stays pinned there until the next group's bar pushes it up.
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    private static final int BAR_COLOR = 0xFFF2F2F2;
    private static final int TEXT_COLOR = 0xFF999999;

    /** Adapter position of each group's first item -> group title. */
    private final Map<Integer, String> mHeaderList;
    private final Paint mBarPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBarHeight;
    private final int mTextLeft;

    public FloatingBarItemDecoration(Context context, Map<Integer, String> headerList) {
        mHeaderList = headerList;
        mBarHeight = dp(context, 28);
        mTextLeft = dp(context, 15);
        mBarPaint.setColor(BAR_COLOR);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private static int dp(Context context, float dp) {
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Space for a bar is reserved only above an item whose position is a key.
        outRect.set(0, mHeaderList.containsKey(position) ? mBarHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String title = mHeaderList.get(position);
            if (title != null) {
                // The bar's bottom meets the item's top edge, less its top margin, so the bar
                // fills the reserved offset.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawBar(c, parent, bottom - mBarHeight, title);
            }
        }
    }

    /**
     * Drawn in onDrawOver so the pinned bar covers the items scrolling under it.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no children there is nothing to pin.
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // The pinned title belongs to the group of the first visible child, whether or not that
        // child starts a group.
        String title = groupTitle(position);
        if (title == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next group's bar reaches the pinned one, the pinned bar moves up with it.
        if (mHeaderList.containsKey(position + 1) && parent.getChildCount() > 1) {
            int nextBarTop = parent.getChildAt(1).getTop() - mBarHeight;
            // The pinned bar's bottom never goes below the next bar's top. Take a 56 px bar with
            // child 1 at top 100: the next bar starts at 44, so the pinned bar is drawn from -12.
            top = Math.min(top, nextBarTop - mBarHeight);
        }
        drawBar(c, parent, top, title);
    }

    /**
     * Title of the group holding the item at position: the entry with the largest key not above it.
     */
    private String groupTitle(int position) {
        String title = null;
        int best = -1;
        for (Map.Entry<Integer, String> entry : mHeaderList.entrySet()) {
            int key = entry.getKey();
            if (key <= position && key > best) {
                best = key;
                title = entry.getValue();
            }
        }
        return title;
    }

    private void drawBar(Canvas c, RecyclerView parent, int top, String title) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, top + mBarHeight, mBarPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically in the bar; ascent is negative.
        float baseline = top + mBarHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(title, left + mTextLeft, baseline, mTextPaint);
    }
}
