package com.hg.housekeeper.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Pinyin initials for sorting names (car brands) alphabetically.
 * Letters keep their (upper-cased) letter, Chinese characters of the GB2312 first level give
 * the initial of their reading (that level is ordered by pinyin, so code ranges are enough),
 * digits and everything else give "#".
 */
public class ContactsUtils {
    private static final Charset GBK = Charset.forName("GBK");

    /** First GB2312 code of each initial's range, ending with the end of the first level. */
    private static final int[] RANGE_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /** Initial of each range above (GB2312 has no readings starting with i, u or v). */
    private static final char[] RANGE_INITIAL = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * The initial of every character of text, e.g. "宝马" -> "BM", "Jeep" -> "JEEP",
     * "4S店" -> "#SD". Returns "" for null or empty text.
     */
    public static String getAbbreviation(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            sb.append(getInitial(c));
        }
        return sb.toString();
    }

    /**
     * Initial of one character: 'A'..'Z', or '#' when it has none.
     */
    public static char getInitial(char c) {
        if (c < 0x80) {
            return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    ? String.valueOf(c).toUpperCase(Locale.US).charAt(0) : '#';
        }
        if (c >= 0xFF21 && c <= 0xFF3A || c >= 0xFF41 && c <= 0xFF5A) {
            // full-width Latin letters
            return (char) ('A' + (c >= 0xFF41 ? c - 0xFF41 : c - 0xFF21));
        }
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length != 2) {
            return '#';
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < RANGE_START[0] || code >= RANGE_START[RANGE_START.length - 1]) {
            return '#';
        }
        for (int i = RANGE_INITIAL.length - 1; i >= 0; i--) {
            if (code >= RANGE_START[i]) {
                return RANGE_INITIAL[i];
            }
        }
        return '#';
    }
}
