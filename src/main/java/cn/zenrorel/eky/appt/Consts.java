/*
 * Holds the calendar constants shared by the agenda views, plus the visible working-hours window.
 * The window lives in static fields that updateTimeRange rewrites from a WorkTime and the accessor
 * methods read. A reader that copies a value once, such as ComposedAgendaView's height, keeps the
 * window that was current at that time.
 */
package cn.zenrorel.eky.appt;

import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Consts {
    public static final int FIRST_DAY_OF_WEEK = Calendar.MONDAY;
    public static final int RESOLUTION_IN_MINUTES = 30;
    /**
     * Share of the day view's width used when ComposedAgendaView computes the scale that fits the
     * day view into one week column.
     */
    public static final float DAY_VIEW_WIDTH_RATIO = 0.95f;

    final static int THIS_MONTH = 112;
    final static int TOTAL_MONTHS = 225;
    final static int THIS_WEEK = 500;
    final static int TOTAL_WEEKS = 1000;
    final static int THIS_DAY = 3500;
    final static int TOTAL_DAYS = 7000;

    private static final int DEFAULT_START_TIME_IN_MINUTES = 7 * 60; //07:00
    private static final int DEFAULT_TOTAL_TIME_IN_MINUTES = 21 * 60 - DEFAULT_START_TIME_IN_MINUTES; //21:00 - start

    private static String _startTime = "7:00:00";
    private static String _endTime = "21:00:00";
    private static int _startTimeInMinutes = DEFAULT_START_TIME_IN_MINUTES;
    private static int _totalTimeInMinutes = DEFAULT_TOTAL_TIME_IN_MINUTES;

    public static int START_TIME_IN_MINUTES() {
        return _startTimeInMinutes;
    }

    public static int TOTAL_TIME_IN_MINUTES() {
        return _totalTimeInMinutes;
    }

    public static String START_TIME() {
        return _startTime;
    }

    public static String END_TIME() {
        return _endTime;
    }

    static final SimpleDateFormat FMT = new SimpleDateFormat("hh:mm:ss");


    /**
     * A null range leaves everything unchanged. An unparsable range resets the minute values and
     * the START_TIME and END_TIME strings to the defaults.
     */
    public static void updateTimeRange(WorkTime range) {
        if (range == null) {
            return;
        }

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = RestHelper.getDate(range.getStartTime(), RestHelper.FMT);
            date2 = RestHelper.getDate(range.getEndTime(), RestHelper.FMT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date1 == null || date2 == null) {
            _startTimeInMinutes = DEFAULT_START_TIME_IN_MINUTES;
            _totalTimeInMinutes = DEFAULT_TOTAL_TIME_IN_MINUTES;
            _startTime = "7:00:00";
            _endTime = "21:00:00";
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        int start = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // Rounds the start down to a half hour and caps it at 21:00. Example: 8:45 gives 525, then
        // 510, and the string "8:30:00". Minutes are not zero-padded, so 8:00 becomes "8:0:00".
        start = Math.min(start / 30 * 30, 21 * 60);
        _startTime = (start / 60) + ":" + (start % 60) + ":00";

        cal.setTime(date2);
        int end = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // Rounds the end up to a half hour and keeps it at least two hours after the start.
        // Example: 17:10 gives 1030, then 1050 ("17:30:00"), and with start 510 a total of 540
        // minutes. An end of 9:00 with that start becomes 630.
        end = Math.max((end + 29) / 30 * 30, start + 120);
        _startTimeInMinutes = start;
        _totalTimeInMinutes = end - start;
        _endTime = (end / 60) + ":" + (end % 60) + ":00";
    }
}
