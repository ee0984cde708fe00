// Stand-in for MPAndroidChart 3.0.x: a pie (or ring) chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * One slice per entry, sized by its share of the sum of all values and drawn clockwise from the
 * top in the set's colours. With a hole the slices form a ring (the hole is left see-through); a
 * translucent white band can sit around the hole. Each slice shows its value text (the share in
 * percent when percent values are on) and, below it, its entry label. A highlighted slice sticks
 * out by the set's selection shift. The y animation opens the slices.
 */
public class PieChart extends Chart<PieData> {

    /**
     * Slices always start at the top, which is 270 degrees on the canvas. The library also starts
     * there by default, but it lets the angle change through setRotationAngle and touch rotation,
     * which this stub lacks.
     */
    private static final float START_ANGLE = 270f;

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private float mEntryLabelTextSize = 13f;
    private int mEntryLabelColor = Color.WHITE;
    private boolean mRotationEnabled = true;

    private final RectF mCircleBox = new RectF();
    private float mRadius;
    private float[] mDrawAngles = new float[0];

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Pass each slice's share in percent (not its value) to the value formatter. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** Same as setDrawEntryLabels. */
    public void setDrawSliceText(boolean enabled) {
        setDrawEntryLabels(enabled);
    }

    /** Whether slices show their entry labels. */
    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    /** Entry label size in dp, kept between 6 and 24. */
    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = Math.max(6f, Math.min(24f, sizeDp));
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Hole radius in percent of the pie radius; 0 gives a full pie. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Outer radius of the translucent band around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    /**
     * Rotation by touch. This stand-in never rotates the pie, so the flag is only kept.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    @Override
    protected void calculate() {
        mViewPortHandler.restrainViewPort(mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset,
                mExtraBottomOffset + getLegendHeight());
        IPieDataSet set = mData.getDataSet();
        MPPointF center = mViewPortHandler.getContentCenter();
        float shift = dp(set.getSelectionShift());
        float half = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
        mRadius = Math.max(0f, half - shift);
        mCircleBox.set(center.x - mRadius, center.y - mRadius, center.x + mRadius, center.y + mRadius);

        float sum = mData.getYValueSum();
        mDrawAngles = new float[set.getEntryCount()];
        for (int i = 0; i < mDrawAngles.length; i++) {
            mDrawAngles[i] = sum > 0f ? Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f : 0f;
        }
    }

    private float holeRadius() {
        return mDrawHole ? mRadius * Math.max(0f, Math.min(100f, mHoleRadiusPercent)) / 100f : 0f;
    }

    /** Radius at which value texts and labels are centred. */
    private float labelRadius() {
        float hole = holeRadius();
        return hole > 0f ? (mRadius + hole) / 2f : mRadius * 0.64f;
    }

    private boolean isHighlighted(int index) {
        return mHighlight != null && (int) mHighlight.getX() == index && mData.getDataSet().isHighlightEnabled();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float hole = holeRadius();
        int drawn = 0;
        for (float a : mDrawAngles) {
            if (a > 0f) {
                drawn++;
            }
        }

        float angle = 0f;
        mSlicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDrawAngles.length; i++) {
            float sweep = mDrawAngles[i] * mPhaseY;
            float start = START_ANGLE + angle * mPhaseY;
            angle += mDrawAngles[i];
            if (sweep <= 0f) {
                continue;
            }
            float radius = mRadius + (isHighlighted(i) ? dp(set.getSelectionShift()) : 0f);
            float gap = drawn > 1 && radius > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
            if (sweep - gap <= 0f) {
                continue;
            }
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawPath(slicePath(cx, cy, radius, hole, start + gap / 2f, sweep - gap), mSlicePaint);
        }

        float transparent = mRadius * mTransparentCircleRadiusPercent / 100f;
        // Only the translucent band is painted. The hole itself stays see-through in this stub,
        // while the library fills it with the hole colour, which is white unless changed.
        if (mDrawHole && transparent > hole) {
            mTransparentCirclePaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawPath(slicePath(cx, cy, transparent, hole, 0f, 360f), mTransparentCirclePaint);
        }

        drawValuesAndLabels(canvas, set, cx, cy);
    }

    /** A ring segment (or a wedge when holeRadius is 0) from start over sweep degrees. */
    private static Path slicePath(float cx, float cy, float radius, float holeRadius, float start, float sweep) {
        Path path = new Path();
        if (sweep >= 359.99f) {
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            if (holeRadius > 0f) {
                path.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            return path;
        }
        RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        path.arcTo(outer, start, sweep, true);
        if (holeRadius > 0f) {
            RectF inner = new RectF(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);
            path.arcTo(inner, start + sweep, -sweep);
        } else {
            path.lineTo(cx, cy);
        }
        path.close();
        return path;
    }

    private void drawValuesAndLabels(Canvas canvas, IPieDataSet set, float cx, float cy) {
        boolean drawValues = set.isDrawValuesEnabled();
        float sum = mData.getYValueSum();
        IValueFormatter formatter = formatterOf(set);
        applyValueStyle(set);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelPaint.setColor(mEntryLabelColor);
        mEntryLabelPaint.setTextSize(dp(mEntryLabelTextSize));
        float labelRadius = labelRadius();

        float angle = 0f;
        for (int i = 0; i < mDrawAngles.length; i++) {
            float mid = START_ANGLE + (angle + mDrawAngles[i] / 2f) * mPhaseY;
            angle += mDrawAngles[i];
            float r = labelRadius + (isHighlighted(i) ? dp(set.getSelectionShift()) : 0f);
            double rad = Math.toRadians(mid);
            float x = cx + (float) (r * Math.cos(rad));
            float y = cy + (float) (r * Math.sin(rad));
            if (isHighlighted(i)) {
                mHighlight.setDraw(x, y);
            }
            if (mDrawAngles[i] <= 0f) {
                continue;
            }
            PieEntry e = set.getEntryForIndex(i);
            String value = null;
            if (drawValues) {
                float shown = mUsePercentValues && sum > 0f ? e.getY() / sum * 100f : e.getY();
                value = formatter.getFormattedValue(shown, e, 0, mViewPortHandler);
            }
            boolean hasValue = value != null && !value.isEmpty();
            String label = mDrawEntryLabels ? e.getLabel() : null;
            boolean hasLabel = label != null && !label.isEmpty();
            if (hasValue && hasLabel) {
                float valueHeight = textHeight(mValuePaint);
                float labelHeight = textHeight(mEntryLabelPaint);
                float top = y - (valueHeight + labelHeight) / 2f;
                drawTextCentered(canvas, value, x, top + valueHeight / 2f, mValuePaint);
                drawTextCentered(canvas, label, x, top + valueHeight + labelHeight / 2f, mEntryLabelPaint);
            } else if (hasValue) {
                drawTextCentered(canvas, value, x, y, mValuePaint);
            } else if (hasLabel) {
                drawTextCentered(canvas, label, x, y, mEntryLabelPaint);
            }
        }
    }

    /** The slice under the touch point (slice index as x), or null outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        if (!set.isHighlightEnabled() || mRadius <= 0f) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (Math.hypot(dx, dy) > mRadius + dp(set.getSelectionShift())) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - START_ANGLE) % 360f + 360f) % 360f;
        float angle = 0f;
        for (int i = 0; i < mDrawAngles.length; i++) {
            angle += mDrawAngles[i];
            if (mDrawAngles[i] > 0f && relative < angle) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }
}
