// Stand-in for MPAndroidChart 3.0.x: a vertical bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * One bar per entry from 0 to its value, centred on its x and BarData's bar width wide, in the
 * set's colours. Value texts sit beyond the end of each bar (or just inside it when
 * drawValueAboveBar is off). Bars grow with the y animation; the x animation reveals them from the
 * first entry on.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private static final float VALUE_GAP_DP = 4.5f;

    private boolean mDrawValueAboveBar = true;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Value text beyond the bar's end (true) or inside it (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    @Override
    protected float dataXMin() {
        // This stub always pads by half a bar; MPAndroidChart pads only after setFitBars(true),
        // and otherwise cuts the first and last bars in half at the edges.
        return mData.getXMin() - mData.getBarWidth() / 2f;
    }

    @Override
    protected float dataXMax() {
        return mData.getXMax() + mData.getBarWidth() / 2f;
    }

    @Override
    protected float dataYMin() {
        return Math.min(0f, mData.getYMin());
    }

    @Override
    protected float dataYMax() {
        return Math.max(0f, mData.getYMax());
    }

    /** Pixel rectangle of a bar at the current animation progress. */
    private RectF barRect(BarEntry e) {
        float half = mData.getBarWidth() / 2f;
        float[] a = valueToPixel(e.getX() - half, e.getY() * mPhaseY);
        float[] b = valueToPixel(e.getX() + half, 0f);
        RectF r = new RectF(a[0], a[1], b[0], b[1]);
        r.sort();
        return r;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mBarPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(barRect(set.getEntryForIndex(i)), mBarPaint);
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        BarEntry e = set.getEntryForXValue(mHighlight.getX(), mHighlight.getY());
        if (e == null) {
            return;
        }
        int color = set.getHighLightColor();
        mHighlightPaint.setColor(Color.argb(set.getHighLightAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        canvas.drawRect(barRect(e), mHighlightPaint);
        canvas.restoreToCount(save);
        float[] tip = valueToPixel(e.getX(), e.getY() * mPhaseY);
        mHighlight.setDraw(tip[0], tip[1]);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueStyle(set);
            IValueFormatter formatter = formatterOf(set);
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                String text = formatter.getFormattedValue(e.getY(), e, s, mViewPortHandler);
                if (text == null || text.isEmpty()) {
                    continue;
                }
                float[] tip = valueToPixel(e.getX(), e.getY() * mPhaseY);
                drawValueText(canvas, text, tip[0], tip[1], mDrawValueAboveBar, e.getY() >= 0);
            }
        }
    }

    /**
     * Draws a value text at the bar's tip: beyond the bar's end when outward, else just inside
     * it. Positive bars end above their base, negative ones below.
     */
    protected void drawValueText(Canvas canvas, String text, float tipX, float tipY, boolean outward, boolean positive) {
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        float gap = dp(VALUE_GAP_DP);
        boolean up = outward == positive;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        float baseline = up ? tipY - gap - fm.descent : tipY + gap - fm.ascent;
        canvas.drawText(text, tipX, baseline, mValuePaint);
    }
}
