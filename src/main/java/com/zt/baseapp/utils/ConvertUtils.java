package com.zt.baseapp.utils;

/**
 * Unit conversions.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Bytes expressed in the given unit, e.g. 5242880 bytes in MB gives 5.0. */
    public static double byte2MemorySize(long byteNum, ConstUtils.MemoryUnit unit) {
        // The cast makes the division fractional, e.g. 1536 bytes in KB gives 1.5.
        return (double) byteNum / unit.bytes;
    }
}
