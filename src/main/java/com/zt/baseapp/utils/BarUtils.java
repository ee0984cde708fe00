package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon mode and height.
 */
public final class BarUtils {

    private BarUtils() {
    }

    /** Height of the system status bar in pixels (0 if the system defines none). */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Paints the status bar with color darkened by alpha (0 = the colour as given, 255 = black).
     * Needs Android 5.0; earlier versions keep their bar.
     */
    public static void setColor(Activity activity, @ColorInt int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set, setStatusBarColor has no effect. The window must
        // also draw the bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Dark icons on a light status bar (light = true) or light icons (false), from Android 6.0.
     * Returns whether the mode could be set.
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so other system UI settings are kept and only the
        // light-status bit changes.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    private static int darken(int color, int alpha) {
        // Alpha 0 or below leaves the colour untouched.
        if (alpha <= 0) {
            return color;
        }
        // Alpha is capped at 255. E.g. alpha 51 gives keep 0.8, so a red of 100 becomes 80. The
        // colour's own alpha is kept.
        float keep = 1 - Math.min(alpha, 255) / 255f;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
