package com.hg.housekeeper.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.UUID;

/**
 * Device identification that needs no permission.
 */
public class DeviceUtil {

    /**
     * A stable pseudo id made from the build properties (board, brand, model, ...) and, where the
     * system still exposes it, the serial number. It stays the same across reinstalls and
     * needs no permission; devices of one model without a readable serial share it.
     */
    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getUniquePsuedoID() {
        String build = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.HARDWARE + "/"
                + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT + "/" + Build.ID;
        String serial;
        try {
            serial = Build.SERIAL;
        } catch (RuntimeException e) {
            serial = null;
        }
        if (serial == null || Build.UNKNOWN.equals(serial)) {
            serial = "serial";
        }
        return new UUID(build.hashCode(), serial.hashCode()).toString();
    }
}
