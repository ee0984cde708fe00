// Stand-in for MPAndroidChart 3.0.x: a line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Straight lines joining each set's entries in list order, with a circle at every point. The x
 * animation reveals the points from the first on, the y animation raises them. A highlighted point
 * gets a cross of lines through it.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float[] point(Entry e) {
        return valueToPixel(e.getX(), e.getY() * mPhaseY);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mData.getDataSets()) {
            int count = visibleCount(set);
            if (count == 0) {
                continue;
            }
            // Entries are always joined by straight lines here; unlike the library, the set's
            // drawing mode (cubic or stepped) and any area fill are ignored.
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                float[] p = point(set.getEntryForIndex(i));
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            mLinePaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mLinePaint);

            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            float radius = dp(set.getCircleRadius());
            float holeRadius = dp(set.getCircleHoleRadius());
            for (int i = 0; i < count; i++) {
                float[] p = point(set.getEntryForIndex(i));
                mCirclePaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(p[0], p[1], radius, mCirclePaint);
                if (set.isDrawCircleHoleEnabled() && holeRadius < radius) {
                    // The hole is always painted white in this stub, whereas the library paints it
                    // with the set's circle hole colour.
                    mCirclePaint.setColor(Color.WHITE);
                    canvas.drawCircle(p[0], p[1], holeRadius, mCirclePaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        Entry e = set.getEntryForXValue(mHighlight.getX(), mHighlight.getY());
        if (e == null) {
            return;
        }
        float[] p = point(e);
        mHighlight.setDraw(p[0], p[1]);
        RectF c = mViewPortHandler.getContentRect();
        Path cross = new Path();
        cross.moveTo(p[0], c.top);
        cross.lineTo(p[0], c.bottom);
        cross.moveTo(c.left, p[1]);
        cross.lineTo(c.right, p[1]);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(set.getHighLightColor());
        // Both cross lines are always drawn at a fixed 1 dp here; the library takes the width from
        // the set's highlight line width and can turn off either line.
        mHighlightPaint.setStrokeWidth(dp(1f));
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        canvas.drawPath(cross, mHighlightPaint);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueStyle(set);
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            IValueFormatter formatter = formatterOf(set);
            float lift = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) * 1.75f : dp(5f);
            int count = visibleCount(set);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                String text = formatter.getFormattedValue(e.getY(), e, s, mViewPortHandler);
                if (text == null || text.isEmpty()) {
                    continue;
                }
                float[] p = point(e);
                canvas.drawText(text, p[0], p[1] - lift, mValuePaint);
            }
        }
    }
}
