package com.galrafen.beauty.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing helpers. Times are epoch milliseconds in the default time zone.
 */
public class Util_date {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * An empty pattern means "yyyy-MM-dd HH:mm".
     */
    public static String getStringDate(long millis, String pattern) {
        return getStringDate(new Date(millis), pattern);
    }

    public static String getStringDate(Date date, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses time with pattern; 0 when it does not parse.
     */
    public static long getLongTime(String time, String pattern) {
        Date d = parse(time, pattern);
        return d == null ? 0 : d.getTime();
    }

    /**
     * Parses a "yyyy-MM-dd" date; today when it does not parse.
     */
    public static Date getDate(String date) {
        Date d = parse(date, "yyyy-MM-dd");
        return d == null ? new Date() : d;
    }

    /**
     * Reformats time from inPattern to outPattern; the input unchanged when it does not parse.
     */
    public static String getWantDate(String outPattern, String inPattern, String time) {
        Date d = parse(time, inPattern);
        return d == null ? time : getStringDate(d, outPattern);
    }

    /**
     * {year, month (1-12), day, hour (0-23), minute, second}.
     */
    public static int[] getTimeFields(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /**
     * The start (00:00:00.000) of the day of millis.
     */
    public static long resetDayOfTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Like getFriendlyTime(String, long) for a time text in inPattern; the text unchanged when it
     * does not parse.
     */
    public static String getFriendlyTime(String pattern, String inPattern, String time) {
        Date d = parse(time, inPattern);
        return d == null ? time : getFriendlyTime(pattern, d.getTime());
    }

    /**
     * "刚刚" under a minute ago, "n分钟前" under an hour, "n小时前" under a day, "昨天" for
     * yesterday, else the date in pattern.
     */
    public static String getFriendlyTime(String pattern, long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0) {
            if (diff < 60000L) return "刚刚";
            if (diff < 3600000L) return diff / 60000L + "分钟前";
            if (diff < 86400000L) return diff / 3600000L + "小时前";
            if (resetDayOfTime(millis) == resetDayOfTime(System.currentTimeMillis()) - 86400000L) return "昨天";
        }
        return getStringDate(millis, pattern);
    }

    private static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time)) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
