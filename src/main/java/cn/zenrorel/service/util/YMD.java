package cn.zenrorel.service.util;

import android.text.TextUtils;

import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A calendar day as an int day number: days since 1970-01-01 of the local date. Consecutive days
 * differ by 1, so day numbers compare, subtract and add like days. month() is zero-based, as
 * Calendar.MONTH is.
 */
public class YMD {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The day number of year, zero-based month and day, as Calendar.set takes them.
     */
    public static int ymd(int year, int month, int day) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return (int) Math.floorDiv(utc.getTimeInMillis(), DAY_MS);
    }

    public static int ymd(Calendar calendar) {
        return ymd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static int ymd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return ymd(calendar);
    }

    public static int ymd(long timeInMillis) {
        return ymd(new Date(timeInMillis));
    }

    public static int today() {
        return ymd(Calendar.getInstance());
    }

    private static Calendar utc(int ymd) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(ymd * DAY_MS);
        return utc;
    }

    public static int year(int ymd) {
        return utc(ymd).get(Calendar.YEAR);
    }

    /**
     * Zero-based, January is 0.
     */
    public static int month(int ymd) {
        return utc(ymd).get(Calendar.MONTH);
    }

    public static int day(int ymd) {
        return utc(ymd).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Midnight of that day in the local time zone.
     */
    public static Date ymdToDate(int ymd) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year(ymd), month(ymd), day(ymd));
        return calendar.getTime();
    }

    public static int offsetDays(int ymd, int days) {
        return ymd + days;
    }

    /**
     * The same day of the month n months later (or earlier), clamped to the month's last day, so
     * Jan 31 plus one month gives Feb 28 or 29.
     */
    public static int offsetMonths(int ymd, int months) {
        Calendar c = utc(ymd);
        c.add(Calendar.MONTH, months);
        return ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public static int diffInDays(int a, int b) {
        return a - b;
    }

    /**
     * Whole weeks between the weeks holding a and b, with weeks starting on firstDayOfWeek
     * (a Calendar constant such as Calendar.MONDAY). Two days of the same week give 0.
     */
    public static int diffInWeeks(int a, int b, int firstDayOfWeek) {
        int weekA = a - dayOfWeekIndex(a, firstDayOfWeek);
        int weekB = b - dayOfWeekIndex(b, firstDayOfWeek);
        return (weekA - weekB) / 7;
    }

    public static int diffInMonths(int a, int b) {
        return (year(a) - year(b)) * 12 + month(a) - month(b);
    }

    /**
     * Position of the day in its week, 0 to 6, counted from firstDayOfWeek. With Calendar.MONDAY
     * a Monday gives 0 and a Sunday 6.
     */
    public static int dayOfWeekIndex(int ymd, int firstDayOfWeek) {
        int dayOfWeek = utc(ymd).get(Calendar.DAY_OF_WEEK);
        return ((dayOfWeek - firstDayOfWeek) % 7 + 7) % 7;
    }

    /**
     * The Calendar day-of-week constant at position index of a week starting on firstDayOfWeek.
     */
    public static int indexToDayOfWeek(int index, int firstDayOfWeek) {
        return (firstDayOfWeek - 1 + index) % 7 + 1;
    }

    /**
     * The date as yyyyMMdd digits with a one-based month, e.g. 20240305.
     */
    public static int yymmdd(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The date moved by amount units: "天"/"日" days, "周" weeks, "月" months, "年" years.
     * Any other unit counts as days.
     */
    public static Date addDays(Date date, int amount, String unit) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if ("周".equals(unit)) {
            c.add(Calendar.DAY_OF_MONTH, amount * 7);
        } else if ("月".equals(unit)) {
            c.add(Calendar.MONTH, amount);
        } else if ("年".equals(unit)) {
            c.add(Calendar.YEAR, amount);
        } else {
            c.add(Calendar.DAY_OF_MONTH, amount);
        }
        return c.getTime();
    }

    /**
     * The weekday, "周一" to "周日".
     */
    public static String getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * A server time string as "yyyy-MM-dd 周X"; a string that does not parse comes back as is.
     */
    public static String getDataAndWeekday(String time) {
        Date date = RestHelper.getDate(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date) + " " + getWeek(date);
    }

    /**
     * A server time string for a message list: "HH:mm" today, "昨天 HH:mm" yesterday, otherwise
     * "yyyy-MM-dd". Empty for an empty string; a string that does not parse comes back as is.
     */
    public static String getMessageTimeString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = RestHelper.getDate(time);
        if (date == null) {
            return time;
        }
        int days = today() - ymd(date);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
