// Stand-in for MPAndroidChart 3.0.x: the line-specific part of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    /** Line width in dp. */
    float getLineWidth();

    /** Dash effect of the line, or null for a solid line. */
    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    /** Circle radius in dp. */
    float getCircleRadius();

    int getCircleColor(int index);

    boolean isDrawCircleHoleEnabled();

    /** Radius of the hole punched into each circle, in dp. */
    float getCircleHoleRadius();

    int getHighLightColor();

    /** Dash effect of the highlight cross lines, or null for solid lines. */
    DashPathEffect getDashPathEffectHighlight();
}
