package com.zt.baseapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toasts through one shared Toast, so a new message replaces the one on screen and
 * {@link #cancelToast()} can take it away. Calls from other threads are moved to the main thread.
 */
public final class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Only read or written inside runOnMain, so every access is on the main thread and needs no
     * locking.
     */
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void showToast(String message) {
        show(AppContext.getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        show(AppContext.getContext(), AppContext.getString(resId), Toast.LENGTH_SHORT);
    }

    /** Long toast; a null context (e.g. a detached fragment's) falls back to the app context. */
    public static void showLongToast(Context context, String message) {
        show(context == null ? AppContext.getContext() : context, message, Toast.LENGTH_LONG);
    }

    public static void cancelToast() {
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void show(Context context, String message, int duration) {
        // The application context keeps the toast from holding on to an activity after it
        // finishes.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        runOnMain(() -> {
            // The previous toast is cancelled so the new message shows at once instead of queuing
            // behind it.
            if (sToast != null) {
                sToast.cancel();
            }
            // A null message shows an empty toast.
            sToast = Toast.makeText(appContext, message == null ? "" : message, duration);
            sToast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Off the main thread the toast is posted, so it appears after the main thread's current
        // work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
