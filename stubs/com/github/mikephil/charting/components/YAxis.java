// Stand-in for MPAndroidChart 3.0.x: a value axis (left or right).
package com.github.mikephil.charting.components;

/**
 * A value axis. The range gets 10% of room above the data and, unless the data starts at 0 or a
 * minimum is set, 10% below. In a horizontal bar chart the left axis is drawn at the top and the
 * right axis at the bottom.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        if (max - min == 0f) {
            max += 1f;
            if (min != 0f) {
                min -= 1f;
            }
        }
        float range = max - min;
        if (mCustomAxisMin) {
            min = mCustomAxisMinValue;
            max = Math.max(max, min);
            range = max - min;
            if (range == 0f) {
                max = min + 1f;
                range = 1f;
            }
        } else if (min != 0f) {
            min -= range / 100f * mSpacePercentBottom;
        }
        max += range / 100f * mSpacePercentTop;
        setRange(min, max);
    }
}
