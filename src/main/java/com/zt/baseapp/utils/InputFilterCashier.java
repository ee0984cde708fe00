package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one point and two decimals, no leading point and no leading
 * zeros ("0.5" and "12." pass, ".5", "05" and "1.234" do not), so the text always parses as a
 * number. Edits that would break the form are refused; deletions always pass.
 */
public class InputFilterCashier implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion; null keeps the edit as typed.
        if (start == end) {
            return null;
        }
        // Checks the whole text the edit would produce, so pastes and edits in the middle are
        // covered too.
        String result = new StringBuilder(dest)
                .replace(dstart, dend, source.subSequence(start, end).toString())
                .toString();
        // "" refuses the entire edit. The field keeps its previous text.
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
