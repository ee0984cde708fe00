package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Questions about the app's own activities, answered from what ActivityPageManager tracks.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** True when none of the app's activities is started, i.e. the app is not on screen. */
    public static boolean isBackground(Context context) {
        // The answer is only as current as ActivityPageManager's started/stopped tracking.
        return !ActivityPageManager.getInstance().isForeground();
    }

    /** True when an instance of the given activity class is still alive (used for MainActivity). */
    public static boolean isExitMainActivity(Context context, Class<?> cls) {
        // Any live instance counts, not only the top one.
        return ActivityPageManager.getInstance().contains(cls);
    }

    /** True when the app's current (top) activity is of the given class. */
    public static boolean isThisActivity(Context context, Class<?> cls) {
        Activity current = ActivityPageManager.getInstance().currentActivity();
        // The class must match exactly, so a subclass of cls gives false. No current activity also
        // gives false.
        return current != null && current.getClass().equals(cls);
    }
}
