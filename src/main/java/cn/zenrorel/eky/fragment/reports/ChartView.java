/*
 * Draws a horizontally scrolling bar chart of report entries and keeps the bar under the screen's
 * center selected, passing that bar's entry to a detail view chosen by operate type. initConfig
 * must run first, since it stores the refresh listener and creates the detail view that
 * onChartItemSelected writes to. setData merges raw entries into day, week and month lists with
 * their maxima, and getEntryList and getMaxEntry pick the pair for mDateCategory, which MyAdapter
 * reads on every bind. When scrolling stops, the nearest bar is centered and selected; the arrow
 * buttons jump three bars and ask the refresh listener for more data at the last bar.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import cn.zenrorel.eky.fragment.reports.obj.AppointmentEntry;
import cn.zenrorel.eky.fragment.reports.obj.DateCategory;
import cn.zenrorel.eky.fragment.reports.obj.Entry;
import cn.zenrorel.eky.fragment.reports.obj.FinanceEntry;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.eky.fragment.reports.obj.PatientEntry;
import cn.zenrorel.service.bean.Option;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 支持按天/周/月切换，默认按天展示
 */
public class ChartView extends RelativeLayout {

    private MyAdapter mMyAdapter;
    BaseOperateView mOperateView;
    RecyclerView mRecyclerView;
    ReportPullToRefreshRecyclerView mPtrRecyclerView;
    FrameLayout mFlChartShowContent;
    PullToRefreshBase.OnRefreshListener2<RecyclerView> mRefreshListener2;

    private ObjectObj mObjectObj;
    private OperateType mOperateType;

    /**
     * Category whose list and maximum the adapter reads; only selectDateCategory changes it.
     */
    private DateCategory mDateCategory = DateCategory.DAY;

    /**
     * Adapter position of the selected bar, 1-based because position 0 is a spacer; the entry
     * index is mSelectedPos - 1, so 1 is the first entry, drawn at the right end by the reversed
     * layout.
     */
    private int mSelectedPos = 1;

    /**
     * Per-category lists built by mergeData; they start empty, so the adapter reports no items
     * before the first setData.
     */
    private List<Entry> dayList = new ArrayList<>();
    private List<Entry> weekList = new ArrayList<>();
    private List<Entry> monthList = new ArrayList<>();
    /**
     * Largest entry of each list by Entry's natural ordering, or null for an empty list; read
     * through getMaxEntry to scale bar heights.
     */
    private Entry mDayMax;
    private Entry mWeekMax;
    private Entry mMonthMax;

    /**
     * Earliest visible dates when isLimit is set, computed once in the constructor: a day
     * threshold, the Monday of its week and the first of its month.
     */
    private Calendar dayThreshold;
    private Calendar weekThreshold;
    private Calendar monthThreshold;

    /**
     * Stays false when the main role or its option is missing, so no date filtering happens then.
     */
    private boolean isLimit = false;
    /**
     * Maintained by the attach callbacks so selectDateCategory only pushes to the detail view
     * while this view is on screen.
     */
    private boolean isAttached = false;

    /**
     * Full display width in pixels; the centering code compares child left and right positions
     * against half of it, treating the list as starting at the screen's left edge.
     */
    private int mScreenWidth;

    // 是否展示空数据
    private boolean isShowEmpty;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        // With no option, reportDayCount stays 0, which makes dayThreshold tomorrow; that value is
        // only consulted when isLimit is true.
        int reportDayCount = 0;
        Role mainRole = Session.getInstance(context).getProvider().getUser().getMainRole();
        Option option = mainRole == null ? null : mainRole.option;
        if (option != null) {
            isLimit = option.isReportDayLimited;
            reportDayCount = option.reportDayCount;
        }

        dayThreshold = CalendarUtil.getChinaCalendar();
        // Going back reportDayCount - 1 days keeps today in range: with 30, the threshold is 29
        // days ago and 30 days stay visible.
        dayThreshold.add(Calendar.DAY_OF_YEAR, 1 - reportDayCount);

