/*
 * Loads the per-day appointment report for the chosen clinic or company and feeds it to the date
 * chart inherited from ChartViewWithDateCategoryChoose. requestData lets the base class decide
 * whether to fetch, then asks AppointmentReportFetcher for the mStart to mEnd range. onData wraps
 * each day in an AppointmentEntry, fills days without data with empty entries and reverses the day
 * order. It then replaces the shared list or appends to it, depending on mRefresh.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;

import cn.zenrorel.eky.fragment.reports.obj.AppointmentEntry;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.report.AppointmentReportDays;
import cn.zenrorel.service.bean.report.AppointmentReportPerDay;
import cn.zenrorel.service.fetcher.report.AppointmentReportFetcher;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 预约报表
 * */

public class AppointmentReportChartViewWithDateCategoryChoose extends ChartViewWithDateCategoryChoose implements Fetcher.View<DataWrapper<AppointmentReportDays>> {
    /**
     * Only the (Context, ObjectObj) constructor creates the fetcher, which is why attach and
     * detach check it for null.
     */
    private AppointmentReportFetcher mFetcher;

    public AppointmentReportChartViewWithDateCategoryChoose(Context context) {
        super(context);
    }

    public AppointmentReportChartViewWithDateCategoryChoose(Context context, ObjectObj objectObj) {
        super(context, objectObj);
        mOperateType = OperateType.APPOINTMENT;

        mFetcher = new AppointmentReportFetcher(context);

        initChartViews();
    }

    public AppointmentReportChartViewWithDateCategoryChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
    protected boolean requestData(boolean isRefresh) {
        // The base class decides whether a request should go out, and the same flag is returned to
        // the caller.
        boolean shouldContinue = super.requestData(isRefresh);

        if(shouldContinue){
            switch (mObjectObj.type){
                case CLINIC:
                    mFetcher.requestAppointmentReportPerDay(mObjectObj.id, FORMAT.format(mStart.getTime()), FORMAT.format(mEnd.getTime()));
                    break;
                case COMPANY:
                    mFetcher.requestAppointmentReportPerDay("-1", FORMAT.format(mStart.getTime()), FORMAT.format(mEnd.getTime()));
                    break;
            }
        }

        return shouldContinue;
    }

    @Override
    public void onData(Fetcher<DataWrapper<AppointmentReportDays>> fetcher, DataWrapper<AppointmentReportDays> data) {
        // Only a non-refresh load calls dismiss(); the refresh view, when there is one, is
        // completed either way.
        if(!mRefresh){
            dismiss();
        }

        if(refreshView!=null){
            refreshView.onRefreshComplete();
        }

        if (fetcher == mFetcher) {
            if (data.data != null) {
                ArrayList<AppointmentEntry> preProcessedList=new ArrayList<>();
                for(AppointmentReportPerDay per: data.data.data){
                    preProcessedList.add(new AppointmentEntry(per));
                }
                // Gaps are filled before reversing, because the fill walks the days forward from
                // mStart.
                List<AppointmentEntry> list = perfect3MonthData(preProcessedList);
                Collections.reverse(list);

                // A refresh replaces the list; any other load appends the new days after the
                // existing ones.
                if(mRefresh){
                    this.list.clear();
                }

                this.list.addAll(list);

                notifyDataSetChanged();
            }
        }
    }

    /**
     * 按天遍历 mStart 到 mEnd，没有数据的日期补一个空条目
     * */

    private List<AppointmentEntry> perfect3MonthData(ArrayList<AppointmentEntry> preProcessedList) {

        // Walks m one day at a time from mStart up to, but not including, mEnd, while end holds
        // the end date of the next unused server entry. Each day before that end gets an empty
        // entry of its own. The day that reaches it gets the server entry, and end moves to the
        // next entry, or to mEnd once none are left. Example, with equal times of day: mStart day
        // 1, mEnd day 5 and one entry ending day 3 give empty 1, empty 2, the entry, empty 4. The
        // server list must be in ascending date order.
        List<AppointmentEntry> res=new ArrayList<>();
        Iterator<AppointmentEntry> iterator = preProcessedList.iterator();
        AppointmentEntry entry=null;
        Calendar end;
        if(iterator.hasNext()){
            entry=iterator.next();
            end=entry.end;
        }else {
            // With no server data, end is mEnd, so every day in the range becomes an empty entry.
            end=mEnd;
        }
        Calendar m=(Calendar) mStart.clone();
        while (m.before(mEnd)){
            if(m.before(end)){
                res.add(new AppointmentEntry((Calendar) m.clone(), (Calendar) m.clone()));
            }else {
                if(entry!=null){
                    res.add(entry);
                    if(iterator.hasNext()){
                        entry=iterator.next();
                        end=entry.end;
                    }else {
                        end=mEnd;
                    }
                }
            }

            m.add(Calendar.DAY_OF_YEAR, 1);
        }

        return res;
    }

}
