package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Whole-number input within [min, max]. An edit whose result is not a number in range is refused
 * and, when a message was given, the message is toasted. Deletions always pass.
 */
public class InputFilterMinMax implements InputFilter {

    private final int mMin;
    private final int mMax;
    private final String mMessage;

    public InputFilterMinMax(int min, int max) {
        this(min, max, null);
    }

    public InputFilterMinMax(int min, int max, String message) {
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
        try {
            long value = Long.parseLong(result);
            if (value >= mMin && value <= mMax) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        if (!TextUtils.isEmpty(mMessage)) {
            ToastUtil.showToast(mMessage);
        }
        return "";
    }
}
