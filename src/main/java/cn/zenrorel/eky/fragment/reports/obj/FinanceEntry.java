/*
 * Turns a per-day finance summary into a one-day chart entry valued at the day's actual price
 * amount. The date is parsed the same way as in the other per-day entries, and the other
 * constructors take an explicit range.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import cn.zenrorel.eky.fragment.reports.CalendarUtil;
import cn.zenrorel.service.bean.report.FinanceReportDetail;
import cn.zenrorel.service.bean.report.FinanceReportPerDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FinanceEntry extends Entry<FinanceReportPerDay,FinanceReportDetail> {
    public FinanceEntry(FinanceReportPerDay day){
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
        // The int cast keeps only the integer part, so amounts are charted in whole units.
        y = (int) day.totalActualPriceAmount;
    }
    public FinanceEntry(Calendar start, Calendar end) {
        super(start, end, 0);
    }

    public FinanceEntry(Calendar start, Calendar end, int y) {
        super(start, end, y);
    }
}
