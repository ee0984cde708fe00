package com.zt.baseapp.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logcat output that is written only by debuggable builds (set by AppContext.init).
 */
public final class LogUtil {

    private static final String TAG = "LogUtil";
    /**
     * Starts true, so output before setEnabled runs is always written.
     */
    private static boolean sEnabled = true;

    private LogUtil() {
    }

    static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            // String.valueOf turns a null message into "null" instead of letting Log.d fail on it.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /** Logs a JSON object or array indented; other text is logged as it is. */
    public static void json(String json) {
        if (!sEnabled) {
            return;
        }
        String text = String.valueOf(json);
        try {
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                // Indented by 2 spaces. Text that fails to parse is logged unchanged.
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (Exception ignored) {
        }
        // Written as one entry; logcat cuts very long entries short.
        Log.d(TAG, text);
    }
}
