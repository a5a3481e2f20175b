/*
 * Hosts a ChartView and acts as its pull-to-refresh listener, working out the date window of each
 * data request and showing a loading dialog while it runs. requestData moves a window covering the
 * two previous calendar months plus the end month up to the end date: a refresh ends tomorrow,
 * while a pull-down or ChartView's arrow reaching the last bar ends where the previous window
 * began. notifyDataSetChanged hands list to ChartView.setData, and a DismissEvent on the EventBus
 * closes the dialog while this view is attached. Only the constructor taking an ObjectObj inflates
 * the layout and creates the dialog and ChartView.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.ptr.PullToRefreshBase;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.DateCategory;
import cn.zenrorel.eky.fragment.reports.obj.Entry;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.bean.Option;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.service.util.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChartViewWithDateCategoryChoose extends LinearLayout
        implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{

    protected static final SimpleDateFormat FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    protected OperateType mOperateType;
    protected ObjectObj mObjectObj;
    protected MyDialog mDialog;

    /**
     * Starts at now and afterwards holds the first day of the last requested window, which the
     * next older-data request uses as its end.
     */
    protected Calendar mStart = CalendarUtil.getChinaCalendar();
    protected Calendar mEnd;
    protected List<Entry> list = new ArrayList<>();
    protected PullToRefreshBase<RecyclerView> refreshView;
    private DateCategory mCurrentDateCategory = DateCategory.DAY;
    // 可见日期天数限制
    private boolean isLimit = false;
    /**
     * Same thresholds as ChartView computes; requestData checks the one for mCurrentDateCategory.
     */
    private Calendar dayThreshold;
    private Calendar weekThreshold;
    private Calendar monthThreshold;
    // 本次请求是刷新（向前增长），还是加载更多（向后滑动）
    protected boolean mRefresh = true;
    private boolean isAttached = false;

    protected ChartView mChartView;

    /**
     * This and the AttributeSet constructor leave mDialog, mChartView and the thresholds unset.
     */
    public ChartViewWithDateCategoryChoose(Context context) {
        super(context);
    }

    public ChartViewWithDateCategoryChoose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartViewWithDateCategoryChoose(Context context, ObjectObj object) {
        super(context);
        mDialog = new MyDialog(context);

        this.mObjectObj = object;

        int reportDayCount = 0;
        Role mainRole = Session.getInstance(context).getProvider().getUser().getMainRole();
        Option option = mainRole == null ? null : mainRole.option;
        if (option != null) {
            isLimit = option.isReportDayLimited;
            reportDayCount = option.reportDayCount;
        }

        dayThreshold = CalendarUtil.getChinaCalendar();
        dayThreshold.add(Calendar.DAY_OF_YEAR, 1 - reportDayCount);

        weekThreshold = (Calendar) dayThreshold.clone();
        weekThreshold.set(Calendar.DAY_OF_WEEK, 2);

        monthThreshold = (Calendar) dayThreshold.clone();
        monthThreshold.set(Calendar.DAY_OF_MONTH, 1);

        LayoutInflater.from(context).inflate(R.layout.layout_chartview_with_date_category_choose, this);

        FrameLayout mFlChartContainer = findViewById(R.id.fl_chart_container);
        mChartView = new ChartView(context);
        mFlChartContainer.addView(mChartView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * mOperateType must be set first, because ChartView.initConfig switches on it and a switch on
     * a null enum throws NullPointerException.
     */
    protected void initChartViews() {
        mChartView.initConfig(this, mObjectObj, mOperateType);
    }


    /**
     * No load-more in this direction; older data comes through pull-down instead.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // 没有加载更多
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Kept so a request rejected by the limit can end this refresh indicator.
        this.refreshView = refreshView;
        requestData(false);
    }

    protected boolean requestData(boolean refresh) {
        this.mRefresh = refresh;
        // 刷新时从明天开始，加载更多时从上次的起始日期开始
        Calendar end = mRefresh? CalendarUtil.getChinaCalendar() :(Calendar) mStart.clone();
        if (mRefresh) {
            end.add(Calendar.DAY_OF_YEAR, 1);
        }
        // 超出可见范围
        if (isLimit) {
            Calendar t = dayThreshold;
            switch (mCurrentDateCategory) {
                case DAY:
                default:
                    t = dayThreshold;
                    break;
                case WEEK:
                    t = weekThreshold;
                    break;
                case MONTH:
                    t = monthThreshold;
                    break;
            }
            // With WEEK, a request whose end is not after that week's Monday threshold is rejected
            // and the window stays unchanged.
            if (!end.after(t)) {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                ToastUtil.setToast("已达可见日期上限");
                return false;
            }
        }
        mEnd = end;
        mStart = (Calendar) mEnd.clone();
        // 按自然月来请求，起始日期取月初
        mStart.add(Calendar.MONTH, -2);
        mStart.set(Calendar.DAY_OF_MONTH, 1);
        loading();

        return true;
    }

    protected void loading() {
        mDialog.show();
    }

    protected void dismiss() {
        mDialog.dismiss();
    }

    protected void notifyDataSetChanged() {
        mChartView.setData(list);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscription lives only while attached, so DismissEvents posted while detached leave the
        // dialog open.
        EventBus.getDefault().register(this);
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        isAttached = false;
    }

    @Subscribe
    public void onDismissEvent(DismissEvent event) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Scrolls back, resets the chart for the new object and reloads from tomorrow, but only while
     * attached.
     */
    public void dispatchObject(ObjectObj obj) {
        scrollTo(0, 0);
        this.mObjectObj = obj;
        mChartView.dispatchObject(mObjectObj);
        if (isAttached) {
            requestData(true);
        }
    }

    /**
     * Without a ChartView the category is not stored either, so requestData keeps checking the old
     * threshold.
     */
    public void dispatchDateCategory(DateCategory category) {
        if (mChartView != null) {
            this.mCurrentDateCategory = category;
            mChartView.selectDateCategory(category);
        }
    }

}
