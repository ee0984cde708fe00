/*
 * Filters text typed into a price field. It allows only digits and dots, at most one dot and no
 * leading dot, caps the length before the dot and rejects totals above Integer.MAX_VALUE.
 * Returning "" blocks the inserted text; returning the source accepts it.
 */
package com.bramevan.evaluationsystem.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private static final int PRICE_LENGTH = 8;
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Matches a whole string made only of digits and dots, including the empty string.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.toString();
        CharSequence resultSource = sourceStr;
        /* 验证删除等按键 */
        String destText = dest.toString();
        // An empty source is a deletion; returning "" lets the removal go ahead.
        if (TextUtils.isEmpty(sourceStr))
            return "";
        Matcher matcher = mPattern.matcher(source);
        /* 已经输入小数点的情况 */
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceStr.contains(POINTER)) { // 只能输入一个小数点
                    return "";
                }
            }
            /* 验证小数点精度，保证小数点后两位 */
            int index = destText.indexOf(POINTER);
            // With dest "1.23" the dot is at index 1 and 4-1=3 > 2, so any insert after the dot is
            // blocked; with "1.2" the result is 2, so one more digit is allowed.
            if (destText.length() - index > POINTER_LENGTH && index < dstart) {
                return "";
            }
            /* 验证输入金额的大小 */
            if (index >= PRICE_LENGTH && dstart <= PRICE_LENGTH) {
                return "";
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if ((POINTER.equals(source) && TextUtils.isEmpty(destText))) { // 第一个不能输入小数点
                    return "";
                }
            }
            //验证输入长度
            if (destText.length() >= PRICE_LENGTH && !POINTER.equals(source)) {
                return "";
            }
        }

        // Source is appended to the end of dest regardless of cursor position. For values over the
        // limit, the replaced span of dest is returned, which leaves that span unchanged.
        double sumText = Double.parseDouble(destText + sourceStr);
        if (sumText > MAX_VALUE)
            resultSource = dest.subSequence(dstart, dend);
        return resultSource;
    }

}
