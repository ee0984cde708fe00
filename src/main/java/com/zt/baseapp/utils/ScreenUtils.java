package com.zt.baseapp.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Screen measurements.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Height of the navigation bar as shown now: the real display height minus the height the app
     * may use; 0 on devices without an on-screen bar.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // getMetrics leaves out the bar and getRealMetrics includes it. For example, 2340 real and
        // 2214 usable give 126.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
