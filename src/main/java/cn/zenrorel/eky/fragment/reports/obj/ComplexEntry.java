/*
 * Adds a second value to the chart entry. Built from a per-day summary, y holds the planned price
 * amount and y1 the actual amount, over a one-day range parsed from the summary date. get lets
 * callers pick either series with a flag.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import cn.zenrorel.eky.fragment.reports.CalendarUtil;
import cn.zenrorel.service.bean.report.ComplexReportDetail;
import cn.zenrorel.service.bean.report.ComplexReportPerDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ComplexEntry extends Entry<ComplexReportPerDay, ComplexReportDetail> {
    public int y1;


    public ComplexEntry(ComplexReportPerDay day){
        super(day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        end = CalendarUtil.getChinaCalendar();
        try {
            end.setTime(format.parse(day.summaryDate));
            CalendarUtil.formatCalendar(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        start = (Calendar) end.clone();
        // Both casts keep only the integer part: if an amount is fractional, 1234.9 becomes 1234.
        y = (int) day.totalPlanPriceAmount;
        y1 = (int) day.totalActualPriceAmount;
    }


    public ComplexEntry(Calendar start, Calendar end) {
        super(start, end, 0);
    }

    public ComplexEntry(Calendar start, Calendar end, int y, int y1) {
        super(start, end, y);
        this.y1 = y1;
    }

    /**
     * start and end stay null with this constructor.
     */
    public ComplexEntry(int y, int y1) {
        super(y);
        this.y1 = y1;
    }

    /**
     * true selects y, false selects y1.
     */
    public int get(boolean isy0) {
        return isy0 ? y : y1;
    }

}
