package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Decimal input within [min, max]: digits with an optional point ("12." is allowed while typing,
 * a lone "." is not), a leading "-" only when min is negative. An edit whose result is not such a
 * number in range is refused and, when a message was given, the message is toasted. Deletions
 * always pass.
 */
public class InputFilterMinMaxDouble implements InputFilter {

    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d*)?$");

    private final double mMin;
    private final double mMax;
    private final String mMessage;

    public InputFilterMinMaxDouble(double min, double max) {
        this(min, max, null);
    }

    public InputFilterMinMaxDouble(double min, double max, String message) {
        mMin = Math.min(min, max);
        mMax = Math.max(min, max);
        mMessage = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        String result = new StringBuilder(dest)
                .replace(dstart, dend, source.subSequence(start, end).toString())
                .toString();
        if (result.isEmpty()) {
            return null;
        }
        if (NUMBER.matcher(result).matches() && (mMin < 0 || !result.startsWith("-"))) {
            double value = Double.parseDouble(result);
            if (value >= mMin && value <= mMax) {
                return null;
            }
        }
        if (!TextUtils.isEmpty(mMessage)) {
            ToastUtil.showToast(mMessage);
        }
        return "";
    }
}
