// Stand-in for MPAndroidChart 3.0.x: a bar chart with horizontal bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A bar chart turned on its side: x runs upwards (the first entry at the bottom) and bars grow to
 * the right. The x axis labels sit left of the content (right for XAxisPosition.TOP), the left
 * value axis above it and the right value axis below it. Value texts follow the bar's end.
 */
public class HorizontalBarChart extends BarChart {

    private static final float VALUE_GAP_DP = 4.5f;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected float[] valueToPixel(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        // This always maps by the left axis, while MPAndroidChart uses the axis each data set
        // depends on.
        float px = c.left + (y - getAxisLeft().mAxisMinimum) / getAxisLeft().mAxisRange * c.width();
        float py = c.bottom - (x - getXAxis().mAxisMinimum) / getXAxis().mAxisRange * c.height();
        return new float[]{px, py};
    }

    @Override
    protected float pixelToXValue(float px, float py) {
        RectF c = mViewPortHandler.getContentRect();
        return getXAxis().mAxisMinimum + (c.bottom - py) / c.height() * getXAxis().mAxisRange;
    }

    @Override
    protected void drawValueText(Canvas canvas, String text, float tipX, float tipY, boolean outward, boolean positive) {
        float gap = dp(VALUE_GAP_DP);
        boolean right = outward == positive;
        mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        drawTextCentered(canvas, text, right ? tipX + gap : tipX - gap, tipY, mValuePaint);
    }
}
