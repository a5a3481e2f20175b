/*
 * Loads per-day finance figures for the range the base chart view asks for and turns them into a
 * day-by-day list of FinanceEntry items. requestData sends the request only when the base class
 * starts a load. onData wraps each returned day and fills the days that have no data through
 * perfect3MonthData. It then reverses the list, so the latest day comes first, and either replaces
 * or extends the base list before notifying it.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrorel.eky.fragment.reports.obj.FinanceEntry;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.report.FinanceReportDays;
import cn.zenrorel.service.bean.report.FinanceReportPerDay;
import cn.zenrorel.service.fetcher.report.FinanceReportFetcher;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FinanceReportChartViewWithDateCategoryChoose extends ChartViewWithDateCategoryChoose implements Fetcher.View<DataWrapper<FinanceReportDays>> {
    private FinanceReportFetcher mFetcher;

    public FinanceReportChartViewWithDateCategoryChoose(Context context) {
        super(context);
    }

    /**
     * Only this constructor creates mFetcher and sets the operate type. The request hook uses
     * mFetcher, so build the view through this constructor.
     */
    public FinanceReportChartViewWithDateCategoryChoose(Context context, ObjectObj objectObj) {
        super(context, objectObj);
        mOperateType = OperateType.FINANCE;
        mFetcher = new FinanceReportFetcher(context);
        initChartViews();
    }

    public FinanceReportChartViewWithDateCategoryChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null-checked because the one-argument and AttributeSet constructors never create the
        // fetcher.
        if (mFetcher != null) {
            mFetcher.takeView(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mFetcher != null) {
            mFetcher.takeView(this);
        }
    }

    @Override
    protected boolean requestData(boolean from) {
        // The base class decides whether a load starts; a request goes out only when it returns
        // true, and that value is passed back unchanged.
        boolean startloading = super.requestData(from);
        if (startloading) {
            // Unlike the detail view, the end date is sent as it is, with no day added.
            switch (mObjectObj.type) {
                case CLINIC:
                    mFetcher.requestFinanceReportPerDay(mObjectObj.id, FORMAT.format(mStart.getTime()),
                            FORMAT.format(mEnd.getTime()));
                    break;
                case COMPANY:
                    mFetcher.requestFinanceReportPerDay("-1", FORMAT.format(mStart.getTime()),
                            FORMAT.format(mEnd.getTime()));
                    break;
            }
        }
        return startloading;
    }

    @Override
    public void onData(Fetcher<DataWrapper<FinanceReportDays>> fetcher, DataWrapper<FinanceReportDays> data) {
        // dismiss() is skipped while mRefresh is set; any refresh view is completed either way.
        if (!mRefresh) dismiss();
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        if (fetcher == mFetcher) {
            if (data.data != null) {
                ArrayList<FinanceEntry> tmp = new ArrayList<>();
                for (FinanceReportPerDay obj : data.data.data) {
                    tmp.add(new FinanceEntry(obj));
                }
                List<FinanceEntry> list2 = perfect3MonthData(tmp);
                Collections.reverse(list2);
                // A refresh replaces the list; otherwise the new days are appended to those
                // already shown.
                if (mRefresh) this.list.clear();
                this.list.addAll(list2);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Walks day by day from mStart up to, but not including, mEnd, and expects entries in
     * ascending end order. It adds a blank entry (start and end on that day) for each day before
     * the current entry's end, and adds the real entry on the first day not before that end. For
     * example, days 1 to 4 with one entry ending on day 2 give blank day 1, the entry, then blank
     * day 3. With no entries, every day is blank.
     */
    private List<FinanceEntry> perfect3MonthData(ArrayList<FinanceEntry> tmp) {
        List<FinanceEntry> list = new ArrayList<>();
        Iterator<FinanceEntry> iterator = tmp.iterator();
        FinanceEntry entry = null;
        Calendar end = mEnd;
        if (iterator.hasNext()) {
            entry = iterator.next();
            end = entry.end;
        }
        Calendar tmpS = (Calendar) mStart.clone();
        while (tmpS.before(mEnd)) {
            if (tmpS.before(end)) {
                list.add(new FinanceEntry((Calendar) tmpS.clone(), (Calendar) tmpS.clone()));
            } else if (entry != null) {
                list.add(entry);
                if (iterator.hasNext()) {
                    entry = iterator.next();
                    end = entry.end;
                } else {
                    end = mEnd;
                }
            }
            tmpS.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }
}
