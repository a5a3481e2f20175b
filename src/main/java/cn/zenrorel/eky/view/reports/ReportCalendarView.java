/*
 * A LinearLayout that lets the user pick a report period by day, week or month. Day mode shows an
 * inflated month calendar pager; week and month modes show a RecyclerView list of period labels
 * covering January 1 of last year up to yesterday. setMode chooses which child is visible and
 * which adapter the list uses, while _mode, _week and _moth are read by the list rows to highlight
 * the selected entry. A pick reports mode, start date and label to OnDayClickListener and then
 * hides the whole view. init runs only from onFinishInflate, and the other methods rely on the
 * fields it sets, so the view must be inflated from a layout before use.
 */
package cn.zenrorel.eky.view.reports;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.BaseCalendarPager;
import cn.zenrorel.eky.appt.CalendarPager;
import cn.zenrorel.eky.appt.WeekIndicator;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for its own month pager; init registers it for both date selection and
 * range changes.
 */
public class ReportCalendarView extends LinearLayout implements CalendarPager.OnDateSelectedListener, BaseCalendarPager.OnRangeChangeListener {
    private Calendar _calendar = Calendar.getInstance();
    private ArrayList<TextView> _daylist = new ArrayList<>();
    WeekIndicator _weekIndicator;
    CalendarPager _monthCalendar;
    TextView _monthText;
    private LinearLayout _dayView;
    private RecyclerView _recyclerView;
    /**
     * Index into the month list of the highlighted entry; initMonth points it at the last, most
     * recent month.
     */
    private int _moth;
    /**
     * Index into _datasWeeks of the highlighted week; initWeek points it at the last week.
     */
    private int _week;
    public static final String[] weeks = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Index 0 is January, matching Calendar.MONTH, so getMonths and getDayOfMonth can index it
     * directly.
     */
    public static final String[] months = new String[]{"一月","二月","三月","四月","五月","六月","七月","八月", "九月","十月","十一月","十二月"};
    public static final String[] numbers = new String[]{"一", "二", "三", "四", "五", "六", "七"};
    private OnDayClickListener _onDayClickListener;
    public static final int MODE_DAY = 0;
    public static final int MODE_WEEK = 1;
    public static final int MODE_MONTH = 2;
    private int _mode = MODE_DAY;
    /**
     * Shared by week labels, getDayOfWeek and the day-mode summary; it renders a date such as
     * "1月5日".
     */
    SimpleDateFormat format = new SimpleDateFormat("M月d日");

    @Override
    public void onRangeChanged(BaseCalendarPager calendar, int startDate, boolean bln) {
        // The month header changes only when the flag is set.
        if (bln) {
            updateMonthText(YMD.ymdToDate(startDate));
        }

    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        _onDayClickListener = listener;
    }

    public static class Data {
        public String name;
        public long time;
    }

    /**
     * Returns the live list that the week adapter also holds, not a copy.
     */
    public List<Data> getAllWeeks() {
        return _datasWeeks;
    }

    public interface OnDayClickListener {
        public void onDayClick(int mode, Date date, String summary);
    }

    public ReportCalendarView(Context context) {
        super(context);

    }

    public ReportCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    Adapter _monthAdapter;
    Adapter _weekAdapter;

    /**
     * Builds the list first and the day view second, so the list sits above the calendar in this
     * vertical layout.
     */
    void init() {
        setOrientation(VERTICAL);

        _recyclerView = new RecyclerView(getContext());
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(_recyclerView, p1);
        _dayView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_month, null);
        _weekIndicator = _dayView.findViewById(R.id.week_ind);
        _monthCalendar = _dayView.findViewById(R.id.calendar);
        int height = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        _monthText = _dayView.findViewById(R.id.month);
        ViewGroup.LayoutParams params = _monthCalendar.getLayoutParams();
        // Six week rows, because a month can touch up to six calendar weeks.
        params.height = 6 * height;
        _monthCalendar.setMode(BaseCalendarPager.Mode.Month);
        _monthCalendar.setOnDateSelectedListener(this);
        _monthCalendar.setOnRangeChangeListener(this);
        _monthCalendar.setItemDrawable(R.drawable.calendar_report_day_bg);
        Calendar c = Calendar.getInstance();
        // Caps the calendar at today so later days cannot be picked.
        _monthCalendar.setEndDate(YMD.ymd(c));
        addView(_dayView);

