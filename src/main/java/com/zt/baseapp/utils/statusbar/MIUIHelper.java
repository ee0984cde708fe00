package com.zt.baseapp.utils.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar icon mode on MIUI, through the window's setExtraFlags and MIUI's dark-mode flag,
 * both reached by reflection. Other systems lack them, and the call returns false.
 */
public final class MIUIHelper {

    private static final MIUIHelper INSTANCE = new MIUIHelper();

    private MIUIHelper() {
    }

    public static MIUIHelper getInstance() {
        return INSTANCE;
    }

    /** Dark icons when isLight is true, light icons otherwise; false when MIUI's API is absent. */
    public boolean setStatusBarLightMode(Activity activity, boolean isLight) {
        Window window = activity.getWindow();
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // This is a static field, so the object passed to getInt is ignored.
            int darkFlag = field.getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The dark flag is always the second argument. The first is that same flag to set it,
            // or 0 to clear it.
            setExtraFlags.invoke(window, isLight ? darkFlag : 0, darkFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
