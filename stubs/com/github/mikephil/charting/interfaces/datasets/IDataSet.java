// Stand-in for MPAndroidChart 3.0.x: what a chart reads from any data set while drawing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * A labelled list of entries with its colours and value-text style. Text sizes are in dp.
 */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is closest to the given x; among equal x the one closest to the given y. */
    T getEntryForXValue(float xValue, float closestToY);

    /** Recomputes the cached minimum and maximum after the entries changed. */
    void calcMinMax();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    String getLabel();

    /** The first colour. */
    int getColor();

    /** The colour for the entry at the index, repeating the colour list. */
    int getColor(int index);

    List<Integer> getColors();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    /** The formatter set on this data set, or null when the chart's default should be used. */
    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    int getValueTextColor();

    void setValueTextColor(int color);

    float getValueTextSize();

    void setValueTextSize(float sizeDp);

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    /** Legend square size in dp, or NaN to use the legend's own size. */
    float getFormSize();
}
