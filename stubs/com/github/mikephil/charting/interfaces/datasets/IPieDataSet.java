// Stand-in for MPAndroidChart 3.0.x: the pie-specific part of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {

    /** Gap between slices in dp. */
    float getSliceSpace();

    /** How far a highlighted slice grows out of the pie, in dp. */
    float getSelectionShift();
}
