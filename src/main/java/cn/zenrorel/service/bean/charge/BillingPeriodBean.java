/*
 * Holds a billing period as start and end text and converts each to a Date or Calendar through
 * RestHelper with the pattern yyyy-MM-dd HH:mm:ss, while in tests a time against the end only.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.rest.RestHelper;

import java.util.Calendar;
import java.util.Date;

public class BillingPeriodBean extends BaseBean {
    public String startDate;
    public String endDate;

    public Date getStartDate() {
        return RestHelper.getDate(startDate, "yyyy-MM-dd HH:mm:ss");
    }

    public Date getEndDate() {
        return RestHelper.getDate(endDate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns null when getStartDate does, otherwise a new Calendar in the default zone set to
     * that instant; getEndCalendar mirrors it for the end.
     */
    public Calendar getStartCalendar() {
        Date date = getStartDate();
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public Calendar getEndCalendar() {
        Date date = getEndDate();
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public boolean in(String time) {
        return in(RestHelper.getDate(time));
    }

    /**
     * The comparison is strictly before, so a time equal to end gives false, as does a null date
     * or a null end.
     */
    public boolean in(Date date) {
        Date end = getEndDate();
        if (date == null || end == null) {
            return false;
        }
        return date.before(end);
    }
}
