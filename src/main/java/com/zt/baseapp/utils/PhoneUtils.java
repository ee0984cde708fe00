package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone calls.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void dial(Context context, String phoneNumber) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /** Calls the number directly (needs the CALL_PHONE permission granted). */
    public static void call(Context context, String phoneNumber) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    private static void start(Context context, Intent intent) {
        // Outside an Activity there is no task to start the dialer in, and startActivity throws
        // unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Both failures end in the catch, so neither method ever throws to its caller.
            context.startActivity(intent);
        } catch (Exception e) {
            // No phone app, or the call permission was refused.
            ToastUtil.showToast("无法拨打电话");
        }
    }
}
