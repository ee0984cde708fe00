// Stand-in for MPAndroidChart 3.0.x: the slices of a pie.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Pie slices, coloured entry by entry from the colour list. Sizes are in dp.
 */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in dp, kept between 0 and 20. */
    public void setSliceSpace(float spaceDp) {
        // Stays in dp here; MPAndroidChart stores the gap converted to pixels.
        mSliceSpace = Math.max(0f, Math.min(20f, spaceDp));
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** How far a highlighted slice sticks out, in dp. */
    public void setSelectionShift(float shiftDp) {
        mSelectionShift = Math.max(0f, shiftDp);
    }

    @Override
    public float getSelectionShift() {
        return mSelectionShift;
    }
}
