// Stand-in for the chart formatter the app adds to MPAndroidChart 3.0.x: percentages with two decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Prints a slice's percentage with two decimals and a "%" sign: 75 gives "75.00%", 33.333 gives
 * "33.33%". The chart must use percent values so the value passed in is already a percentage.
 */
public class DoublePercentFormatter implements IValueFormatter {

    protected DecimalFormat mFormat;

    public DoublePercentFormatter() {
        mFormat = new DecimalFormat("0.00");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + "%";
    }
}
