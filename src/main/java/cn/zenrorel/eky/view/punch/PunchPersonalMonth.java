/*
 * Shows a month as rows of seven DayCell views, one row per week bean, and draws highlighted runs
 * of consecutive days that may join across rows. setWeeksInMonthBeans() stores the list and
 * notifies the inner adapter. Its getView() labels each day and then highlights each run. It looks
 * at the previous and next week beans to decide whether an edge cell stays square, so that a run
 * appears continuous with the neighbouring row.
 */
package cn.zenrorel.eky.view.punch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.PunchMyTotal;

import java.util.List;

/**
 * @description 个人月考勤视图
 */
public class PunchPersonalMonth extends LinearLayout {

    public PunchPersonalMonth(Context context) {
        this(context, null);
    }

    public PunchPersonalMonth(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_punch_personal_month, this);
        setOrientation(VERTICAL);
        // The adapter is created once here and reused for every data set passed in later.
        SimulateListView ll_weeks_in_month = (SimulateListView) findViewById(R.id.ll_weeks_in_month);
        mAdapter = new WeekAdapter();
        ll_weeks_in_month.setAdapter(mAdapter);
    }

    private List<PunchMyTotal.ItemsBean.WeeksInMonthBean> mWeeksInMonthBeans;
    private WeekAdapter mAdapter;

    /**
     * The list is kept by reference and read lazily by the adapter; a null or empty list yields no
     * rows, so getView never reads it.
     */
    public void setWeeksInMonthBeans(List<PunchMyTotal.ItemsBean.WeeksInMonthBean> weeksInMonthBeans) {
        mWeeksInMonthBeans = weeksInMonthBeans;
        mAdapter.notifyDataSetChanged();
    }

    private class WeekAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ListUtils.isEmpty(mWeeksInMonthBeans) ? 0 : mWeeksInMonthBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Requires each week bean to hold at least seven weekDays entries, and the row layout
            // to have DayCell children at indexes 0 to 6.
            PunchMyTotal.ItemsBean.WeeksInMonthBean data = mWeeksInMonthBeans.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_punch_personal_week_of_month, parent, false);
            }
            ViewGroup linearLayout = (ViewGroup) convertView;
            // Every cell is cleared before drawing because a recycled row keeps the highlight of
            // the week it showed before.
            for (int i = 0; i < 7; i++) {
                DayCell dayCell = (DayCell) linearLayout.getChildAt(i);
                dayCell.resetBackground();
                dayCell.setInFirstWeek(position == 0);
                // The position != 0 check keeps a single-row month marked as first week:
                // setInFirstWeek(true) runs first, and setInLastWeek(false) does not clear it.
                dayCell.setInLastWeek(position != 0 && position == getCount() - 1);
                dayCell.setTextDay(data.weekDays.get(i).day);
            }

            if (!ListUtils.isEmpty(data.contWeekDays)) {
                for (int i = 0; i < data.contWeekDays.size(); i++) {
                    PunchMyTotal.ItemsBean.WeeksInMonthBean.ContWeekDaysBean daysBean = data.contWeekDays.get(i);
                    // Each run covers cells startIndex to startIndex + count - 1. For startIndex 5
                    // and count 2 that is cells 5 and 6, with 5 as the start and 6 as the end.
                    for (int j = daysBean.startIndex; j < daysBean.startIndex + daysBean.count; j++) {
                        DayCell dayCell = (DayCell) linearLayout.getChildAt(j);
                        boolean isStart, contWeekPreDays = false, isEnd, contWeekNextDays = false;
                        isStart = j == daysBean.startIndex;//判断是否为连线起始
                        if (position > 0) {
                            PunchMyTotal.ItemsBean.WeeksInMonthBean preWeekData = mWeeksInMonthBeans.get(position - 1);
                            // The previous row joins this one when the items of its last run
                            // include the day number of its final cell; the result is then kept
                            // only for cell 0.
                            int preEndDay = preWeekData.weekDays.get(preWeekData.weekDays.size() - 1).day;
                            if (!ListUtils.isEmpty(preWeekData.contWeekDays)) {
                                List<Integer> preContWeek = preWeekData.contWeekDays.get(preWeekData.contWeekDays.size() - 1).items;
                                //判断上一周是不是 是最后一天为连线终点 的连续 周
                                contWeekPreDays = preContWeek.contains(preEndDay);
                            }
                        }
                        //只有本周第一天才与前一周相连
                        contWeekPreDays = j == 0 && contWeekPreDays;
                        isEnd = j == daysBean.startIndex + daysBean.count - 1;
                        if (position < getCount() - 1) {
                            PunchMyTotal.ItemsBean.WeeksInMonthBean nextWeekData = mWeeksInMonthBeans.get(position + 1);
                            if (!ListUtils.isEmpty(nextWeekData.contWeekDays)) {
                                // The next row joins when its first run starts at index 0, and
                                // only cell 6 uses this. In the example above, cell 6 then keeps
                                // square right corners.
                                PunchMyTotal.ItemsBean.WeeksInMonthBean.ContWeekDaysBean contWeekDaysBean = nextWeekData.contWeekDays.get(0);
                                //判断下周是不是 第一天为起点的连续
                                contWeekNextDays = contWeekDaysBean.startIndex == 0;
                            }
                        }
                        //只有本周最后一天才与下一周相连
                        contWeekNextDays = j == 6 && contWeekNextDays;
                        // A cell that is both start and end, with no join on either side, is
                        // rounded on all corners; a joined edge stays square.
                        dayCell.showBackground(isStart, contWeekPreDays, isEnd, contWeekNextDays);
                    }
                }
            }
            return convertView;
        }
    }
}
