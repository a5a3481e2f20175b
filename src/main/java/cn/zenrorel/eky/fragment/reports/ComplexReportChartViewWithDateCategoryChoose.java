/*
 * Shows a scrollable complex report with a date-category tab row, a chart, a second tab row and a
 * detail view, loading data in windows of roughly three months. The ObjectObj constructor reads
 * role, job and report-day limits from Session to fix the office id and the earliest visible
 * dates. It then inflates the layout, builds the tabs and gives the chart the detail view.
 * requestData computes a window and asks ComplexReportFetcher. onData fills missing days, orders
 * them newest first, and replaces or extends mList before pushing it to the chart. Attaching
 * registers with EventBus and the fetcher, and detaching undoes both.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ptr.PullToRefreshBase;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.ComplexEntry;
import cn.zenrorel.eky.fragment.reports.obj.DateCategory;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Option;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.report.ComplexReportDays;
import cn.zenrorel.service.bean.report.ComplexReportPerDay;
import cn.zenrorel.service.fetcher.report.ComplexReportFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ComplexReportChartViewWithDateCategoryChoose extends ScrollView implements Fetcher.View<DataWrapper<ComplexReportDays>>, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Shared by every instance; turns the window bounds into year-month-day strings for the
     * fetcher.
     */
    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Tab labels whose indexes match the DateCategory at the same index in mDateCategories, which
     * the date tab listener relies on.
     */
    private static String[] mDateCategoryStrings = {"日", "周", "月"};

    private DateCategory[] mDateCategories = {DateCategory.DAY, DateCategory.WEEK, DateCategory.MONTH};

    private DateCategory mCurrentDateCategory = DateCategory.DAY;

    /**
     * Set to -1 when the user has role 0 and a job other than Other, otherwise to the current
     * office's id; only PERSONAL requests send it.
     */
    private long officeId;
    private boolean isLimit = false;
    /**
     * Earliest dates a window end may reach for each category when isLimit is set; requestData
     * compares against them.
     */
    private Calendar dayThreshold, weekThreshold, monthThreshold;
    private MyDialog myDialog;

    protected PullToRefreshBase<RecyclerView> refreshView;

    protected List<ComplexEntry> mList = new ArrayList<>();
    /**
     * True when the last request started from today; onData uses it to decide whether to clear
     * mList and whether to dismiss the dialog.
     */
    protected boolean mRefresh = true;
    /**
     * Bounds of the last accepted window; mStart becomes the end of the next, earlier window on a
     * pull.
     */
    protected Calendar mStart, mEnd;

    private ObjectObj mObjectObj;

    private ComplexReportFetcher mFetcher;

    public ComplexReportChartViewWithDateCategoryChoose(Context context) {
        super(context);
    }

    public ComplexReportChartViewWithDateCategoryChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComplexReportChartViewWithDateCategoryChoose(Context context, ObjectObj objectObj) {
        super(context);

        Session session = Session.getInstance(context);
        boolean roleable = session.getSassUser().getRole() == 0;

        JobHelper.Job job = JobHelper.getJob(context);
        officeId = (job != JobHelper.Job.Other && roleable) ? -1 :
                session.getCurrentOffice().getId();

        Role mainRole = Session.getInstance(context).getProvider().getUser().getMainRole();
        Option o = mainRole == null ? null : mainRole.option;
        // Stays 0 when there is no Option, and isLimit then stays false, so the thresholds below
        // are never consulted.
        int interval = 0;
        if (o != null) {
            isLimit = o.isReportDayLimited;
            interval = o.reportDayCount;
        }

        dayThreshold = CalendarUtil.getChinaCalendar();
        // Example: with interval 30 and today 30 April, dayThreshold becomes 1 April, the first of
        // the last 30 days.
        dayThreshold.add(Calendar.DAY_OF_YEAR, -interval + 1);

        weekThreshold = (Calendar) dayThreshold.clone();
        // Moves to the Monday of that week as the calendar defines weeks; monthThreshold below
        // moves to the 1st of the same month.
        weekThreshold.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        monthThreshold = (Calendar) dayThreshold.clone();
        monthThreshold.set(Calendar.DAY_OF_MONTH, 1);

        myDialog = new MyDialog(getContext());

        this.mObjectObj = objectObj;

        setFillViewport(false);
        mFetcher = new ComplexReportFetcher(context);
        setFillViewport(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_complex_chartview_with_date_category_choose, this);
        // Binding has to follow inflation so the @Bind fields can find their views in the inflated
        // layout.
        ButterKnife.bind(this, this);

        for (String dateCategoryString : mDateCategoryStrings) {
            mDateTabLayout.addTab(mDateTabLayout.newTab().setText(dateCategoryString));
        }
        mDateTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // mChartView is only assigned further down in this constructor, so the guard skips
                // any selection made before it exists.
                if (mChartView != null) {
                    mCurrentDateCategory = mDateCategories[tab.getPosition()];
                    mChartView.selectDateCategory(mCurrentDateCategory);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTabLayout.addTab(mTabLayout.newTab().setText("应收总额"));
        mTabLayout.addTab(mTabLayout.newTab().setText("实收总额"));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 passes true and position 1 passes false to the chart.
                mChartView.updateBarChart(tab.getPosition() == 0);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mChartView = new ComplexChartView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFlChartContainer.addView(mChartView, layoutParams);

        AchievementDetailView achievementDetailView = new AchievementDetailView(context);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFlDetailContainer.addView(achievementDetailView, layoutParams1);

        // Runs after both child views are in their containers and gives the chart this view, the
        // current object and the detail view.
        mChartView.initConfig(this, mObjectObj, achievementDetailView);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Mirrors onAttachedToWindow so that neither EventBus nor the fetcher keeps delivering to
        // a detached view.
        EventBus.getDefault().unregister(this);
        mFetcher.takeView(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
        mFetcher.takeView(this);
    }

    /**
     * A refresh ends the window at tomorrow so that today is included; otherwise the window ends
     * at the previous mStart and moves back in time. Example: a refresh on 15 March gives end 16
     * March and start 1 January; the next pull gives end 1 January and start 1 November.
     */
    protected void requestData(boolean refresh) {
        mRefresh = refresh;
        Calendar end;
        if (mRefresh) {
            end = CalendarUtil.getChinaCalendar();
            end.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            // Requires an earlier request to have set mStart.
            end = (Calendar) mStart.clone();
        }

        if (isLimit) {
            Calendar threshold;
            // The limit used depends on the selected date category, and the default falls back to
            // the day threshold.
            switch (mCurrentDateCategory) {
                case DAY:
                    threshold = dayThreshold;
                    break;
                case WEEK:
                    threshold = weekThreshold;
                    break;
                case MONTH:
                    threshold = monthThreshold;
                    break;
                default:
                    threshold = dayThreshold;
                    break;
            }

            // Stops once the window end is no later than the category's limit, and still completes
            // the pull indicator when a pull started it.
            if (!end.after(threshold)) {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                ToastUtil.setToast("已达可见日期上限");
                return;
            }
        }

        // mEnd and mStart change only after the limit check passes, so a blocked request keeps the
        // previous window.
        mEnd = end;
        mStart = (Calendar) mEnd.clone();
        mStart.add(Calendar.MONTH, -2);
        mStart.set(Calendar.DAY_OF_MONTH, 1);

        // With no object nothing is fetched and the loading dialog is not shown.
        if (mObjectObj != null) {
            loading();
            switch (mObjectObj.type) {
                case PERSONAL:
                    // PERSONAL sends officeId, the person's id and job name. CLINIC sends the
                    // object's id in the first position with "0" and an empty job, and COMPANY
                    // sends "-1" there.
                    mFetcher.requestComplexReportPerDay(String.valueOf(officeId), mObjectObj.id,
                            getJobEnglish(mObjectObj.job), FORMAT.format
                                    (mStart.getTime()), FORMAT.format(mEnd.getTime()));
                    break;
                case CLINIC:
                    mFetcher.requestComplexReportPerDay(mObjectObj.id, "0",
                            "", FORMAT.format
                                    (mStart.getTime()), FORMAT.format(mEnd.getTime()));
                    break;
                case COMPANY:
                    mFetcher.requestComplexReportPerDay("-1", "0",
                            "", FORMAT.format
                                    (mStart.getTime()), FORMAT.format(mEnd.getTime()));
                    break;
            }
        }
    }

    /**
     * Maps the job to the name the fetcher receives; any job not listed, such as Other, yields an
     * empty string.
     */
    private String getJobEnglish(JobHelper.Job job) {
        String result = "";
        switch (job) {
            case Doctor:
                result = "doctor";
                break;
            case Nurse:
                result = "nurse";
                break;
            case Doctor_Assistant:
                result = "assistant";
                break;
            case Counselor:
                result = "consult";
                break;
        }
        return result;
    }

    protected void loading() {
        myDialog.show();
    }

    protected void dismissLoading() {
        myDialog.dismiss();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Kept so that onData and a blocked requestData can complete the pull indicator; a pull
        // loads the window just before the current one.
        this.refreshView = refreshView;
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onData(Fetcher<DataWrapper<ComplexReportDays>> source, DataWrapper<ComplexReportDays> data) {
        // Only non-refresh loads close the dialog here; onDismissEvent also closes it whenever it
        // is showing.
        if (!mRefresh) {
            dismissLoading();
        }
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }

        // A response from another fetcher, or one without a payload, only completes the
        // indicators.
        if (source == mFetcher && data.data != null) {
            ArrayList<ComplexEntry> dataList = new ArrayList<>();
            for (ComplexReportPerDay reportPerDay : data.data.data) {
                dataList.add(new ComplexEntry(reportPerDay));
            }
            // perfect3MonthData consumes entries oldest first, and the reverse below then puts the
            // newest day at the front.
            List<ComplexEntry> fillDetailList = perfect3MonthData(dataList);

            Collections.reverse(fillDetailList);

            // A refresh replaces the list, while a pull appends the older window after the newer
            // entries already held.
            if (mRefresh) {
                mList.clear();
            }

            mList.addAll(fillDetailList);

            notifyDataSetChanged();
        }
    }

    protected void notifyDataSetChanged() {
        mChartView.setData(mList);
    }

    /**
     * Switches the report to another object by scrolling to the top, updating the chart and
     * reloading from today.
     */
    public void disPatchObject(ObjectObj obj) {
        scrollTo(0, 0);
        mObjectObj = obj;
        mChartView.dispatchObject(mObjectObj);
        requestData(true);
    }

    // Fills the days between mStart and mEnd that have no data with empty entries
    private List<ComplexEntry> perfect3MonthData(ArrayList<ComplexEntry> dataList) {
        List<ComplexEntry> fillDetailList = new ArrayList<>();

        // With an empty list nextDay stays mEnd, so every day in the window gets an empty entry.
        Calendar nextDay = mEnd;
        Iterator<ComplexEntry> iterator = dataList.iterator();
        ComplexEntry currentEntry = null;
        if (iterator.hasNext()) {
            currentEntry = iterator.next();
            nextDay = currentEntry.end;
        }

        Calendar staticDay = (Calendar) mStart.clone();

        while (staticDay.before(mEnd)) {
            if (staticDay.before(nextDay)) {
                fillDetailList.add(new ComplexEntry((Calendar) staticDay.clone(), (Calendar)
                        staticDay.clone()));
            } else {
                if (currentEntry != null) {
                    fillDetailList.add(currentEntry);
                    if (iterator.hasNext()) {
                        currentEntry = iterator.next();
                        nextDay = currentEntry.end;
                    } else {
                        // Once the last entry is placed, the remaining days are compared against
                        // mEnd and filled as empty.
                        nextDay = mEnd;
                    }
                }

            }

            staticDay.add(Calendar.DAY_OF_YEAR, 1);
        }

        return fillDetailList;
    }

    @Subscribe
    public void onScrollEvent(ScrollEvent event) {
        // Scrolls this view by the event's vertical offset; it arrives through the EventBus
        // registration made on attach.
        smoothScrollBy(0, event.dy);
    }

    @Subscribe
    public void onDismissEvent(DismissEvent event) {
        // Both checks let the event arrive harmlessly when no load is in progress.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    @Bind(R.id.fl_chart_container)
    FrameLayout mFlChartContainer;

    @Bind(R.id.fl_detail_container)
    FrameLayout mFlDetailContainer;

    /**
     * Created in code rather than bound, because the constructor builds it and adds it to
     * mFlChartContainer.
     */
    private ComplexChartView mChartView;

    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;

    @Bind(R.id.date_tabLayout)
    TabLayout mDateTabLayout;
}
