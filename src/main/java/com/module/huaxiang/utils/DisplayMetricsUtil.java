package com.module.huaxiang.utils;

import android.content.Context;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class DisplayMetricsUtil {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts dp to pixels, rounded; 50dp at density 3.0 gives 150.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a non-negative result to the nearest pixel; 1dp at
        // density 1.5 gives 2.
        return (int) (dpValue * density + 0.5f);
    }
}
