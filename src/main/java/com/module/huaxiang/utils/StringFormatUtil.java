/*
 * Builds a SpannableStringBuilder over a string and tints the first occurrence of a substring with
 * a color resource. If either string is empty or the substring is absent, the text is returned
 * uncolored.
 */
package com.module.huaxiang.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

public class StringFormatUtil {
    public static SpannableStringBuilder fillColor(Context ctx, String wholeStr, String highlightStr, int colorId){
        SpannableStringBuilder spBuilder=new SpannableStringBuilder(wholeStr);

        if(!TextUtils.isEmpty(wholeStr)&&!TextUtils.isEmpty(highlightStr)
                &&wholeStr.contains(highlightStr)){
            // Only the first match is colored: whole "abcab" with highlight "ab" gives start 0 and
            // end 2, so the second "ab" stays plain.
            int start=wholeStr.indexOf(highlightStr);
            int end=start + highlightStr.length();
            int color = ctx.getResources().getColor(colorId);
            CharacterStyle charaStyle = new ForegroundColorSpan(color);
            /**
             * 它的意思是表示前后都不包括
             */
            spBuilder.setSpan(charaStyle, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
            return spBuilder;
    }
}