        weekThreshold = (Calendar) dayThreshold.clone();
        // Calendar.MONDAY is 2, so this moves to the Monday of the same calendar week; both clones
        // leave dayThreshold itself unchanged.
        weekThreshold.set(Calendar.DAY_OF_WEEK, 2);

        monthThreshold = (Calendar) dayThreshold.clone();
        monthThreshold.set(Calendar.DAY_OF_MONTH, 1);

        LayoutInflater.from(context).inflate(R.layout.layout_chart_view, this);
        initView(this);
    }

    protected void initView(View view) {
        mPtrRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView = mPtrRecyclerView.getRefreshableView();
        mRecyclerView.setBackgroundResource(R.drawable.shape_bg_common_gradient);
        mFlChartShowContent = view.findViewById(R.id.fl_chart_show_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A reversed horizontal layout puts adapter position 0 at the right edge, so the first
        // entry appears rightmost and higher positions extend to the left.
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Snapping and selection run once the drag or fling has stopped, not on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View nearestViewItem = findNearestViewItem(recyclerView);
                    if (nearestViewItem != null) {
                        checkSelected(nearestViewItem);
                    }
                }
            }
        });
        // The adapter reads lists through getEntryList at bind time, so replacing the lists only
        // needs a notify.
        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        mRecyclerView.setHasFixedSize(true);
        // to_left scrolls by a negative dx, which in the reversed layout reveals higher positions,
        // that is later list entries; to_right moves back toward position 0.
        view.findViewById(R.id.to_left).setOnClickListener(v -> {
            moveTo(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.to_right).setOnClickListener(v -> {
            moveTo(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * opcode 0 scrolls left; any other value scrolls right.
     */
    private void moveTo(int opcode) {
        // Ignored while the user is dragging; allowed when idle or settling, so a tap during a
        // running jump adds another one.
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                || mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            // 每次左右移动3个item的宽度
            if (opcode == 0) {
                // Three bars of 54 dp; at density 3 that is 3 × 162 = 486 px.
                int dx = -DimenUtils.dip2px(getContext(), 54) * (3);
                mRecyclerView.smoothScrollBy(dx, 0);
            } else {
                int dx = DimenUtils.dip2px(getContext(), 54) * 3;
                mRecyclerView.smoothScrollBy(dx, 0);
            }
            // smoothScrollBy only starts an animation, so this lookup sees the layout before the
            // jump; a centered item whose position is at least the list size, meaning the last bar
            // or the trailing spacer, triggers a pull-down refresh for more data.
            View view = findNearestViewItem(mRecyclerView);
            if (view == null) {
                return;
            }
            if (mRecyclerView.getChildAdapterPosition(view) >= getEntryList().size()) {
                if (mRefreshListener2 != null) {
                    mRefreshListener2.onPullDownToRefresh(mPtrRecyclerView);
                }
            }
        }
    }

    /**
     * Returns the child covering the screen's horizontal center, or null. The walk starts midway
     * between the first and last completely visible positions, e.g. 2 and 8 give 5; a view left of
     * center sends it to a lower position, further right in the reversed layout, otherwise to a
     * higher one. It returns null once it reaches a position with no laid-out view; with nothing
     * fully visible both calls give -1, (-1 + -1) / 2 = -1, and findViewByPosition returns null.
     */
    @Nullable
    private View findNearestViewItem(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // 从可见区域中间开始查找覆盖屏幕中线的item
        int currentPos = (layoutManager.findFirstCompletelyVisibleItemPosition()
                + (layoutManager.findLastCompletelyVisibleItemPosition())) / 2;
        while (true) {
            View view = layoutManager.findViewByPosition(currentPos);
            if (view == null) {
                return null;
            }
            // Right edge inclusive and left edge exclusive, so when two bars meet exactly at the
            // center only the one whose right edge is there matches.
            if (view.getRight() >= (mScreenWidth / 2)
                    && view.getLeft() < (mScreenWidth / 2)) {
                return view;
            }
            if (view.getRight() < (mScreenWidth / 2)) {
                currentPos--;
            } else {
                currentPos++;
            }
        }

    }

    /**
     * Scrolls the bar to the center and, if its adapter position differs and is above 0, selects
     * it, sends its entry to the detail view and rebinds. dx is the bar's center minus the
     * screen's center: a 1080 px screen with 162 px bars and a bar at left 500 gives 500 + 81 -
     * 540 = 41 px. When that scroll ends, the next idle pass finds the same position, so it does
     * not reselect.
     */
    private void checkSelected(View view) {
        int dx = view.getLeft()
                + DimenUtils.dip2px(getContext(), 54) / 2
                - (mScreenWidth / 2);

        mRecyclerView.smoothScrollBy(dx, 0);

        if (mSelectedPos != mRecyclerView.getChildAdapterPosition(view)) {
            int position = mRecyclerView.getChildAdapterPosition(view);
            // Position 0 is the leading spacer, which has no entry.
            if (position > 0) {
                mSelectedPos = position;
                onChartItemSelected(mSelectedPos);
                // A full rebind is used so both the old and the new bar update their selected
                // state.
                mMyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the refresh listener, which moveTo also calls directly, and adds the detail view for
     * the operate type into fl_chart_show_content. Each call adds another detail view;
     * mOperateType set here also drives obtainEntry inside setData.
     */
    public void initConfig(PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener2,
                           ObjectObj object, OperateType operateType) {
        this.mRefreshListener2 = refreshListener2;
        mPtrRecyclerView.setOnRefreshListener(refreshListener2);
        this.mObjectObj = object;
        this.mOperateType = operateType;
        switch (operateType) {
            case APPOINTMENT:
                mOperateView = new AppointmentDetailView(getContext());
                break;
            case PATIENT:
                mOperateView = new PatientDetailView(getContext());
                break;
            case FINANCE:
                mOperateView = new FinanceDetailView(getContext());
                break;
        }
        mFlChartShowContent.addView(mOperateView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * An empty merged list leaves its maximum null. The detail view is only refreshed while
     * mSelectedPos still indexes a bar after the update; otherwise the loading is ended here.
     */
    public void setData(List<Entry> list) {
        // For DAY without a limit the returned list is the caller's own instance; WEEK and MONTH
        // build new entries through obtainEntry, so raw entries keep their values.
        dayList = mergeData(list, DateCategory.DAY);
        weekList = mergeData(list, DateCategory.WEEK);
        monthList = mergeData(list, DateCategory.MONTH);

        mDayMax = dayList.isEmpty() ? null : Collections.max(dayList);
        mWeekMax = weekList.isEmpty() ? null : Collections.max(weekList);
        mMonthMax = monthList.isEmpty() ? null : Collections.max(monthList);

        // Rebinding first lets bar heights use the new maxima before the detail view is updated.
        mMyAdapter.notifyDataSetChanged();
        // The last bar sits at position size, hence <=. With 4 bars, positions 1 to 4 pass, while
        // a position of 6 left from a longer list posts the DismissEvent that the container's
        // subscriber uses to close its dialog.
        if (mSelectedPos <= getEntryList().size()) {
            onChartItemSelected(mSelectedPos, true);
        } else {
            EventBus.getDefault().post(new DismissEvent());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    /**
     * The fresh adapter drops the old scroll offset. The detail view is only updated while
     * attached and the category has a bar.
     */
    public void selectDateCategory(DateCategory category) {
        // Selection returns to position 1, the first entry of the new category.
        mDateCategory = category;
        mSelectedPos = 1;

        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);

        if (isAttached && !getEntryList().isEmpty()) {
            onChartItemSelected(mSelectedPos);
        }
    }

    /**
     * Selection resets and the adapter is rebuilt on the current lists; the detail view only gets
     * the new object on the next setData or selection.
     */
    public void dispatchObject(ObjectObj obj) {
        this.mObjectObj = obj;
        mSelectedPos = 1;

        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
    }

    /**
     * Copies an entry's value into the subclass for mOperateType with start and end both set to
     * the source's end; the week and month merging later move start. Returns null for any other
     * operate type.
     */
    private Entry obtainEntry(Entry entry) {
        Entry originEntry = null;
        switch (mOperateType) {
            case APPOINTMENT:
                originEntry = new AppointmentEntry(entry.end, entry.end, entry.y);
                break;
            case PATIENT:
                originEntry = new PatientEntry(entry.end, entry.end, entry.y);
                break;
            case FINANCE:
                originEntry = new FinanceEntry(entry.end, entry.end, entry.y);
                break;
        }
        return originEntry;
    }

    /**
     * Builds one category's list from raw entries. DAY keeps entries as they are, filtered by
     * dayThreshold when limited. WEEK and MONTH fold each run of consecutive entries with the same
     * WEEK_OF_YEAR or MONTH into one copy, summing y and moving start to the last entry folded;
     * the year is not compared. When limited they stop at the first entry before the threshold,
     * which relies on the raw list running from newest to oldest.
     */
    private List<Entry> mergeData(List<Entry> list, DateCategory category) {
        List<Entry> entryList;
        switch (category) {
            case DAY:
            default:
                if (isLimit) {
                    entryList = new ArrayList<>();
                    for (Entry entry : list) {
                        // "Not before" keeps an entry exactly at the threshold, and DAY checks
                        // every entry instead of stopping.
                        if (!entry.end.before(dayThreshold)) {
                            entryList.add(entry);
                        }
                    }
                } else {
                    entryList = list;
                }
                break;
            case WEEK:
                entryList = new ArrayList<>();
                for (Entry entry : list) {
                    if (isLimit && entry.end.before(weekThreshold)) {
                        break;
                    }
                    if (entryList.isEmpty()) {
                        entryList.add(obtainEntry(entry));
                    } else {
                        Entry last = entryList.get(entryList.size() - 1);
                        Calendar lastCalendar = last.end;
                        Calendar thisCalendar = entry.end;
                        // Example: Wed y 3, Tue y 2 and Mon y 5 of one week give one entry with
                        // end Wed, start Mon and y 10; the next entry with another week number
                        // starts a new one.
                        if (lastCalendar.get(Calendar.WEEK_OF_YEAR) == thisCalendar.get(Calendar.WEEK_OF_YEAR)) {
                            last.start = entry.end;
                            last.y = last.y + entry.y;
                        } else {
                            entryList.add(obtainEntry(entry));
                        }
                    }
                }
                break;
            case MONTH:
                entryList = new ArrayList<>();
                for (Entry entry : list) {
                    if (isLimit && entry.end.before(monthThreshold)) {
                        break;
                    }
                    if (entryList.isEmpty()) {
                        entryList.add(obtainEntry(entry));
                    } else {
                        Entry last = entryList.get(entryList.size() - 1);
                        Calendar lastCalendar = last.end;
                        Calendar thisCalendar = entry.end;
                        // Same folding by month: entries for 3 May and 1 May become one entry from
                        // 1 to 3 May.
                        if (lastCalendar.get(Calendar.MONTH) == thisCalendar.get(Calendar.MONTH)) {
                            last.start = entry.end;
                            last.y = last.y + entry.y;
                        } else {
                            entryList.add(obtainEntry(entry));
                        }
                    }

                }
                break;
        }

        return entryList;
    }

    /**
     * Used by scrolling and category changes, which pass refreshAll as false.
     */
    private void onChartItemSelected(int selectedPos) {
        onChartItemSelected(selectedPos, false);
    }

    /**
     * Turns the 1-based position into a list index (position 1 gives index 0) and hands that entry
     * and the current object to the detail view; callers must pass a position that indexes a bar.
     * Does nothing before initConfig has created the detail view.
     */
    private void onChartItemSelected(int selectedPos, boolean refreshAll) {
        if (mOperateView != null) {
            Entry entry = getEntryList().get(selectedPos - 1);
            mOperateView.setData(entry, mObjectObj, refreshAll);
        }
    }

    /**
     * Returns the live list for the current category, not a copy.
     */
    private List<Entry> getEntryList() {
        List<Entry> result = new ArrayList<>();
        switch (mDateCategory) {
            case DAY:
                result = dayList;
                break;
            case WEEK:
                result = weekList;
                break;
            case MONTH:
                result = monthList;
                break;
        }
        return result;
    }

    /**
     * Returns the current maximum, replaced by an Entry(1) when absent or when its y is 0, so the
     * percentage in onBindViewHolder never divides by zero; with all values 0 every bar gets 0.
     */
    private Entry getMaxEntry() {
        Entry entry = null;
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
        if (entry == null || entry.y == 0) {
            entry = new Entry(1);
        }
        return entry;
    }

    /**
     * Items are a spacer at position 0, one bar per entry at 1 to size and a spacer at size + 1,
     * so the first and last bars can reach the screen center.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 按照Type 创建
            if (viewType == 1) {
                // Bars are 54 dp wide, the width that the centering and moveTo arithmetic assume.
                ChartItem chartItem = new ChartItem(getContext());
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        DimenUtils.dip2px(getContext(), 54), ViewGroup.LayoutParams.MATCH_PARENT);
                chartItem.setLayoutParams(layoutParams);
                return new MyViewHolder(chartItem);
            }

            View view = new View(parent.getContext());
            // Spacer width is half the screen minus half a bar: a 1080 px screen and 162 px bars
            // give 459 px, so the neighbouring bar's center lands at 459 + 81 = 540.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    (mScreenWidth - DimenUtils.dip2px(getContext(), 54)) / 2
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);

            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemViewType(int position) {
            // In empty mode positions 0 and 2 are spacers and position 1 is a placeholder bar.
            if (isShowEmpty) {
                if (position == 0 || position == 2) {
                    return 0;
                } else {
                    return 1;
                }
            }

            // Only positions 1 to size are bars; both ends are spacers.
            if (position > 0 && position < getEntryList().size() + 1) {
                return 1;
            }

            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                // The placeholder shows a fixed label with an empty bar and is always drawn
                // selected.
                if (isShowEmpty) {
                    ((MyViewHolder) holder).mTvDate.setText("截至当前");
                    ((MyViewHolder) holder).mBarChart.showEmpty(true);
                    holder.itemView.setSelected(true);
                    return;
                }

                // position - 1 skips the leading spacer.
                Entry entry = getEntryList().get(position - 1);
                ((MyViewHolder) holder).mTvDate.setText(
                        ValueFormatter.getDateFormatString(entry, mDateCategory));
                // Integer percent of the maximum: y 250 of 500 gives 50, while y 3 gives 300 / 500
                // = 0, raised to 1 so a nonzero value stays visible; y 0 stays 0.
                int percent = 100 * entry.y / getMaxEntry().y;
                percent = entry.y == 0 ? 0 : (percent == 0 ? 1 : percent);
                ((MyViewHolder) holder).mBarChart.showEmpty(false);
                ((MyViewHolder) holder).mBarChart.setPercentHeight(percent);
                holder.itemView.setSelected(position == mSelectedPos);
            }
        }

        @Override
        public int getItemCount() {
            if (isShowEmpty) {
                // 开始，中间，结尾全部展示
                return 3;
            }

            // The two extra items are the spacers; an empty list shows nothing, not even spacers.
            return ListUtils.isEmpty(getEntryList()) ? 0 : getEntryList().size() + 2;
        }

        /**
         * Taps only scroll the bar to the center; the idle scroll listener then selects it through
         * checkSelected.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            TextView mTvDate;
            VariableHeightView mBarChart;

            MyViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                mTvDate = itemView.findViewById(R.id.tv_date);
                mBarChart = itemView.findViewById(R.id.bar_chart);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // when user click ，move to the item center
                int dx = v.getLeft()
                        + DimenUtils.dip2px(getContext(), 54) / 2
                        - (mScreenWidth / 2);

                mRecyclerView.smoothScrollBy(dx, 0);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

}