        // Both adapters must exist before initWeek and initMonth, which fill them through setData.
        _monthAdapter = new Adapter(new ArrayList<Data>());
        _weekAdapter = new Adapter(new ArrayList<Data>());
        initWeek();
        initMonth();
    }

    public void setMonth(int moth) {
        _moth = moth;
    }

    public void setWeek(int week) {
        _week = week;
    }

    public void setDay(int day) {
        selectAndScrollToDate(day);
    }

    /**
     * Switching modes only toggles visibility and swaps the adapter; it does not rebuild the lists
     * or scroll.
     */
    public void setMode(int mode) {
        _mode = mode;
        if (_mode == MODE_DAY) {
            _recyclerView.setVisibility(GONE);
            _dayView.setVisibility(VISIBLE);
            // Returning to day mode refreshes the header from the pager's current selection.
            updateMonthText(YMD.ymdToDate(_monthCalendar.getSelectedDate()));
        } else if (_mode == MODE_WEEK) {
            _recyclerView.setAdapter(_weekAdapter);
            _dayView.setVisibility(GONE);
            _recyclerView.setVisibility(VISIBLE);
        } else if (mode == MODE_MONTH) {
            _recyclerView.setAdapter(_monthAdapter);
            _dayView.setVisibility(GONE);
            _recyclerView.setVisibility(VISIBLE);
        }
    }

    void initMonth() {
        ArrayList<Data> months = new ArrayList<>();
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.YEAR, -1);
        int year = c2.get(Calendar.YEAR);
        // Moves to December 1, then to December 31, then back to December 30; it is still
        // December, so getMonths yields all twelve months of last year.
        c2.set(year, 11, 1, 0, 0, 0);
        int monthEnd = c2.getActualMaximum(Calendar.DATE);
        c2.set(Calendar.DATE, monthEnd);
        c2.add(Calendar.DATE, -1);
        List<Data> lastYear = getMonths(c2);
        months.addAll(lastYear);
        c2 = Calendar.getInstance();
        //这一年的今日
        c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DATE), 0, 0, 0);
        int currentYear = c2.get(Calendar.YEAR);
        // Yesterday is the last month that counts; on January 1 yesterday falls in last year, so
        // this year adds nothing.
        c2.add(Calendar.DATE, -1);
        if (c2.get(Calendar.YEAR) == currentYear) {
            List<Data> thisYear = getMonths(c2);
            months.addAll(thisYear);
        }
        _moth = months.size() - 1;
        _monthAdapter.setData(months);
    }

    void initWeek() {
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.YEAR, -1);
        int year = c2.get(Calendar.YEAR);
        c2.set(year, 0, 1, 0, 0, 0);
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        Calendar c4 = Calendar.getInstance();
        c4.add(Calendar.YEAR, -1);
        c4.set(year, 11, 1, 0, 0, 0);
        // endTime for last year is December 31.
        int monthDay = c4.getActualMaximum(Calendar.DATE);
        c4.set(Calendar.DATE, monthDay);
        Data[] lastYear = getWeeks(c2, c4);
        _datasWeeks.addAll(Arrays.asList(lastYear));
        c2 = Calendar.getInstance();
        c2.set(c2.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        c4 = Calendar.getInstance();
        c4.add(Calendar.DATE, -1);
        if (c4.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            Data[] thisYear = getWeeks(c2, c4);
            _datasWeeks.addAll(Arrays.asList(thisYear));
        }

        _week = _datasWeeks.size() - 1;
        _weekAdapter.setData(_datasWeeks);
    }

    /**
     * Returns one entry per month from January up to the month of day, and mutates day while doing
     * so. A day in March gives three entries, each timed at the first of its month at 00:00.
     */
    List<Data> getMonths(Calendar day) {
        List<Data> months = new ArrayList<>();
        int month = day.get(Calendar.MONTH) + 1;
        day.set(day.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        for (int i = 0; i < month; i++) {
            Data data = new Data();
            months.add(data);
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 0, 0, 0);
            data.time = day.getTimeInMillis();
            // The loop starts at January, so i equals the month index and picks the matching name.
            data.name = day.get(Calendar.YEAR) + " " + ReportCalendarView.months[i];
            day.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /**
     * Splits startTime..endTime into weeks that end on Sunday, mutating startTime as it walks
     * forward; the first week may be short and runs from startTime to the first Sunday.
     */
    Data[] getWeeks(Calendar startTime, Calendar endTime) {

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so 9 minus it is the day of year of
        // the first Sunday: a Monday January 1 gives 7, a Wednesday gives 5. A Sunday would give
        // 8, hence the override to 1.
        int firstDayInWeek = 9 - startTime.get(Calendar.DAY_OF_WEEK);
        if (startTime.get(Calendar.DAY_OF_WEEK) == 1) {
            firstDayInWeek = 1;
        }
        // Each week after the first takes a full or partial 7-day block. With a Wednesday January
        // 1 and endTime on day 40, days is 35 and count is 5 + 1 = 6. With endTime on day 38, days
        // is 33 and count is 4 + 1 + 1 = 6. When no days remain, count is 1.
        int days = endTime.get(Calendar.DAY_OF_YEAR) - firstDayInWeek;
        int count = days / 7;
        if (days > 0) {
            count++;
            if (days % 7 != 0) {
                count++;
            }
        } else {
            count = 1;
        }
        Data[] weeks = new Data[count];
        for (int i = 0; i < count; i++) {
            String firstDay;
            String lastDay;
            weeks[i] = new Data();
            if (i == 0) {
                // The first week begins at startTime itself and ends firstDayInWeek - 1 days
                // later.
                weeks[i].time = startTime.getTimeInMillis();
                firstDay = format.format(startTime.getTime());
                startTime.add(Calendar.DAY_OF_MONTH, firstDayInWeek - 1);
                lastDay = format.format(startTime.getTime());
            } else {
                // Each later week covers Monday through Sunday; the last one can run past endTime,
                // since all seven days are always added.
                startTime.add(Calendar.DAY_OF_MONTH, 1);
                weeks[i].time = startTime.getTimeInMillis();
                firstDay = format.format(startTime.getTime());
                startTime.add(Calendar.DAY_OF_MONTH, 6);
                lastDay = format.format(startTime.getTime());
            }
            weeks[i].name = firstDay;
            if (!TextUtils.isEmpty(lastDay)) {
                weeks[i].name += " - " + lastDay;
            }
            // The year is read after moving to the week's last day, so a week ending in January of
            // the next year shows that year.
            weeks[i].name += "( " + startTime.get(Calendar.YEAR) + " 第" + (i + 1) + "周)";
        }
        return weeks;
    }

    List<Data> _datasWeeks = new ArrayList<>();

    /**
     * Sets the header to year and two-digit month of date.
     */
    void updateMonthText(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        _monthText.setText(format.format(date));
    }

    /**
     * Rebuilds the weeks of date's year, up to yesterday or to the end of an earlier year, with the
     * same arithmetic and label format as getWeeks. It returns the label of the first week whose
     * last day is on or after date, so the text matches a week list entry. A change to the label
     * in getWeeks must be made here too. Returns an empty string when no week reaches date.
     */
    public String getDayOfWeek(int date) {
        Calendar week = Calendar.getInstance();
        week.setTime(YMD.ymdToDate(date));
        week.setFirstDayOfWeek(Calendar.MONDAY);
        // Restarts from January 1 of date's year so the week walk matches getWeeks.
        week.set(week.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        int firstDayInWeek = 9 - week.get(Calendar.DAY_OF_WEEK);
        if (week.get(Calendar.DAY_OF_WEEK) == 1) {
            firstDayInWeek = 1;
        }
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.DATE, -1);
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        // For a date in last year, yesterday's year is later, so the full year length bounds the
        // walk; otherwise yesterday's day of year does.
        int days = (c2.get(Calendar.YEAR) > week.get(Calendar.YEAR)
                ? week.getActualMaximum(Calendar.DAY_OF_YEAR) : c2.get(Calendar.DAY_OF_YEAR)) - firstDayInWeek;
        int count = days / 7;
        if (days > 0) {
            count++;
            if (days % 7 != 0) {
                count++;
            }
        } else {
            count = 1;
        }
        for (int i = 0; i < count; i++) {
            String firstDay;
            String lastDay;
            if (i == 0) {
                firstDay = format.format(week.getTime());
                week.add(Calendar.DAY_OF_MONTH, firstDayInWeek - 1);
                lastDay = format.format(week.getTime());
            } else {
                week.add(Calendar.DAY_OF_MONTH, 1);
                firstDay = format.format(week.getTime());
                week.add(Calendar.DAY_OF_MONTH, 6);
                lastDay = format.format(week.getTime());
            }

            // Stops at the first week whose last day is not before date.
            if (date <= YMD.ymd(week)) {
                String item = firstDay;
                if (!TextUtils.isEmpty(lastDay)) {
                    item += " - " + lastDay;
                }
                item += "( " + week.get(Calendar.YEAR) + " 第" + (i + 1) + "周)";
                return item;
            }
        }
        return "";
    }

    /**
     * Builds the same "year month-name" text that getMonths stores, so it matches a month list
     * label.
     */
    public String getDayOfMonth(int date) {
        Calendar month = Calendar.getInstance();
        month.setTime(YMD.ymdToDate(date));
        month.setTime(YMD.ymdToDate(date));
        return month.get(Calendar.YEAR) + " " + months[month.get(Calendar.MONTH)];
    }

    @Override
    public void onDateSelected(CalendarPager calendar, int date, boolean bln) {
        Calendar c = Calendar.getInstance();
        c.set(YMD.year(date), YMD.month(date), YMD.day(date), 0, 0, 0);
        if (bln) {
            _onDayClickListener.onDayClick(_mode, c.getTime(), format.format(c.getTime()));
            // Keeps the pager's selection and scroll position on the chosen date before the view
            // hides.
            selectAndScrollToDate(date);
            setVisibility(GONE);
        }
    }

    /**
     * Also used by setDay, so external callers and user picks move the pager the same way.
     */
    void selectAndScrollToDate(int date) {
        _monthCalendar.setSelectedDate(date);
        _monthCalendar.scrollTo(date, true);
    }

    /**
     * One adapter class serves both lists; the mode decides which selection index the rows compare
     * against.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<Data> _data;

        Adapter(List<Data> datas) {
            _data = datas;
        }

        /**
         * Replaces the list without notifying; init sets the data before the list is first shown.
         */
        public void setData(List<Data> datas) {
            _data = datas;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, and Holder casts the item view back to
            // TextView.
            TextView textView = new TextView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setPadding(0, DimenUtils.dip2px(getContext(),10), 0, DimenUtils.dip2px(getContext(),10));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.main_blue));
            textView.setBackgroundColor(getResources().getColor(R.color.main_white_tran));
            return new Holder(textView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Data data = _data.get(position);
            holder.onBind(data, position);
        }

        @Override
        public int getItemCount() {
            return _data.size();
        }
    }

    /**
     * Keeps the bound entry and its position so a click can report the period and move the
     * selection.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        Data _day;
        int _postion;

        public Holder(View view) {
            super(view);
            text = (TextView) view;
            view.setOnClickListener(this);
        }

        /**
         * Colors are reset on every bind because rows are recycled; only the entry at the mode's
         * selection index is drawn blue with white text.
         */
        void onBind(Data day, int postion) {
            text.setText(day.name);
            _day = day;
            _postion = postion;
            if (_mode == MODE_MONTH) {
                if (_postion == _moth) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.main_blue));
                    text.setTextColor(getResources().getColor(R.color.main_white));
                } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.main_white_tran));
                    text.setTextColor(getResources().getColor(R.color.main_blue));
                }
            } else if (_mode == MODE_WEEK) {
                if (_postion == _week) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.main_blue));
                    text.setTextColor(getResources().getColor(R.color.main_white));
                } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.main_white_tran));
                    text.setTextColor(getResources().getColor(R.color.main_blue));
                }
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            Calendar c = Calendar.getInstance();
            // The reported date is the start of the period: the first of the month or the first
            // day of the week.
            c.setTimeInMillis(_day.time);
            if (_mode == MODE_MONTH) {
                // Stores the new index before refreshing, so the rebind moves the highlight.
                setMonth(_postion);
                if (_onDayClickListener != null) {
                    _onDayClickListener.onDayClick(_mode, c.getTime(), _day.name);
                }
                // Rebinding every row clears the old highlight as well as drawing the new one.
                _monthAdapter.notifyDataSetChanged();
            } else if (_mode == MODE_WEEK) {
                setWeek(_postion);
                if (_onDayClickListener != null) {
                    // In week mode an exception from the listener is caught and printed, so the
                    // selection still refreshes and the view still hides.
                    try {
                        _onDayClickListener.onDayClick(_mode, c.getTime(), _day.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                _weekAdapter.notifyDataSetChanged();
            }
            // Any row click closes the picker.
            setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Brings the highlighted entry into view; in day mode it does nothing.
     */
    public void scrollToSelect() {
        if (_mode == MODE_WEEK) {
            _recyclerView.getLayoutManager().scrollToPosition(_week);
        } else if (_mode == MODE_MONTH) {
            _recyclerView.getLayoutManager().scrollToPosition(_moth);
        }
    }
}
