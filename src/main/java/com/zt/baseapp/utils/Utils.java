/*
 * Reports whether the device has a connected active network, answering false instead of failing
 * when the context or the connectivity service is missing, or when the query is refused.
 */
package com.zt.baseapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check (needs the ACCESS_NETWORK_STATE permission).
 */
public final class Utils {

    private Utils() {
    }

    /** Whether a network connection is up now. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not yet connected counts as unavailable.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
