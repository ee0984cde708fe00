package com.hg.housekeeper.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of one activity's window (used to light up payment QR codes). Only the
 * window is changed, so no system permission is needed and leaving the screen undoes it.
 */
public class ScreenBrightUtils {
    private static final int MAX = 255;

    /**
     * The system brightness setting, 0..255 (255 when it cannot be read).
     */
    public static int getScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException | RuntimeException e) {
            return MAX;
        }
    }

    /**
     * Sets the window's brightness, 0..255 (clamped); a negative value returns the window to the
     * system brightness.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (brightness < 0) {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // 0 would turn some screens fully dark: keep a small minimum.
            params.screenBrightness = Math.max(1, Math.min(brightness, MAX)) / (float) MAX;
        }
        activity.getWindow().setAttributes(params);
    }
}
