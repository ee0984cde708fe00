// Stand-in for MPAndroidChart 3.0.x: the base chart view (data, no-data text, legend, description,
// marker, tap highlighting and the grow-in animation).
package com.github.mikephil.charting.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts. Everything is worked out again on each draw from the current data and
 * settings: subclasses compute their ranges and the content rectangle in {@link #calculate()} and
 * draw in {@link #drawContent(Canvas)}; this class draws the no-data text, the legend (a coloured
 * square and label per data set, per slice for pies) under the content, the description and the
 * marker at the highlighted value. A tap highlights the nearest value and a second tap on it
 * clears the highlight. Sizes given by callers are in dp.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private static final float LEGEND_MARGIN_DP = 5f;

    protected T mData;
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraLeftOffset;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private IMarker mMarker;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight mHighlight;
    protected IValueFormatter mDefaultValueFormatter = new DefaultValueFormatter(1);

    /** Animation progress, 1 when no animation runs. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;

    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<LegendItem> mLegendItems = new ArrayList<>();
    private float mLegendHeight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- settings ----

    /** Text shown while there is no data; an empty text leaves the chart blank. */
    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /** Whether the chart reacts to touches at all; when off, touches go to the parent. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /** Whether a tap highlights the value under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    /**
     * Deceleration after a fling, kept in [0, 0.999]. This stand-in has no fling gestures
     * (no dragging, zooming or rotating), so the value is only kept.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    /** Extra room around the chart in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = dp(left);
        mExtraTopOffset = dp(top);
        mExtraRightOffset = dp(right);
        mExtraBottomOffset = dp(bottom);
        invalidate();
    }

    /** Extra room on the right in dp. */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = dp(offset);
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The marker drawn at the highlighted value, or null for none. */
    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    // ---- data ----

    /** Sets the data and redraws; any highlight is cleared. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Call after the data object changed (and after its notifyDataChanged): the chart drops a
     * highlight that no longer matches an entry and redraws with the new bounds.
     */
    public void notifyDataSetChanged() {
        if (mHighlight != null && (mData == null || mData.getEntryForHighlight(mHighlight) == null)) {
            mHighlight = null;
        }
        invalidate();
    }

    protected boolean hasNoValues() {
        return mData == null || mData.getEntryCount() == 0;
    }

    // ---- animation ----

    /**
     * Grows the chart in: x progress over durationMillisX (how far along x bars and lines are
     * drawn), y progress over durationMillisY (how high values are drawn, how far slices open).
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimatorX = startPhase(mAnimatorX, durationMillisX, true);
        mAnimatorY = startPhase(mAnimatorY, durationMillisY, false);
    }

    private ValueAnimator startPhase(ValueAnimator old, int duration, boolean isX) {
        if (old != null) {
            old.cancel();
        }
        if (duration <= 0) {
            setPhase(isX, 1f);
            invalidate();
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            setPhase(isX, (Float) a.getAnimatedValue());
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setPhase(isX, 1f);
                invalidate();
            }
        });
        setPhase(isX, 0f);
        animator.start();
        return animator;
    }

    private void setPhase(boolean isX, float phase) {
        if (isX) {
            mPhaseX = phase;
        } else {
            mPhaseY = phase;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- drawing ----

    /** Works out ranges and the content rectangle (mViewPortHandler) for the current size. */
    protected abstract void calculate();

    /** Draws the data, axes and values. */
    protected abstract void drawContent(Canvas canvas);

    /** The highlight for a touch at the pixel position, or null when nothing is there. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasNoValues()) {
            drawNoData(canvas);
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mDefaultValueFormatter = new DefaultValueFormatter(defaultDigits());
        layoutLegend();
        calculate();
        drawContent(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    private void drawNoData(Canvas canvas) {
        if (mNoDataText == null || mNoDataText.isEmpty()) {
            return;
        }
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextSize(dp(12f));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        drawTextCentered(canvas, mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
    }

    /** Decimals of the value text when a data set has no formatter, from the size of the values. */
    private int defaultDigits() {
        // MPAndroidChart first rounds the reference to one significant digit, so 0.095 gives 3
        // decimals there but 4 in this stub.
        float min = mData.getYMin();
        float max = mData.getYMax();
        float reference = mData.getEntryCount() < 2
                ? Math.max(Math.abs(min), Math.abs(max)) : Math.abs(max - min);
        if (reference <= 0f || Float.isInfinite(reference) || Float.isNaN(reference)) {
            return 1;
        }
        return Math.max(0, (int) Math.ceil(-Math.log10(reference)) + 2);
    }

    /** The set's own formatter, or the chart's default one. */
    protected IValueFormatter formatterOf(IDataSet<?> set) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter : mDefaultValueFormatter;
    }

    /** Styles mValuePaint for the set's value text. */
    protected void applyValueStyle(IDataSet<?> set) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
    }

    /** Height the legend takes under the content, 0 when it is off. */
    protected float getLegendHeight() {
        return mLegendHeight;
    }

    private void layoutLegend() {
        mLegendItems.clear();
        mLegendHeight = 0f;
        if (!mLegend.isEnabled()) {
            return;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            float formSize = Float.isNaN(set.getFormSize()) ? mLegend.getFormSize() : set.getFormSize();
            if (set instanceof IPieDataSet) {
                IPieDataSet pieSet = (IPieDataSet) set;
                for (int i = 0; i < pieSet.getEntryCount(); i++) {
                    mLegendItems.add(new LegendItem(pieSet.getEntryForIndex(i).getLabel(), pieSet.getColor(i), formSize));
                }
            } else {
                mLegendItems.add(new LegendItem(set.getLabel(), set.getColor(), formSize));
            }
        }
        if (mLegendItems.isEmpty()) {
            return;
        }
        mLegendPaint.setTextSize(dp(mLegend.getTextSize()));
        float lineHeight = legendLineHeight();
        float maxWidth = getWidth() - 2 * dp(LEGEND_MARGIN_DP);
        float x = 0f;
        int lines = 1;
        for (LegendItem item : mLegendItems) {
            float w = legendItemWidth(item);
            if (x > 0f && x + w > maxWidth) {
                lines++;
                x = 0f;
            }
            x += w + dp(mLegend.getXEntrySpace());
        }
        mLegendHeight = lines * lineHeight + (lines - 1) * dp(mLegend.getYEntrySpace()) + 2 * dp(LEGEND_MARGIN_DP);
    }

    private float legendLineHeight() {
        float maxForm = 0f;
        for (LegendItem item : mLegendItems) {
            maxForm = Math.max(maxForm, dp(item.formSize));
        }
        return Math.max(textHeight(mLegendPaint), maxForm);
    }

    private float legendItemWidth(LegendItem item) {
        float w = dp(item.formSize);
        if (item.label != null && !item.label.isEmpty()) {
            w += dp(mLegend.getFormToTextSpace()) + mLegendPaint.measureText(item.label);
        }
        return w;
    }

    private void drawLegend(Canvas canvas) {
        if (mLegendItems.isEmpty() || mLegendHeight <= 0f) {
            return;
        }
        mLegendPaint.setTextSize(dp(mLegend.getTextSize()));
        mLegendPaint.setTextAlign(Paint.Align.LEFT);
        float margin = dp(LEGEND_MARGIN_DP);
        float lineHeight = legendLineHeight();
        float maxWidth = getWidth() - 2 * margin;
        float left = margin;
        float top = getHeight() - mLegendHeight + margin;
        float x = 0f;
        for (LegendItem item : mLegendItems) {
            float w = legendItemWidth(item);
            if (x > 0f && x + w > maxWidth) {
                x = 0f;
                top += lineHeight + dp(mLegend.getYEntrySpace());
            }
            float centerY = top + lineHeight / 2f;
            float form = dp(item.formSize);
            mLegendPaint.setColor(item.color);
            canvas.drawRect(left + x, centerY - form / 2f, left + x + form, centerY + form / 2f, mLegendPaint);
            if (item.label != null && !item.label.isEmpty()) {
                mLegendPaint.setColor(mLegend.getTextColor());
                drawTextCentered(canvas, item.label, left + x + form + dp(mLegend.getFormToTextSpace()), centerY, mLegendPaint);
            }
            x += w + dp(mLegend.getXEntrySpace());
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText().isEmpty()) {
            return;
        }
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextSize(dp(mDescription.getTextSize()));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), mViewPortHandler.contentRight() - dp(5f),
                mViewPortHandler.contentBottom() - dp(5f), mDescPaint);
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null) {
            return;
        }
        Entry e = mData.getEntryForHighlight(mHighlight);
        if (e == null) {
            return;
        }
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || hasNoValues()) {
            return false;
        }
        // Any lift counts as a tap here, even one that ends a drag; MPAndroidChart highlights only
        // on a single tap that its gesture detector recognises.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mHighlightPerTapEnabled) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                mHighlight = h == null || h.equalTo(mHighlight) ? null : h;
                invalidate();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- helpers ----

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Draws text vertically centred on y, horizontally as the paint's alignment says. */
    protected static void drawTextCentered(Canvas canvas, String text, float x, float y, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, paint);
    }

    private static final class LegendItem {
        final String label;
        final int color;
        final float formSize;

        LegendItem(String label, int color, float formSize) {
            this.label = label;
            this.color = color;
            this.formSize = formSize;
        }
    }
}
