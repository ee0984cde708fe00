// Stand-in for MPAndroidChart 3.0.x: value text with a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Prints values with the given number of decimals and no grouping, e.g. 1234.5 with 2 digits
 * gives "1234.50" and with 0 digits "1235".
 */
public class DefaultValueFormatter implements IValueFormatter {

    protected DecimalFormat mFormat;
    protected int mDecimalDigits;

    public DefaultValueFormatter(int digits) {
        mDecimalDigits = Math.max(0, digits);
        // No thousands grouping here; MPAndroidChart's formatter groups, printing "1,234.50".
        StringBuilder pattern = new StringBuilder("0");
        if (mDecimalDigits > 0) {
            pattern.append('.');
            for (int i = 0; i < mDecimalDigits; i++) {
                pattern.append('0');
            }
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }

    public int getDecimalDigits() {
        return mDecimalDigits;
    }
}
