/*
 * Draws a strip after every visible child of a RecyclerView and reserves the same room in each
 * child's item offsets, so rows never cover their divider. Both getItemOffsets and onDraw size the
 * strip through dividerSize, which keeps the reserved gap and the drawn bounds equal. The
 * constructor fixes the orientation and the drawable once, and the same drawable is given new
 * bounds and drawn again for every child.
 */
package com.zt.baseapp.module.listgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (a thin grey line if the theme has none) between the rows of a
 * linear list: under each row for {@link LinearLayoutManager#VERTICAL}, right of each row for
 * {@link LinearLayoutManager#HORIZONTAL}.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants get through, so later branches can treat
        // anything that is not VERTICAL as HORIZONTAL.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        // Reads the attribute from the context's theme; the TypedArray is recycled right after
        // reading and must not be touched after that.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(Color.parseColor("#E5E5E5"));
    }

    /**
     * Thickness of the strip along the list's axis: intrinsic height when vertical, intrinsic
     * width when horizontal. A ColorDrawable reports -1 for both, so the grey fallback comes out 1
     * pixel thick, as does any drawable of size 0.
     */
    private int dividerSize() {
        int size = mOrientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // In a vertical list the strip spans the list's width inside its left and right
            // padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin and follows translationY, so dividers
                // move with rows during item animations; e.g. bottom 200, margin 8, translation 0,
                // size 1 draws rows 208 to 209.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + size);
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same rule across: right edge plus right margin plus translationX gives the
                // strip's left side.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + size, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every row, including the last, gets room for one divider below it (or to its right
            // when horizontal).
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }
}
