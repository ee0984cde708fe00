// Stand-in for the chart formatter the app adds to MPAndroidChart 3.0.x: whole-number percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Prints a slice's percentage rounded to a whole number with a "%" sign: 75 gives "75%", 33.4
 * gives "33%". The chart must use percent values so the value passed in is already a percentage.
 */
public class DefaultPercentFormatter implements IValueFormatter {

    protected DecimalFormat mFormat;

    public DefaultPercentFormatter() {
        mFormat = new DecimalFormat("0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + "%";
    }
}
