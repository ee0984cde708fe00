package com.zt.baseapp.utils.statusbar;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Status bar icon mode on Flyme, through the MEIZU_FLAG_DARK_STATUS_BAR_ICON bit of the window
 * attributes' meizuFlags, both reached by reflection. Other systems lack them, and the call
 * returns false.
 */
public final class FlymeHelper {

    private static final FlymeHelper INSTANCE = new FlymeHelper();

    private FlymeHelper() {
    }

    public static FlymeHelper getInstance() {
        return INSTANCE;
    }

    /** Dark icons when isLight is true, light icons otherwise; false when Flyme's fields are absent. */
    public boolean setStatusBarLightMode(Activity activity, boolean isLight) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark-icon bit is a static field, read with a null instance, while meizuFlags is
            // read from this window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, isLight ? value | bit : value & ~bit);
            // Changing the attributes object alone shows nothing; setting it back on the window
            // applies the new flags.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
