package com.zt.baseapp.utils;

import java.util.regex.Pattern;

/**
 * Format checks on user input and URLs.
 */
public final class RegexUtils {

    /** 11 digits starting with 1, the plain form of a mainland mobile number. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    /** Unsigned or negative decimal number such as "12", "12.5" or "-3". */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /** A scheme followed by "://" and at least one non-blank character. */
    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

    private RegexUtils() {
    }

    /**
     * Null gives false. Only the format is checked, so "12345678901" passes.
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isNumeric(CharSequence input) {
        // A leading "+", ".5" and "5." all give false.
        return input != null && NUMERIC.matcher(input).matches();
    }

    /** Whether input is an absolute URL like "http://host/path"; relative paths give false. */
    public static boolean isURL(CharSequence input) {
        return input != null && URL.matcher(input).matches();
    }
}
