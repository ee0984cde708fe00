/*
 * Turns chart values into text using the entry's attached string data, not the plotted float.
 * Large amounts are scaled into 亿 or 万 units with exactly two decimals.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formats the amount stored in the entry data, using 亿 or 万 units for large values.
 */
public class MoneyFormatter implements IValueFormatter {

    protected DecimalFormat mFormat;

    public MoneyFormatter() {
        mFormat = new DecimalFormat("########0.00");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        Double aDouble = Double.valueOf((String) entry.getData());
        // Example: 250000 gives 25.00万 and 150000000 gives 1.50亿. Magnitudes under 100000, such as
        // 50000, print unscaled as 50000.00, and a negative value keeps its sign.
        return Math.abs(aDouble) >= 100000000 ? mFormat.format((aDouble) / 100000000) + "亿" : Math.abs(aDouble) >= 100000 && Math.abs(aDouble) < 100000000 ? mFormat.format((aDouble) / 10000) + "万" : mFormat.format(aDouble);
    }
}
