package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Base of {@link InputFilterMinMax} and {@link InputFilterMinMaxDouble}: an edit whose result the
 * subclass does not {@link #accept} is refused and, when a message was given, the message is
 * toasted. Deletions, and edits that leave the field empty, always pass.
 */
abstract class RangeInputFilter implements InputFilter {

    private final String mMessage;

    RangeInputFilter(String message) {
        mMessage = message;
    }

    /** Whether the field's text after the edit (never empty) is allowed. */
    abstract boolean accept(String result);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // start == end means nothing is inserted. That is a pure deletion, which always passes.
        if (start == end) {
            return null;
        }
        // This is the text the field would hold after the edit. For example, dest "12" with "3"
        // inserted at 2 gives "123".
        String result = new StringBuilder(dest)
                .replace(dstart, dend, source.subSequence(start, end).toString())
                .toString();
        if (result.isEmpty() || accept(result)) {
            return null;
        }
        if (!TextUtils.isEmpty(mMessage)) {
            ToastUtil.showToast(mMessage);
        }
        // Returning "" drops the inserted text; null keeps the edit as typed.
        return "";
    }
}
