// Stand-in for MPAndroidChart 3.0.x: the single data set of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;

/**
 * Holds one pie data set. Highlights of a pie use the slice index as their x.
 */
public class PieData extends ChartData<IPieDataSet> {

    /**
     * An index outside the slices gives null here; MPAndroidChart's PieData throws instead.
     */
    public PieData(IPieDataSet dataSet) {
        super(new ArrayList<>());
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    public IPieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    /** Sum of the absolute slice values; slices are sized by their share of it. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        IPieDataSet set = getDataSet();
        int index = (int) highlight.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }
}
