/*
 * Wraps an appointment as a Strip spanning minutes from midnight, from start (lower) to end
 * (upper). The span is pulled into the visible window and is at least 15 minutes long.
 */
package cn.zenrorel.agenda.view.model;

import cn.zenrorel.agenda.view.Consts;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Strip;

import java.util.Calendar;

public class Item extends Strip {

    public final Appointment appt;

    public Item(Appointment appt) {
        this.appt = appt;
        this.lower = calcLower(appt);
        this.upper = calcUpper(appt);


        // Clamp into the visible range and keep at least 15 minutes of height
        this.lower = Math.min(Math.max(Consts.START_TIME_IN_MINUTES(), lower), Consts.START_TIME_IN_MINUTES() + Consts.TOTAL_TIME_IN_MINUTES() - 15);
        this.upper = Math.max(upper, lower + 15);
    }

    /**
     * Shared by both calc methods; each call resets its time before reading it.
     */
    static Calendar tempCalendar = Calendar.getInstance();

    public static int calcLower(Appointment appt) {
        tempCalendar.setTime(RestHelper.getDate(appt.getStartTime()));
        return tempCalendar.get(Calendar.HOUR_OF_DAY) * 60 + tempCalendar.get(Calendar.MINUTE);
    }

    public static int calcUpper(Appointment appt) {
        tempCalendar.setTime(RestHelper.getDate(appt.getEndTime()));

        int d = tempCalendar.get(Calendar.HOUR_OF_DAY);
        int m = tempCalendar.get(Calendar.MINUTE);

        // An end at exactly midnight counts as 1440, so it sorts after the start on the same day.
        if (d == 0 && m == 0) {
            d = 24;
        }

        return d * 60 + m;
    }
}
