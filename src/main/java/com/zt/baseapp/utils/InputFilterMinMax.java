package com.zt.baseapp.utils;

/**
 * Whole-number input within [min, max]. An edit whose result is not a number in range is refused
 * and, when a message was given, the message is toasted. Deletions always pass.
 */
public class InputFilterMinMax extends RangeInputFilter {

    private final int mMin;
    private final int mMax;

    public InputFilterMinMax(int min, int max) {
        this(min, max, null);
    }

    public InputFilterMinMax(int min, int max, String message) {
        super(message);
        // Reversed bounds are accepted and swapped.
        mMin = Math.min(min, max);
        mMax = Math.max(min, max);
    }

    @Override
    boolean accept(String result) {
        try {
            // Parsed as long so digits beyond int range fail the range check. Each intermediate
            // text must be in range itself, e.g. with min 10 a first digit "1" is refused.
            long value = Long.parseLong(result);
            return value >= mMin && value <= mMax;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }
}
