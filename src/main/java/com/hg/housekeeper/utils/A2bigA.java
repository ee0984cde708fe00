package com.hg.housekeeper.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case ASCII letters as upper case (VIN, frame number). Only the display changes:
 * the EditText's own text keeps what the user typed.
 */
public class A2bigA extends ReplacementTransformationMethod {
    /**
     * Both arrays must have the same length and order. Each character found in LOWER is shown as
     * the one at the same index in UPPER; other characters are left alone.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
