/*
 * Static text helpers for chat: they replace bracketed emotion codes with scaled image spans and
 * turn durations and timestamps into display strings. The duration helpers take milliseconds,
 * while getFriendlyTimeSpanByNow and getNewChatTime take Unix seconds and compare them against the
 * current device clock and calendar. getNewChatTime picks a format by how far back the date lies
 * and then delegates to getHourAndMin, getTime or getYearTime. Each of those formats with a new
 * SimpleDateFormat in the default locale and time zone.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.hg.housekeeper.utils.EmotionUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    static String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 获取表情
     */
    public static SpannableString getEmotionContent(Context context, TextView tv,
                                                    String str) {
        SpannableString spannableString = new SpannableString(str);
        Resources res = context.getResources();
        // Matches a bracketed run of CJK ideographs or word characters. Matches without an entry
        // in EMOTION_STATIC_MAP stay as plain text.
        String regexEmotion = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmotion.group();
            // 匹配字符串的开始位置
            int start = matcherEmotion.start();
            // 利用表情名字获取到对应的图片
            Integer imgRes = EmotionUtils.EMOTION_STATIC_MAP.get(key);
            if (imgRes != null) {
                // 压缩表情图片
                int size = (int) tv.getTextSize() * 13 / 8;
                Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size,
                        true);
                ImageSpan span = new ImageSpan(context, scaleBitmap);
                // The span covers exactly the matched code, so the image replaces it on screen
                // while the underlying text still holds the code.
                spannableString.setSpan(span, start, start + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Converts milliseconds to minutes and seconds and zero-pads each value below ten: 65000 gives
     * 01:05. Minutes are not capped at 59, so 125 minutes shows as 125:00.
     */
    public static String long2String(long time) {
        int second = (int) time / 1000;
        int mi = second / 60;
        second = second % 60;
        if (mi < 10) {
            if (second < 10) {
                return "0" + mi + ":0" + second;
            } else {
                return "0" + mi + ":" + second;
            }
        } else {
            if (second < 10) {
                return mi + ":0" + second;
            } else {
                return mi + ":" + second;
            }
        }
    }

    /**
     * 获取与当前时间的差距
     */
    public static String getFriendlyTimeSpanByNow(long timeStampSecond) {
        long now = System.currentTimeMillis() / 1000;
        long span = now - timeStampSecond;
        String timeText;
        // Timestamps in the future give a negative span and also fall into this first branch.
        if (span < 30) {
            timeText = "刚刚";
        } else if (span < 60) {				// 1 分钟内
            timeText = String.format("%d秒前", span);
        } else if (span < 60 * 60) {		// 1 小时内
            // Whole minutes are truncated: a span of 90 seconds shows as 1分钟前.
            timeText = String.format("%d分钟前", span / 60);
        } else {							// n 小时前
            // Midnight is worked out in the device's time zone.
            long today = TimeUtils.startOfDay(Calendar.getInstance()).getTimeInMillis() / 1000;								//今天零点
            if (timeStampSecond >= today) {									// today
                // %tR prints 24-hour hours and minutes, and %tF below prints the full
                // year-month-day date.
                timeText = String.format("今天%tR", new Date(timeStampSecond * 1000).getTime());
            } else if (timeStampSecond >= today - (24 * 60 * 60)) {		// yesterday
                timeText = String.format("昨天%tR", new Date(timeStampSecond * 1000).getTime());
            } else {														// before yesterday
                timeText = String.format("%tF", new Date(timeStampSecond * 1000).getTime());
            }
        }
        return timeText;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and appends only the units that
     * are not zero. 3723000 ms gives 1h2′3″, and anything under one second gives an empty string.
     */
    public static String formatTime(Long ms) {

        Integer ss = 1000;

        Integer mi = ss * 60;

        Integer hh = mi * 60;

        Integer dd = hh * 24;

        Long day = ms / dd;

        Long hour = (ms - day * dd) / hh;

        Long minute = (ms - day * dd - hour * hh) / mi;

        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();

        if (day > 0) {
            sb.append(day + "d");
        }

        if (hour > 0) {

            sb.append(hour + "h");

        }

        if (minute > 0) {

            sb.append(minute + "′");

        }

        if (second > 0) {

            sb.append(second + "″");

        }

        return sb.toString();

    }

    /**
     * 聊天时间显示特殊处理
     *
     */
    public static String getNewChatTime(long time) {
        // The argument is in seconds; every helper below works with milliseconds.
        long timeMillis = time * 1000;

        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timeMillis);

        String am_pm = "";
        int hour = otherCalendar.get(Calendar.HOUR_OF_DAY);
        // The period word is chosen from the hour: 0–5, 6–11, 12, 13–17 and 18 onward each get
        // their own label. That label is embedded into both patterns below.
        if (hour >= 0 && hour < 6) {
            am_pm = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            am_pm = "早上";
        } else if (hour == 12) {
            am_pm = "中午";
        } else if (hour > 12 && hour < 18) {
            am_pm = "下午";
        } else if (hour >= 18) {
            am_pm = "晚上";
        }
        // The Chinese characters in these patterns are not ASCII letters, so SimpleDateFormat
        // copies them literally.
        String timeFormat = "M月d日 " + am_pm + "HH:mm";
        String yearTimeFormat = "yyyy年M月d日 " + am_pm + "HH:mm";

        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar
                .get(Calendar.YEAR);
        String result;


        if (yearTemp) {
            int todayMonth = todayCalendar.get(Calendar.MONTH);
            int otherMonth = otherCalendar.get(Calendar.MONTH);
            if (todayMonth == otherMonth) {//表示是同一个月
                // The day difference is only computed within the same month, so it is exact there.
                // A date later this month gives a negative value and falls to the default full
                // date.
                int temp = todayCalendar.get(Calendar.DATE)
                        - otherCalendar.get(Calendar.DATE);
                switch (temp) {
                    case 0:
                        result = getHourAndMin(timeMillis);
                        break;
                    case 1:
                        result = "昨天 " + getHourAndMin(timeMillis);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        int dayOfMonth = otherCalendar
                                .get(Calendar.WEEK_OF_MONTH);
                        int todayOfMonth = todayCalendar
                                .get(Calendar.WEEK_OF_MONTH);
                        if (dayOfMonth == todayOfMonth) {//表示是同一周
                            int dayOfWeek = otherCalendar
                                    .get(Calendar.DAY_OF_WEEK);
                            // Sunday is excluded here and shown as a full date. For a Wednesday
                            // (DAY_OF_WEEK 4) two days back in the same week, the result is 周三
                            // followed by HH:mm with no space.
                            if (dayOfWeek != 1) {//判断是不是星期日
                                result = dayNames[otherCalendar
                                        .get(Calendar.DAY_OF_WEEK) - 1]
                                        + getHourAndMin(timeMillis);
                            } else {
                                result = getTime(timeMillis, timeFormat);
                            }
                        } else {
                            result = getTime(timeMillis, timeFormat);
                        }
                        break;
                    default:
                        result = getTime(timeMillis, timeFormat);
                        break;
                }
            } else {
                result = getTime(timeMillis, timeFormat);
            }
        } else {
            // Messages from any other year, earlier or later, include the year.
            result = getYearTime(timeMillis, yearTimeFormat);
        }
        return result;
    }

    /**
     * Uses 24-hour HH:mm in the default time zone.
     */
    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time, String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String yearTimeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(yearTimeFormat);
        return format.format(new Date(time));
    }
}
