package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities with the extras the callers build (usually via the target's buildBundle).
 */
public final class LaunchUtil {

    private LaunchUtil() {
    }

    public static void launchActivity(Context context, Class<?> cls) {
        launchActivity(context, cls, null);
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Starting from a non-activity context such as the application or a service requires
            // NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts for a result delivered to the activity's onActivityResult under requestCode. The
     * context must be, or wrap, an activity; otherwise the screen is started without a result.
     */
    public static void launchActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Activity activity = findActivity(context);
        if (activity == null) {
            // No result will reach onActivityResult on this path.
            launchActivity(context, cls, bundle);
            return;
        }
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A negative requestCode behaves like startActivity and delivers no result.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts with the given Intent flags, e.g. FLAG_ACTIVITY_CLEAR_TOP or NEW_TASK from a receiver. */
    public static void launchActivityWithFlag(Context context, Class<?> cls, int flags, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // Adds to any flags the intent has; NEW_TASK may be added again below for non-activity
        // contexts.
        intent.addFlags(flags);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper around an activity. An application
        // context ends at a non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
