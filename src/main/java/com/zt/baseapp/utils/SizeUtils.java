package com.zt.baseapp.utils;

import android.content.Context;

/**
 * Size unit conversions.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** Pixels to scale-independent pixels, rounded. */
    public static int px2sp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds: 47 px at scaledDensity 3 gives 16.
        return (int) (px / scaledDensity + 0.5f);
    }
}
