/*
 * Draws a progress ring over a translucent dark disc. A faint full ring marks the track, and a
 * green arc with rounded ends starts at twelve o'clock and sweeps clockwise in proportion to the
 * percent. The view asks for an 80dp square unless its parent sets the size. Drawing fits the
 * smaller padded side.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as the percent goes from 0 to 100 (used as the progress
 * of a voice recording).
 */
public class CirclePercentView extends View {
    private static final int RING_COLOR = 0x33FFFFFF;
    private static final int PROGRESS_COLOR = 0xFF3CC51F;
    private static final int FILL_COLOR = 0x66000000;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStrokeWidth;
    /**
     * Always within 0..100 because setPercent clamps it; onDraw turns it into the sweep angle.
     */
    private int mPercent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = getResources().getDisplayMetrics().density * 4;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setColor(RING_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
        mFillPaint.setColor(FILL_COLOR);
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(getResources().getDisplayMetrics().density * 80);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke width is taken off so the stroke stays inside the view. Example: 160px
        // with no padding and an 8px stroke gives a radius of 76.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mStrokeWidth / 2f;
        // Nothing is drawn when the view is too small to hold the stroke.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mFillPaint);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of -90 is the top. Example: 25 percent sweeps 90 degrees, to three
        // o'clock. useCenter is false, so only the arc line is drawn.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100f, false, mProgressPaint);
    }
}
