package com.zt.baseapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styled text: a highlighted part in a colour, or the numbers of a sentence in bold.
 */
public final class StringFormatUtil {

    /**
     * Matches integers and decimals without a sign. "12.5" is one match; in "-3" only "3" matches.
     */
    private static final Pattern DIGITS = Pattern.compile("\\d+(\\.\\d+)?");

    private StringFormatUtil() {
    }

    /**
     * The whole text with the first occurrence of highlight drawn in the colour resource colorRes,
     * e.g. ("vin匹配到3个车型结果", "3") colours the "3". A null, empty or absent highlight leaves the
     * text plain; a null text gives an empty result.
     */
    public static SpannableStringBuilder fillColor(Context context, String text, String highlight, @ColorRes int colorRes) {
        // Null text becomes empty, so the result is never null.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(highlight)) {
            // Only the first occurrence is coloured; later repeats stay plain.
            int start = text.indexOf(highlight);
            if (start >= 0) {
                // EXCLUSIVE_EXCLUSIVE: text later inserted at either edge of the span is not
                // coloured.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                        start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** The text with every number in bold, e.g. "待回访3,已逾期12" bolds "3" and "12". */
    public static SpannableStringBuilder setDigitBold(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text != null) {
            Matcher matcher = DIGITS.matcher(text);
            // Each number gets its own span. In "待回访3,已逾期12" the spans are 3..4 and 8..10.
            while (matcher.find()) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
