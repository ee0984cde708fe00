// Stand-in for MPAndroidChart 3.0.x: the base of charts with an x axis and two value axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Charts plotted against an x axis and a value axis. All data is plotted against the left axis's
 * range; the right axis gets the same range unless it has its own minimum. Axis labels, grid lines
 * and axis lines are drawn for enabled axes; labels sit outside the content area and the content
 * area shrinks to make room for them. The whole data range is always in view (no zooming or
 * dragging in this stand-in).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private static final float MIN_OFFSET_DP = 15f;
    private static final float LABEL_GAP_DP = 5f;

    /** A side of the content area an axis is drawn along. */
    private enum Side { LEFT, TOP, RIGHT, BOTTOM }

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mPinchZoomEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Zoom gesture settings. This stand-in never zooms, so they are only kept and read back.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /**
     * Scrolls so the given x is at the left edge. Without zoom the whole x range is always
     * visible, so there is nothing to scroll and the chart is just redrawn.
     */
    public void moveViewToX(float xValue) {
        invalidate();
    }

    // ---- ranges and mapping ----

    /** Lowest x shown; bar charts add room for half a bar. */
    protected float dataXMin() {
        return mData.getXMin();
    }

    protected float dataXMax() {
        return mData.getXMax();
    }

    /** Lowest value shown; bar charts include 0 so bars have a base. */
    protected float dataYMin() {
        return mData.getYMin();
    }

    protected float dataYMax() {
        return mData.getYMax();
    }

    /** True when x runs upwards and values run to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Pixel position {x, y} of a data point. */
    protected float[] valueToPixel(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        float px = c.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * c.width();
        float py = c.bottom - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * c.height();
        return new float[]{px, py};
    }

    /** The x value at a pixel position. */
    protected float pixelToXValue(float px, float py) {
        RectF c = mViewPortHandler.getContentRect();
        return mXAxis.mAxisMinimum + (px - c.left) / c.width() * mXAxis.mAxisRange;
    }

    /** Number of entries of a set drawn at the current x animation progress. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void calculate() {
        mXAxis.calculate(dataXMin(), dataXMax());
        mAxisLeft.calculate(dataYMin(), dataYMax());
        mAxisRight.calculate(dataYMin(), dataYMax());

        float[] offsets = new float[4]; // indexed by Side.ordinal()
        for (AxisBase axis : axes()) {
            for (Side side : sidesOf(axis)) {
                offsets[side.ordinal()] += labelRoom(axis, side);
            }
        }
        offsets[Side.BOTTOM.ordinal()] += getLegendHeight();
        float min = dp(MIN_OFFSET_DP);
        mViewPortHandler.restrainViewPort(
                Math.max(min, offsets[Side.LEFT.ordinal()] + mExtraLeftOffset),
                Math.max(min, offsets[Side.TOP.ordinal()] + mExtraTopOffset),
                Math.max(min, offsets[Side.RIGHT.ordinal()] + mExtraRightOffset),
                Math.max(min, offsets[Side.BOTTOM.ordinal()] + mExtraBottomOffset));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        for (AxisBase axis : axes()) {
            drawGridLines(canvas, axis);
        }
        drawData(canvas);
        drawHighlight(canvas);
        for (AxisBase axis : axes()) {
            drawAxisLines(canvas, axis);
        }
        drawValues(canvas);
        for (AxisBase axis : axes()) {
            drawAxisLabels(canvas, axis);
        }
    }

    /** Draws the bars or lines. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the highlight and stores its pixel position in the highlight for the marker. */
    protected abstract void drawHighlight(Canvas canvas);

    /** Draws the value texts of sets that have values on. */
    protected abstract void drawValues(Canvas canvas);

    /** Nearest entry along x over all highlightable sets; ties go to the entry closest to the touch. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Any entry is picked, however far the touch is from it; MPAndroidChart drops candidates
        // farther than its maximum highlight distance, 500 dp by default.
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0 || !c.contains(x, y)) {
            return null;
        }
        float xValue = pixelToXValue(x, y);
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - xValue);
                float[] p = valueToPixel(e.getX(), e.getY());
                float dist = (float) Math.hypot(p[0] - x, p[1] - y);
                if (dx < bestDx || (dx == bestDx && dist < bestDist)) {
                    bestDx = dx;
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    // ---- axes ----

    private List<AxisBase> axes() {
        List<AxisBase> axes = new ArrayList<>();
        axes.add(mXAxis);
        axes.add(mAxisLeft);
        axes.add(mAxisRight);
        return axes;
    }

    private List<Side> sidesOf(AxisBase axis) {
        List<Side> sides = new ArrayList<>();
        boolean horizontal = isHorizontal();
        if (axis == mXAxis) {
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                    || pos == XAxis.XAxisPosition.BOTH_SIDED;
            boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                    || pos == XAxis.XAxisPosition.BOTH_SIDED;
            if (top) {
                sides.add(horizontal ? Side.RIGHT : Side.TOP);
            }
            if (bottom) {
                sides.add(horizontal ? Side.LEFT : Side.BOTTOM);
            }
        } else if (axis == mAxisLeft) {
            sides.add(horizontal ? Side.TOP : Side.LEFT);
        } else {
            sides.add(horizontal ? Side.BOTTOM : Side.RIGHT);
        }
        return sides;
    }

    private boolean labelsInside(AxisBase axis) {
        return axis == mXAxis && (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE
                || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE);
    }

    /** True when the axis's positions spread left to right (labels under or over the content). */
    private boolean runsHorizontally(AxisBase axis) {
        return (axis == mXAxis) != isHorizontal();
    }

    /** Pixel position of an axis value along the axis. */
    private float axisPixel(AxisBase axis, float value) {
        float[] p = axis == mXAxis ? valueToPixel(value, mAxisLeft.mAxisMinimum) : valueToPixel(mXAxis.mAxisMinimum, value);
        return runsHorizontally(axis) ? p[0] : p[1];
    }

    private void styleLabelPaint(AxisBase axis) {
        mAxisLabelPaint.setTextSize(dp(axis.getTextSize()));
        mAxisLabelPaint.setColor(axis.getTextColor());
    }

    /** Room the axis labels need on that side, 0 when they are off or drawn inside. */
    private float labelRoom(AxisBase axis, Side side) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || labelsInside(axis) || axis.mEntryCount == 0) {
            return 0f;
        }
        styleLabelPaint(axis);
        if (side == Side.TOP || side == Side.BOTTOM) {
            return textHeight(mAxisLabelPaint) + dp(LABEL_GAP_DP);
        }
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width + dp(LABEL_GAP_DP);
    }

    private boolean inContent(AxisBase axis, float pixel) {
        RectF c = mViewPortHandler.getContentRect();
        float slack = 1f;
        return runsHorizontally(axis)
                ? pixel >= c.left - slack && pixel <= c.right + slack
                : pixel >= c.top - slack && pixel <= c.bottom + slack;
    }

    private void drawGridLines(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        for (int i = 0; i < axis.mEntryCount; i++) {
            float p = axisPixel(axis, axis.mEntries[i]);
            if (!inContent(axis, p)) {
                continue;
            }
            if (runsHorizontally(axis)) {
                canvas.drawLine(p, c.top, p, c.bottom, mGridPaint);
            } else {
                canvas.drawLine(c.left, p, c.right, p, mGridPaint);
            }
        }
    }

    private void drawAxisLines(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mAxisLinePaint.setColor(axis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        for (Side side : sidesOf(axis)) {
            switch (side) {
                case LEFT:
                    canvas.drawLine(c.left, c.top, c.left, c.bottom, mAxisLinePaint);
                    break;
                case TOP:
                    canvas.drawLine(c.left, c.top, c.right, c.top, mAxisLinePaint);
                    break;
                case RIGHT:
                    canvas.drawLine(c.right, c.top, c.right, c.bottom, mAxisLinePaint);
                    break;
                default:
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mAxisLinePaint);
                    break;
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        styleLabelPaint(axis);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float gap = dp(LABEL_GAP_DP);
        boolean inside = labelsInside(axis);
        boolean avoidClipping = axis == mXAxis && mXAxis.isAvoidFirstLastClippingEnabled();
        int last = axis.mEntryCount - 1;
        for (Side side : sidesOf(axis)) {
            for (int i = 0; i <= last; i++) {
                float p = axisPixel(axis, axis.mEntries[i]);
                if (!inContent(axis, p)) {
                    continue;
                }
                String label = axis.getFormattedLabel(i);
                if (side == Side.TOP || side == Side.BOTTOM) {
                    float half = mAxisLabelPaint.measureText(label) / 2f;
                    if (avoidClipping && i == 0 && p - half < 0) {
                        p = half;
                    } else if (avoidClipping && i == last && p + half > getWidth()) {
                        p = getWidth() - half;
                    }
                    float baseline = side == Side.BOTTOM
                            ? (inside ? c.bottom - gap - fm.descent : c.bottom + gap - fm.ascent)
                            : (inside ? c.top + gap - fm.ascent : c.top - gap - fm.descent);
                    mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, p, baseline, mAxisLabelPaint);
                } else {
                    float half = textHeight(mAxisLabelPaint) / 2f;
                    if (avoidClipping && i == 0 && p + half > getHeight()) {
                        p = getHeight() - half;
                    } else if (avoidClipping && i == last && p - half < 0) {
                        p = half;
                    }
                    boolean alignRight = (side == Side.LEFT) != inside;
                    mAxisLabelPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float x = side == Side.LEFT
                            ? (inside ? c.left + gap : c.left - gap)
                            : (inside ? c.right - gap : c.right + gap);
                    drawTextCentered(canvas, label, x, p, mAxisLabelPaint);
                }
            }
        }
    }
}
