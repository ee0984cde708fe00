// Stand-in for AndroidAutoLayout (com.zhy.autolayout): screen, status-bar and navigation-bar sizes.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Returns {width, height} in pixels. With {@code useDeviceSize} the whole physical display is
     * measured (system bars included); otherwise the area the app's windows may use.
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null) {
            dm = context.getResources().getDisplayMetrics();
        } else {
            Display display = wm.getDefaultDisplay();
            if (useDeviceSize && Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
        }
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Height of the status bar in pixels, 0 if the system does not say. */
    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    /**
     * Height of the navigation bar in pixels when the device shows one (the usable area is shorter
     * than the display), else 0.
     */
    public static int getNavigationBarHeight(Context context) {
        int[] real = getScreenSize(context, true);
        int[] usable = getScreenSize(context, false);
        if (real[1] <= usable[1] && real[0] <= usable[0]) {
            return 0;
        }
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
