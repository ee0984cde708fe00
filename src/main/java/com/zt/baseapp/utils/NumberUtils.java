package com.zt.baseapp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for amounts, counts and chart values. Amounts are rounded half-up to two
 * places and written without grouping separators, so the text can be parsed back
 * (Float.parseFloat, priceFormatToDouble).
 */
public final class NumberUtils {

    private static final String ZERO_PRICE = "0.00";

    private NumberUtils() {
    }

    /** Two decimal places, e.g. 12.5 gives "12.50", 1.005 gives "1.01", -3 gives "-3.00". */
    public static String priceFormat(double value) {
        BigDecimal decimal = toDecimal(value);
        // NaN and infinities give "0.00".
        return decimal == null ? ZERO_PRICE : decimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Float amounts are read through their shortest decimal text, so 0.1f gives "0.10". */
    public static String priceFormat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return ZERO_PRICE;
        }
        // Going through the shortest float text avoids the binary value, e.g. new BigDecimal(0.1f)
        // is 0.100000001490116…; exponent text such as "1.0E10" is parsed as well.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whole amounts and counts, e.g. 12 gives "12.00" (ints come here, keeping every digit). */
    public static String priceFormat(long value) {
        // Exact for every long, e.g. 1234567890123 gives "1234567890123.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Same as {@link #priceFormat(double)} for number text; null, blank or non-numeric text gives "0.00". */
    public static String priceFormat(String value) {
        BigDecimal decimal = toDecimal(value);
        return decimal == null ? ZERO_PRICE : decimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Number text rounded half-up to two places, e.g. "8.456" gives 8.46; unreadable text gives 0. */
    public static double priceFormatToDouble(String value) {
        BigDecimal decimal = toDecimal(value);
        // The double is the nearest binary value to the rounded amount, not always exact.
        return decimal == null ? 0d : decimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Number text shown with at most two decimals and no trailing zeros, e.g. "12.50" gives "12.5",
     * "100.00" gives "100"; null, blank or non-numeric text gives "0".
     */
    public static String convert(String value) {
        return plain(toDecimal(value));
    }

    /** A double shown with at most two decimals and no trailing zeros, e.g. 3.0 gives "3". */
    public static String Format(double value) {
        return plain(toDecimal(value));
    }

    /** The float nearest to the double's decimal value, for chart entries. */
    public static float toFloat(double value) {
        BigDecimal decimal = toDecimal(value);
        // NaN and infinities pass through the plain cast.
        return decimal == null ? (float) value : decimal.floatValue();
    }

    /** Rounds half-up to the given number of decimal places, e.g. (5.126, 2) gives 5.13. */
    public static double keepPrecision(double value, int scale) {
        BigDecimal decimal = toDecimal(value);
        // A negative scale rounds left of the point, e.g. (1234.5, -2) gives 1200.0. NaN and
        // infinities are returned as given.
        return decimal == null ? value : decimal.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private static String plain(BigDecimal decimal) {
        if (decimal == null) {
            return "0";
        }
        BigDecimal rounded = decimal.setScale(2, RoundingMode.HALF_UP);
        // Anything rounding to zero, e.g. -0.004, gives "0".
        if (rounded.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent form: 100.00 stripped is 1E+2, written as "100".
        return rounded.stripTrailingZeros().toPlainString();
    }

    /** BigDecimal.valueOf uses the shortest decimal text of the double, so 1.005 stays 1.005. */
    private static BigDecimal toDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return null;
        }
        return BigDecimal.valueOf(value);
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            // Accepts a leading "+" and exponents like "1e3". Grouped text such as "1,000" throws
            // and gives null.
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
