/*
 * Draws a row of dots for a pager. setCount changes how many dots there are, so it requests a new
 * layout as well as a redraw. setCurrentPosition only changes which dot is highlighted, so it just
 * redraws. onMeasure asks for exactly the row's size plus padding, and onDraw centres the row
 * within the padded area.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view, with the current page's dot highlighted.
 */
public class IndicatorView extends View {
    private static final int NORMAL_COLOR = 0x80FFFFFF;
    private static final int SELECTED_COLOR = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mCurrentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3.5f * density;
        mGap = 8 * density;
    }

    public void setCount(int count) {
        // Negative counts are treated as 0, which draws nothing.
        mCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // The position is not checked; a value outside 0 to count-1 leaves every dot
        // unhighlighted.
        mCurrentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, at density 2 the radius is 7 and the gap is 16. Three dots then need 3 × 14
        // + 2 × 16 = 74 px plus horizontal padding.
        int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap)
                + getPaddingLeft() + getPaddingRight();
        // One extra gap is added to the diameter, which leaves half a gap above and below the
        // dots.
        int height = (int) Math.ceil(2 * mRadius + mGap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // x starts at the first dot's centre. If the view is narrower than the row, the surplus
        // hangs over both sides equally.
        float x = getPaddingLeft() + (contentWidth - total) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrentPosition ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, cy, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
