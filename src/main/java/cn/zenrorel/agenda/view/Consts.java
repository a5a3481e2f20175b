/*
 * Holds the agenda grid's time window and paging constants as shared static state. updateTimeRange
 * turns a WorkTime into a start offset and a span in minutes, plus matching "H:M:00" strings, and
 * the accessor methods hand these to views afterwards. CustomHeightView reads
 * TOTAL_TIME_IN_MINUTES while measuring, so the range must be updated before layout for a new
 * window to show.
 */
package cn.zenrorel.agenda.view;

import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.rest.RestHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Consts {
    /**
     * The defaults describe 7:00 to 21:00: a start at minute 420 and a span of 840 minutes, which
     * match the fallback strings below.
     */
    private static final int DEFAULT_START_TIME_IN_MINUTES = 60 * 7;
    private static final int DEFAULT_TOTAL_TIME_IN_MINUTES = 60 * 14;

    private static int _startTimeInMinutes = DEFAULT_START_TIME_IN_MINUTES;
    private static int _totalTimeInMinutes = DEFAULT_TOTAL_TIME_IN_MINUTES;

    private static String _startTime = "7:00:00";
    private static String _endTime = "21:00:00";

    public static final int FIRST_DAY_OF_WEEK = 2;

    public static final float DAY_VIEW_WIDTH_RATIO = .95f;

    public static final int RESOLUTION_IN_MINUTES = 60 / 2;

    /**
     * The page counts put the current page in the middle of a large range, so paging can go about
     * as far back as forward: THIS_WEEK is 500 and THIS_DAY is 3500.
     */
    static final int TOTAL_WEEKS = 1000;

    static final int THIS_WEEK = TOTAL_WEEKS / 2;

    static final int TOTAL_DAYS = TOTAL_WEEKS * 7;

    static final int THIS_DAY = THIS_WEEK * 7;

    static final int TOTAL_MONTHS = 225;
    static final int THIS_MONTH = TOTAL_MONTHS / 2;

    static final SimpleDateFormat FMT = new SimpleDateFormat("hh:mm:ss");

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

    public static void updateTimeRange(WorkTime range) {
        // A null range leaves the current values as they are, while a parse failure below resets
        // them to the defaults.
        if (range == null) {
            return;
        }

        Date s = null, e = null;

        // A parse error is only printed, which leaves s or e null for the fallback check that
        // follows.
        try {
            s = RestHelper.getDate(range.getStartTime(), RestHelper.FMT);
            e = RestHelper.getDate(range.getEndTime(), RestHelper.FMT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // On a parse failure the minute values and the _startTime and _endTime strings all fall
        // back to the defaults.
        if(s == null || e == null) {
            _startTimeInMinutes = DEFAULT_START_TIME_IN_MINUTES;
            _totalTimeInMinutes = DEFAULT_TOTAL_TIME_IN_MINUTES;
            _startTime = "7:00:00";
            _endTime = "21:00:00";

            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(s);

        int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // 30 minutes, the same step as RESOLUTION_IN_MINUTES, so the window edges fall on row
        // boundaries.
        int diff = 30;

        // round the start down to the resolution, no later than 21:00
        minutes = (minutes / diff) * diff;
        // Example: 8:45 is 525 minutes and floors to 510 (8:30); 22:10 floors to 1320 and is then
        // capped at 1260.
        minutes = Math.min(minutes, 21 * 60);
        int startMinutes = minutes;

        // The parts are not zero-padded: 510 gives "8:30:00", while 540 gives "9:0:00".
        _startTime = (minutes / 60) + ":" + (minutes % 60) + ":00";

        cal.setTime(e);

        // round the end up to the resolution, at least two hours after the start
        minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        minutes = ((minutes + diff - 1) / diff) * diff;
        // Example: 17:10 is 1030 minutes and rounds up to 1050 (17:30); with a start of 510 the
        // floor is 630, so an end of 9:00 becomes 10:30.
        minutes = Math.max(minutes, startMinutes + 4 * diff);

        _startTimeInMinutes = startMinutes;
        // Both edges are multiples of 30, so the span divides evenly into rows; 510 to 1050 gives
        // 540 minutes, or 18 half-hour rows.
        _totalTimeInMinutes = minutes - _startTimeInMinutes;

        _endTime = (minutes / 60) + ":" + (minutes % 60) + ":00";
    }
}
