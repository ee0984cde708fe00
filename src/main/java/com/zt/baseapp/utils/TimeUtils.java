package com.zt.baseapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions in the device's time zone. The default pattern is
 * "yyyy-MM-dd HH:mm:ss", the form the servers send and expect. Parsing methods throw
 * IllegalArgumentException for null or unreadable text; the callers catch that and show the raw
 * value.
 */
public final class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    /** Other forms accepted by {@link #string2Millis(String)}: ISO (.NET), date only, slashes. */
    private static final String[] FALLBACK_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", DAY_PATTERN, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private TimeUtils() {
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. One shared
     * formatter could mix up results across threads.
     */
    private static SimpleDateFormat format(String pattern) {
        // Locale.US keeps digits and field text ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient, so "2024-02-30" is rejected instead of rolling over to March 1.
        format.setLenient(false);
        return format;
    }

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /**
     * Reads text in the default pattern; the ISO form "2017-05-12T12:20:44", a bare date and the
     * slash forms are accepted too.
     */
    public static long string2Millis(String time) {
        try {
            // The default pattern is tried first, then each fallback in array order. The first
            // that parses wins.
            return string2Millis(time, DEFAULT_PATTERN);
        } catch (IllegalArgumentException e) {
            // Order matters: parse accepts a matching prefix and ignores the rest. "yyyy-MM-dd"
            // must therefore come after the ISO form, or "2017-05-12T12:20:44" would lose its
            // time.
            for (String pattern : FALLBACK_PATTERNS) {
                try {
                    return string2Millis(time, pattern);
                } catch (IllegalArgumentException ignored) {
                }
            }
            // This rethrows the default-pattern failure, so the message names DEFAULT_PATTERN
            // rather than the last fallback.
            throw e;
        }
    }

    public static long string2Millis(String time, String pattern) {
        return string2Date(time, pattern).getTime();
    }

    public static Date string2Date(String time, String pattern) {
        if (time == null) {
            throw new IllegalArgumentException("time is null");
        }
        try {
            // Surrounding spaces are dropped before parsing. Text after a full match is ignored.
            return format(pattern).parse(time.trim());
        } catch (ParseException e) {
            // The exception is unchecked so callers need no throws clause. The ParseException is
            // kept as its cause.
            throw new IllegalArgumentException("\"" + time + "\" does not match " + pattern, e);
        }
    }

    public static String date2String(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static Date getNowTimeDate() {
        return new Date();
    }

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    /** Whole units between two instants, ignoring order: (millis 0, millis 36h, DAY) gives 1. */
    public static long getTimeSpan(long millis0, long millis1, ConstUtils.TimeUnit unit) {
        return Math.abs(millis0 - millis1) / unit.millis;
    }

    /**
     * Whole units between time and now, both read in the given pattern and ignoring order. With
     * "yyyy-MM-dd" this counts calendar days: today gives 0, yesterday and tomorrow give 1.
     */
    public static long getTimeSpanByNow(String time, ConstUtils.TimeUnit unit, String pattern) {
        // Now is formatted and read back in the same pattern, which drops what the pattern does
        // not show. With "yyyy-MM-dd", now becomes today's midnight, so both ends compare at the
        // same precision.
        long now = string2Millis(getNowTimeString(pattern), pattern);
        return getTimeSpan(now, string2Millis(time, pattern), unit);
    }

    /** Midnight at the start of today, in milliseconds. */
    public static long getTodayStartMillis() {
        return startOfDay(Calendar.getInstance()).getTimeInMillis();
    }

    /** Start of today in the default pattern, e.g. "2024-05-06 00:00:00". */
    public static String getTodayStart() {
        return millis2String(getTodayStartMillis());
    }

    /** First day of the current month at 00:00 in the given pattern. */
    public static String getMothStart(String pattern) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return date2String(calendar.getTime(), pattern);
    }

    /** January 1st of the current year at 00:00 in the given pattern. */
    public static String getCurrYearStart(String pattern) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return date2String(calendar.getTime(), pattern);
    }

    /** Now plus the given number of whole days, in milliseconds. */
    public static long getMillisAfter(int days) {
        return System.currentTimeMillis() + days * ConstUtils.TimeUnit.DAY.millis;
    }

    /** Last day of the month as "yyyy-MM-dd"; month runs 1..12, e.g. (2024, 2) gives "2024-02-29". */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day so the result depends only on year and month.
        calendar.clear();
        // Calendar months start at 0, so month 2 sets February.
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return date2String(calendar.getTime(), DAY_PATTERN);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDay() {
        return getNowTimeString(DAY_PATTERN);
    }

    /** The date that many calendar days after date, as "yyyy-MM-dd". */
    public static String getFormatDateAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries over month and year ends: 2024-01-30 plus 3 days gives 2024-02-02.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return date2String(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * Calendar days from date1 to date2, times of day ignored: today to tomorrow 23:00 gives 1,
     * a date2 before date1 gives a negative count.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Both ends are moved to midnight before subtracting, so times of day do not count.
        long diff = startOfDay(c2).getTimeInMillis() - startOfDay(c1).getTimeInMillis();
        // Rounding absorbs the hour a daylight-saving change adds or removes.
        return (int) Math.round(diff / (double) ConstUtils.TimeUnit.DAY.millis);
    }

    /** Sets the calendar to midnight of its day, in its time zone. */
    public static Calendar startOfDay(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR, which would only zero the 12-hour field and keep PM. The
        // passed calendar is changed in place and returned.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
