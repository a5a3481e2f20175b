/*
 * Shows a horizontally scrolling bar chart of ComplexEntry values, one bar per day, week or month,
 * and keeps the bar under the screen centre selected. setData builds the three lists, summing
 * consecutive entries per week or month and, when the user's role option limits reporting,
 * dropping entries older than thresholds set in the constructor; it also stores each list's maxima
 * for bar heights. Scrolling, the arrow buttons and taps all go through findNearestViewItem and
 * checkSelected, which recentre the bar and pass the chosen entry to the AchievementDetailView.
 * initConfig must run before data arrives, because selection and updateBarChart use the detail
 * view it stores.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ptr.PullToRefreshBase;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.ComplexEntry;
import cn.zenrorel.eky.fragment.reports.obj.DateCategory;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.service.bean.Option;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This is report view of achievement.
 * Will draw a bar chart on this view.
 */

public class ComplexChartView extends RelativeLayout {

    ReportPullToRefreshRecyclerView mPtrRecyclerView;
    RecyclerView mRecyclerView;
    PullToRefreshBase.OnRefreshListener2<RecyclerView> mRefreshListener2;

    private MyAdapter mMyAdapter;

    private ComplexEntry mDayMax, mWeekMax, mMonthMax;
    private ObjectObj mObjectObj;

    private DateCategory mDateCategory = DateCategory.DAY;

    /**
     * Adapter position of the selected bar; 1 is the first entry, because position 0 is a spacer.
     */
    private int mSelectedPos = 1;
    private List<ComplexEntry> dayList = new ArrayList<>();
    private List<ComplexEntry> weekList = new ArrayList<>();
    private List<ComplexEntry> monthList = new ArrayList<>();

    /**
     * Set only by initConfig; selection and updateBarChart dereference it.
     */
    private AchievementDetailView mDetailView;
    /**
     * Display width, not view width, so the centring math assumes this view spans the whole
     * screen.
     */
    private int mScreenWidth;

    //记录当前报表是否只能查看最近若干天的数据
    private boolean isLimit = false;

    /**
     * The earliest dates kept per category when isLimit is set; entries ending before them are
     * dropped in mergeData.
     */
    private Calendar dayThreshold;
    private Calendar weekThreshold;
    private Calendar monthThreshold;


    //Controls the barchart，whether which is Planning or Actual.
    private boolean isShawPlan = true;


    public ComplexChartView(Context context) {
        this(context, null);
    }

    public ComplexChartView(Context context, AttributeSet attr) {
        super(context, attr);
        mScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Stays 0 when the role has no option, which puts dayThreshold one day after today; that
        // only matters if isLimit is true.
        int dayLimitedCount = 0;
        Role mainRole = Session.getInstance(context).getProvider().getUser().getMainRole();
        Option option = mainRole == null ? null : mainRole.option;
        if (option != null) {
            isLimit = option.isReportDayLimited;
            dayLimitedCount = option.reportDayCount;
        }

        Calendar today = CalendarUtil.getChinaCalendar();
        dayThreshold = today;
        // Keeps the last dayLimitedCount days including today: with a count of 7, the threshold is
        // today minus 6 days.
        dayThreshold.add(Calendar.DAY_OF_YEAR, -dayLimitedCount + 1);
        weekThreshold = (Calendar) dayThreshold.clone();
        // Moves the clone to the Monday of that calendar week, so weekly data starts on a whole
        // week.
        weekThreshold.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monthThreshold = (Calendar) dayThreshold.clone();
        // The first day of the threshold's month, so the month it falls in is kept whole.
        monthThreshold.set(Calendar.DAY_OF_MONTH, 1);

        LayoutInflater.from(context).inflate(R.layout.layout_complex_chart_view, this);

        initView(this);
    }


