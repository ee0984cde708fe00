package com.zt.baseapp.utils;

import java.util.regex.Pattern;

/**
 * Decimal input within [min, max]: digits with an optional point ("12." is allowed while typing,
 * a lone "." is not), a leading "-" only when min is negative. An edit whose result is not such a
 * number in range is refused and, when a message was given, the message is toasted. Deletions
 * always pass.
 */
public class InputFilterMinMaxDouble extends RangeInputFilter {

    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d*)?$");

    private final double mMin;
    private final double mMax;

    public InputFilterMinMaxDouble(double min, double max) {
        this(min, max, null);
    }

    public InputFilterMinMaxDouble(double min, double max, String message) {
        super(message);
        mMin = Math.min(min, max);
        mMax = Math.max(min, max);
    }

    @Override
    boolean accept(String result) {
        // The pattern turns away "", ".", "-" alone, exponents and "Infinity", so parseDouble
        // below can't throw.
        if (!NUMBER.matcher(result).matches() || (mMin >= 0 && result.startsWith("-"))) {
            return false;
        }
        // "12." parses as 12.0.
        double value = Double.parseDouble(result);
        return value >= mMin && value <= mMax;
    }
}
