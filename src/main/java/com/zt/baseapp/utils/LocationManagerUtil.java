package com.zt.baseapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Current position from Android's LocationManager, without waiting for a fix.
 */
public final class LocationManagerUtil {

    /** A fix older than this is not preferred over a less accurate, newer one. */
    private static final long FRESH_MILLIS = 2 * 60 * 1000L;

    private LocationManagerUtil() {
    }

    /**
     * The best last known location among the enabled providers (GPS, network, passive): the most
     * recent one, and among fixes of similar age the most accurate. Null when location permission
     * is missing, no provider is enabled or none has a fix yet.
     */
    public static Location getCurLocation(Context context) {
        if (context == null) {
            return null;
        }
        // Either permission is enough to try. A provider that needs fine location throws
        // SecurityException, which is caught below.
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        // The application context keeps the service from holding on to an activity.
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // A later provider replaces the current best only when strictly better, so ties keep GPS,
        // then network.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                // A cached fix; nothing is requested. It can be old, or null if the provider never
                // had one.
                Location location = manager.getLastKnownLocation(provider);
                if (isBetter(location, best)) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // The provider needs a permission not granted, or the device has no such provider.
            }
        }
        return best;
    }

    private static boolean isBetter(Location candidate, Location current) {
        if (candidate == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        // E.g. a candidate 3 minutes newer wins whatever its accuracy. Within 2 minutes either
        // way, the smaller accuracy radius wins.
        long ageDiff = candidate.getTime() - current.getTime();
        if (ageDiff > FRESH_MILLIS) {
            return true;
        }
        if (ageDiff < -FRESH_MILLIS) {
            return false;
        }
        // A fix with no accuracy reports 0 and so counts as the most accurate. Equal accuracy
        // keeps the current fix.
        return candidate.getAccuracy() < current.getAccuracy();
    }
}