    protected void initView(View root) {

        mPtrRecyclerView = (ReportPullToRefreshRecyclerView) root.findViewById(R.id.recycler_view);
        mRecyclerView = mPtrRecyclerView.getRefreshableView();
        mRecyclerView.setBackgroundResource(R.drawable.shape_bg_common_gradient);
        // reverseLayout is true, so adapter position 0 sits at the right edge and higher positions
        // extend to the left.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Selection changes only once a scroll or fling has fully stopped, so intermediate
                // bars passing the centre are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View nearestItemView = findNearestViewItem(recyclerView);
                    if (nearestItemView != null)
                        checkSelected(nearestItemView);

                }
            }
        });
        // selectDateCategory replaces this adapter, which also resets the scroll position.
        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);


        findViewById(R.id.to_left).setOnClickListener(v -> {
            moveTo(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.to_right).setOnClickListener(v -> {
            moveTo(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void moveTo(int direction) {
        // Ignored while the user is dragging; during a settle the new scroll replaces the running
        // one.
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            // Direction 0 scrolls left by three 54dp bars, which with the reversed layout moves
            // toward higher positions.
            if (direction == 0)
                mRecyclerView.smoothScrollBy(DimenUtils.dip2px(getContext(), 54) * -3, 0);
            else
                mRecyclerView.smoothScrollBy(DimenUtils.dip2px(getContext(), 54) * 3, 0);

            // Read right after smoothScrollBy starts, so this is still the bar centred before the
            // move.
            View child = findNearestViewItem(mRecyclerView);
            if (child == null)
                return;
            int index = mRecyclerView.getChildAdapterPosition(child);
            // Entries occupy positions 1 to size, so this fires when the last entry or the
            // trailing spacer is centred and asks the listener for more data.
            if (index >= getEntryList().size() && mRefreshListener2 != null) {
                //下拉刷新的一般流程
                mRefreshListener2.onPullDownToRefresh(mPtrRecyclerView);
            }
        }
    }

    @Nullable
    private View findNearestViewItem(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Starts the search at the middle of the completely visible positions.
        int childCount = (layoutManager.findFirstCompletelyVisibleItemPosition() + layoutManager.findLastCompletelyVisibleItemPosition()) / 2;
        while (true) {
            View child = layoutManager.findViewByPosition(childCount);
            if (child == null)
                return null;
            // A child spans the centre when its right edge is at or past the midpoint and its left
            // edge is before it.
            if (child.getRight() >= mScreenWidth / 2 && child.getLeft() < mScreenWidth / 2) {
                return child;
            }
            // A child left of the centre means the target lies to its right, which in the reversed
            // layout is a lower position.
            if (child.getRight() < mScreenWidth / 2)
                childCount--;
            else
                childCount++;
        }
    }

    /**
     * Must be called before setData, selectDateCategory or updateBarChart, which all reach
     * mDetailView.
     */
    public void initConfig(PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener2, ObjectObj obj, AchievementDetailView detailView) {
        mRefreshListener2 = refreshListener2;
        mPtrRecyclerView.setOnRefreshListener(mRefreshListener2);

        mObjectObj = obj;
        mDetailView = detailView;
    }

    /**
     * Only stores the object; the detail view receives it on the next selection.
     */
    public void dispatchObject(ObjectObj obj) {
        mObjectObj = obj;
    }

    public void selectDateCategory(DateCategory dateCategory) {
        mDateCategory = dateCategory;
        // Resets to the first entry and rebuilds the adapter so the chart starts from the right
        // edge for the new category.
        mSelectedPos = 1;
        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        onChartItemSelected(mSelectedPos);
    }

    /**
     * Initialize the barchart depends on the {@link #mDateCategory}
     *
     * @see DateCategory
     */
    public void setData(List<ComplexEntry> list) {
        // All three lists are rebuilt on each call, so switching category later needs no new data.
        dayList = mergeData(list, DateCategory.DAY);
        weekList = mergeData(list, DateCategory.WEEK);
        monthList = mergeData(list, DateCategory.MONTH);
        // These maxima scale every bar height in onBindViewHolder.
        mDayMax = set(dayList);
        mWeekMax = set(weekList);
        mMonthMax = set(monthList);
        mMyAdapter.notifyDataSetChanged();
        // Passes true so the detail view knows the data changed; mSelectedPos is kept, not reset.
        onChartItemSelected(mSelectedPos, true);
    }

    /**
     * The maximum y and maximum y1 are taken separately and may come from different entries.
     * An empty list gives a zero maximum for both values.
     */
    private ComplexEntry set(List<ComplexEntry> dayList) {
        if (ListUtils.isEmpty(dayList))
            return new ComplexEntry(0, 0);
        return new ComplexEntry(Collections.max(dayList, new Comparator<ComplexEntry>() {
            @Override
            public int compare(ComplexEntry o1, ComplexEntry o2) {
                return o1.y - o2.y;
            }
        }).y, Collections.max(dayList, new Comparator<ComplexEntry>() {
            @Override
            public int compare(ComplexEntry o1, ComplexEntry o2) {
                return o1.y1 - o2.y1;
            }
        }).y1);
    }

    /**
     * Only the bar heights and the detail view change; the lists and the selection stay as they
     * are.
     */
    public void updateBarChart(boolean isShawPlan) {
        this.isShawPlan = isShawPlan;
        mMyAdapter.notifyDataSetChanged();
        mDetailView.updateDetail(isShawPlan);
    }


    /**
     * merge the list by the given date category
     */
    private List<ComplexEntry> mergeData(List<ComplexEntry> rawData, DateCategory dateCategory) {
        List<ComplexEntry> mergedData;
        switch (dateCategory) {
            case DAY:
                // With the limit off, the day list is the same list object as rawData, not a copy.
                if (isLimit) {
                    mergedData = new ArrayList<>();
                    for (ComplexEntry entry : rawData) {
                        if (!entry.end.before(dayThreshold))
                            mergedData.add(entry);
                    }
                } else {
                    // The entries are shared, but WEEK and MONTH buckets are new objects and do
                    // not change them.
                    mergedData = rawData;
                }
                return mergedData;
            case WEEK:
                mergedData = new ArrayList<>();
                for (ComplexEntry entry : rawData) {
                    // Stops at the first entry older than the threshold, so it matches the DAY
                    // filter only when rawData runs newest first.
                    if (isLimit && entry.end.before(weekThreshold))
                        break;
                    // Each new bucket starts as a copy of one entry with start and end both set to
                    // that entry's end date.
                    if (mergedData.isEmpty())
                        mergedData.add(new ComplexEntry(entry.end, entry.end, entry.y, entry.y1));
                    else {
                        ComplexEntry lastEntry = mergedData.get(mergedData.size() - 1);
                        // Compares only with the newest bucket, so only consecutive entries of the
                        // same week number are merged.
                        if (lastEntry.end.get(Calendar.WEEK_OF_YEAR) == entry.end.get(Calendar.WEEK_OF_YEAR)) {
                            // end stays the first date seen; start moves to each later entry,
                            // which is the earliest day when input runs newest first. Example: Wed
                            // 2, Tue 3, Mon 5 become one bucket from Mon to Wed with y 10.
                            lastEntry.start = entry.end;
                            lastEntry.y += entry.y;
                            lastEntry.y1 += entry.y1;
                        } else {
                            mergedData.add(new ComplexEntry(entry.end, entry.end, entry.y, entry.y1));
                        }
                    }
                }
                break;
            case MONTH:
                mergedData = new ArrayList<>();
                for (ComplexEntry entry : rawData) {
                    // Same early stop and newest-first assumption as the week case.
                    if (isLimit && entry.end.before(monthThreshold))
                        break;
                    if (mergedData.isEmpty())
                        mergedData.add(new ComplexEntry(entry.end, entry.end, entry.y, entry.y1));
                    else {
                        ComplexEntry lastEntry = mergedData.get(mergedData.size() - 1);
                        // Groups by month number alone, merging only consecutive entries.
                        if (lastEntry.end.get(Calendar.MONTH) == entry.end.get(Calendar.MONTH)) {
                            lastEntry.start = entry.end;
                            lastEntry.y += entry.y;
                            lastEntry.y1 += entry.y1;
                        } else {
                            mergedData.add(new ComplexEntry(entry.end, entry.end, entry.y, entry.y1));
                        }
                    }
                }
                break;
            // Not reached for the three categories above; it returns the raw list unchanged.
            default:
                mergedData = rawData;
                break;
        }
        return mergedData;
    }

    /**
     * Called from the scroll listener when a scroll ends and from bar taps.
     */
    private void checkSelected(View view) {
        //兼容不小心拖到listView边缘又返回中间的操作,这边不可以返回,并重新居中
        if (mSelectedPos != mRecyclerView.getChildAdapterPosition(view)) {
            mSelectedPos = mRecyclerView.getChildAdapterPosition(view);
            // Distance from the bar's centre to the screen centre. Example: screen 1080, left 600,
            // a 54dp bar of 162px gives 600 + 81 - 540 = 141px right.
            mRecyclerView.smoothScrollBy(view.getLeft() + DimenUtils.dip2px(getContext(), 54) / 2 - mScreenWidth / 2, 0);
            // Rebinds all bars so only the new position shows as selected.
            mMyAdapter.notifyDataSetChanged();
            onChartItemSelected(mSelectedPos);
        } else {
            // Same bar again, for example after dragging off and back, so it is only recentred and
            // no callback fires.
            mRecyclerView.smoothScrollBy(view.getLeft() + DimenUtils.dip2px(getContext(), 54) / 2 - mScreenWidth / 2, 0);
        }
    }

    /**
     * When select one item,perform according call back
     *
     * @param targetIndex the new selected index
     */
    private void onChartItemSelected(int targetIndex) {
        onChartItemSelected(targetIndex, false);
    }

    private void onChartItemSelected(int targetIndex, boolean isDataChanged) {
        // targetIndex is an adapter position, so 1 maps to the first entry past the leading
        // spacer. Nothing is selected while the current list is empty; new data still ends the
        // loading, as the detail view would.
        if (ListUtils.isEmpty(getEntryList())) {
            if (isDataChanged)
                EventBus.getDefault().post(new DismissEvent());
            return;
        }
        // targetIndex must be at most the list size, or get throws.
        ComplexEntry entry = getEntryList().get(targetIndex - 1);
        mDetailView.setData(entry, mObjectObj, isDataChanged);
    }

    /**
     * Returns the list for the current category by reference; the new list is used only if
     * mDateCategory matches no case.
     */
    private List<ComplexEntry> getEntryList() {
        List<ComplexEntry> entry = new ArrayList<>();
        switch (mDateCategory) {
            case DAY: {
                entry = dayList;
                break;
            }
            case WEEK: {
                entry = weekList;
                break;
            }
            case MONTH: {
                entry = monthList;
                break;
            }
        }
        return entry;
    }

    /**
     * Called only from binding, which needs a non-empty list, so setData has already set these
     * maxima.
     */
    private ComplexEntry getMaxEntry() {
        ComplexEntry entry = new ComplexEntry(1, 1);
        switch (mDateCategory) {
            case DAY:
                entry = mDayMax;
                break;
            case WEEK:
                entry = mWeekMax;
                break;
            case MONTH:
                entry = mMonthMax;
                break;
        }
        // Changes the stored maximum itself; a 1 avoids division by zero when every value is 0.
        if (entry.y == 0) entry.y = 1;
        if (entry.y1 == 0) entry.y1 = 1;
        return entry;
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 is an entry bar 54dp wide; type 0 is a spacer.
            if (viewType == 1) {
                ChartItem view = new ChartItem(getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(DimenUtils.dip2px(getContext(), 54), ViewGroup.LayoutParams.MATCH_PARENT));
                return new MyViewHolder(view);
            } else {
                View view = new View(parent.getContext());
                // Each spacer is (screen width - 54dp) / 2 wide, so the first and last bars can
                // scroll to the exact centre.
                view.setLayoutParams(new RecyclerView.LayoutParams((mScreenWidth - DimenUtils.dip2px(getContext(), 54)) / 2, -1));
                return new RecyclerView.ViewHolder(view) {
                };
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                // Shifts past the leading spacer: position 1 shows entry 0.
                ComplexEntry entry = getEntryList().get(position - 1);
                ((MyViewHolder) holder).mTvDate.setText(ValueFormatter.getDateFormatString(entry, mDateCategory));
                // Integer percentage of the current category's maximum. Example: 200 of 400 gives
                // 50, while 3 of 400 gives 0.
                int percent = ((isShawPlan ? entry.y : entry.y1) * 100) / getMaxEntry().get(isShawPlan);
                // A nonzero value that rounds down to 0, such as 3 of 400, is raised to 1 so its
                // bar stays visible.
                percent = (isShawPlan ? entry.y : entry.y1) != 0 && percent == 0 ? 1 : percent;
                ((MyViewHolder) holder).mBarChart.setPercentHeight(percent);

                holder.itemView.setSelected(position == mSelectedPos);
            }
        }

        @Override
        public int getItemCount() {
            // An empty list shows nothing, not even the two spacers; otherwise the spacers bracket
            // the entries.
            return ListUtils.isEmpty(getEntryList()) ? 0 : getEntryList().size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 1 to size are entries; 0 and size + 1 are the spacers.
            if (position > 0 && position < getEntryList().size() + 1) {
                return 1;
            } else {
                return 0;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView mTvDate;
            VariableHeightView mBarChart;

            MyViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
                mBarChart = (VariableHeightView) itemView.findViewById(R.id.bar_chart);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap goes through the same path as a finished scroll: select the bar if it is
                // new, then centre it.
                checkSelected(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

}
