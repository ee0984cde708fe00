// Stand-in for MPAndroidChart 3.0.x: axis range, label positions and label formatting.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis: its shown range, where labels go (mEntries, filled by calculate), how they are
 * formatted, and which lines are drawn.
 */
public abstract class AxisBase extends ComponentBase {

    private static final int MAX_LABELS = 100;

    private int mGridColor = Color.rgb(160, 160, 160);
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.rgb(160, 160, 160);
    private float mAxisLineWidth = 1f;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private IAxisValueFormatter mAxisValueFormatter;
    private DefaultAxisValueFormatter mDefaultFormatter = new DefaultAxisValueFormatter(0);

    protected boolean mCustomAxisMin = false;
    protected float mCustomAxisMinValue;

    /** Shown range, set by calculate. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;

    /** Label positions and the decimals the default formatter uses, set by calculate. */
    public float[] mEntries = new float[0];
    public int mEntryCount = 0;
    public int mDecimals = 0;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /** About how many labels to show (2 to 25); the spacing is rounded to a readable step. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    /**
     * With force true exactly count labels are placed evenly from the axis minimum to the axis
     * maximum, otherwise as setLabelCount(count).
     */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** Smallest step between labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** The formatter set by the caller, or a number format with mDecimals decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter;
        }
        if (mDefaultFormatter.getDecimalDigits() != mDecimals) {
            mDefaultFormatter = new DefaultAxisValueFormatter(mDecimals);
        }
        return mDefaultFormatter;
    }

    /** Label text for the label at the index of mEntries. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) {
            return "";
        }
        String label = getValueFormatter().getFormattedValue(mEntries[index], this);
        return label != null ? label : "";
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mCustomAxisMinValue = min;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Sets the shown range from the data range (the custom minimum wins) and places the labels.
     * An empty range is widened by 1 so values still have room.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mCustomAxisMinValue : dataMin;
        float max = Math.max(dataMax, min);
        // A custom minimum stays put here. MPAndroidChart lowers it by 1 as well when the range is
        // empty.
        if (max - min == 0f) {
            max += 1f;
            if (!mCustomAxisMin) {
                min -= 1f;
            }
        }
        setRange(min, max);
    }

    protected void setRange(float min, float max) {
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeEntries();
    }

    /** Places the labels for the current range. */
    protected void computeEntries() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        double range = max - min;
        if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mEntries = new float[0];
            mEntryCount = 0;
            mDecimals = 0;
            return;
        }
        double interval;
        if (mForceLabels) {
            int count = mLabelCount;
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                // Multiplying before dividing keeps whole-number positions exact.
                mEntries[i] = (float) (min + range * i / (count - 1));
            }
            mEntryCount = count;
            interval = range / (count - 1);
        } else {
            // The step here is only 1, 2, 5 or 10 times a power of ten. MPAndroidChart keeps one
            // significant digit, so 3 or 4 are possible, and rounds up to 10 only above 5.
            interval = niceStep(range / mLabelCount);
            if (mGranularityEnabled && interval < mGranularity) {
                interval = mGranularity;
            }
            double first = Math.ceil(min / interval - 1e-4) * interval;
            double last = Math.floor(max / interval + 1e-4) * interval;
            int count = last >= first ? (int) Math.round((last - first) / interval) + 1 : 0;
            count = Math.min(count, MAX_LABELS);
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                float v = (float) (first + i * interval);
                mEntries[i] = v == 0f ? 0f : v; // no "-0"
            }
            mEntryCount = count;
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /** Smallest step of 1, 2, 5 or 10 times a power of ten that is at least raw. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double step = r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10;
        return step * magnitude;
    }
}
