/*
 * Static logging wrapper under one fixed tag. Every method does nothing unless the global enabled
 * flag is true.
 */
package com.melrilor.simple.rxpicture.widget.cropview.util;

import android.util.Log;

/**
 * Abstraction around the logging system, disabled by default.
 */
public class Logger {
    /**
     * This flag is shared, mutable and false at start, so all log calls are dropped until some
     * code sets it.
     */
    public static boolean enabled = false;
    private static final String TAG = "SimpleCropView";

    public static void e(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void i(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void e(String message, Throwable t) {
        if (enabled) {
            Log.e(TAG, message, t);
        }
    }

    public static void i(String message, Throwable t) {
        if (enabled) {
            Log.i(TAG, message, t);
        }
    }
}
