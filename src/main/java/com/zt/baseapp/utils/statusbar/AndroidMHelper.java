package com.zt.baseapp.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon mode through the platform flag SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (Android 6.0+).
 */
public final class AndroidMHelper {

    private static final AndroidMHelper INSTANCE = new AndroidMHelper();

    private AndroidMHelper() {
    }

    public static AndroidMHelper getInstance() {
        return INSTANCE;
    }

    /** Dark icons when isLight is true, light icons otherwise; false before Android 6.0. */
    public boolean setStatusBarLightMode(Activity activity, boolean isLight) {
        // The flag exists from API 23 on, so earlier versions are left untouched and report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so that only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        flags = isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
