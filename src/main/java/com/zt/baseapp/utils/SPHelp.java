package com.zt.baseapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two SharedPreferences files: app-wide settings ("sp_app": server URL, guide flag, printer
 * address, unread counters...) and the signed-in user's data ("sp_user": login and person info).
 * Values are typed by the default passed to the getters: String, Integer, Boolean, Long or Float.
 */
public final class SPHelp {

    private static final String FILE_APP = "sp_app";
    private static final String FILE_USER = "sp_user";

    private SPHelp() {
    }

    public static void setAppParam(String key, Object value) {
        put(FILE_APP, key, value);
    }

    public static Object getAppParam(String key, Object defaultValue) {
        return get(FILE_APP, key, defaultValue);
    }

    public static void removeAppParam(String key) {
        // User keys have no remover here; setUserParam(key, null) removes one.
        prefs(FILE_APP).edit().remove(key).apply();
    }

    public static void setUserParam(String key, Object value) {
        put(FILE_USER, key, value);
    }

    public static Object getUserParam(String key, Object defaultValue) {
        return get(FILE_USER, key, defaultValue);
    }

    private static SharedPreferences prefs(String file) {
        return AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        // Null removes the key, so a later get returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, a Double included, is stored as its toString() and must be read back
            // with a String default.
            editor.putString(key, value.toString());
        }
        // apply() writes to disk in the background. The in-memory value is visible to get at once.
        editor.apply();
    }

    private static Object get(String file, String key, Object defaultValue) {
        SharedPreferences sp = prefs(file);
        try {
            // The default's type picks the getter, so reads must pass a default of the type that
            // was stored. A null default reads as a String.
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else {
                // Every type not listed above reads as a String. A Double default, for example,
                // returns the stored text, not a Double.
                return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            // A value stored under another type than the caller expects reads as the default.
            return defaultValue;
        }
    }
}
