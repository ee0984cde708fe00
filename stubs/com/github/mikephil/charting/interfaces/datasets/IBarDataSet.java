// Stand-in for MPAndroidChart 3.0.x: the bar-specific part of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Colour laid over a highlighted bar. */
    int getHighLightColor();

    /** Alpha (0-255) of the highlight overlay. */
    int getHighLightAlpha();
}
