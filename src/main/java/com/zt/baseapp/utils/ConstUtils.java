package com.zt.baseapp.utils;

/**
 * Units used by TimeUtils and ConvertUtils.
 */
public final class ConstUtils {

    private ConstUtils() {
    }

    /** Time units with their length in milliseconds. */
    public enum TimeUnit {
        MSEC(1L),
        SEC(1000L),
        MIN(60 * 1000L),
        HOUR(60 * 60 * 1000L),
        /**
         * One day is 86,400,000 ms. The L factor keeps the product in long.
         */
        DAY(24 * 60 * 60 * 1000L);

        public final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }

    /** Memory units with their size in bytes (1 KB = 1024 bytes). */
    public enum MemoryUnit {
        BYTE(1L),
        KB(1024L),
        MB(1024L * 1024),
        /**
         * 1,073,741,824 bytes, computed in long.
         */
        GB(1024L * 1024 * 1024);

        public final long bytes;

        MemoryUnit(long bytes) {
            this.bytes = bytes;
        }
    }
}
