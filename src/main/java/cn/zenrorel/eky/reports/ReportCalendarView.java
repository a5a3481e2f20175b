/*
 * Provides a report date picker with two views: a month calendar for picking single days, and a
 * scrolling list of weeks or months. The list covers last year and the current year up to
 * yesterday. After inflation, init builds both views, fills the week and month lists, and marks
 * the last entry of each as selected. setMode then shows one view and attaches the matching
 * adapter. A pick in either view reports the mode, the date and a label to the OnDayClickListener
 * and hides the whole view, while getDayOfWeek and getDayOfMonth build for a given ymd the same
 * label text used by the list entries.
 */
package cn.zenrorel.eky.reports;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.BaseCalendarPager;
import cn.zenrorel.eky.appt.CalendarPager;
import cn.zenrorel.eky.appt.WeekIndicator;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.util.YMD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view is its own listener for the calendar pager's date picks and page changes; both are
 * registered in init.
 */
public class ReportCalendarView extends LinearLayout implements CalendarPager.OnDateSelectedListener, BaseCalendarPager.OnRangeChangeListener {
    /**
     * Month labels indexed by Calendar.MONTH, so index 0 is January; getMonths and getDayOfMonth
     * append them after the year.
     */
    public static final String[] months = new String[]{
            "一月", "二月", "三月", "四月",
            "五月", "六月", "七月", "八月",
            "九月", "十月", "十一月", "十二月"
    };

    public static final String[] numbers = new String[]{
            "一", "二", "三", "四",
            "五", "六", "七"
    };

    public static final String[] weeks = new String[]{
            "日", "一", "二", "三", "四", "五", "六"
    };

    /**
     * Holds the week or month list; shown only in MODE_WEEK and MODE_MONTH.
     */
    private RecyclerView _recyclerView;
    /**
     * Inflated R.layout.view_month holding the week indicator, month pager and header text; shown
     * only in MODE_DAY.
     */
    private LinearLayout _dayView;
    WeekIndicator _weekIndicator;
    CalendarPager _monthCalendar;
    TextView _monthText;

    private Calendar _calendar = Calendar.getInstance();
    private ArrayList<TextView> _daylist = new ArrayList<>();
    private int _mode = MODE_DAY;
    /**
     * Index into the month list that onBind highlights and scrollToSelect scrolls to; initMonth
     * sets it to the last entry.
     */
    private int _moth;
    /**
     * Same role as _moth for the week list; initWeek sets it to the last week.
     */
    private int _week;

    public final static int MODE_DAY = 0;
    public final static int MODE_WEEK = 1;
    public final static int MODE_MONTH = 2;
    private OnDayClickListener _onDayClickListener;
    Adapter _monthAdapter;
    Adapter _weekAdapter;

    /**
     * The same list instance is given to _weekAdapter and returned by getAllWeeks, so changes
     * through either show in both.
     */
    List<Data> _datasWeeks = new ArrayList<>();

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
    public void onRangeChanged(BaseCalendarPager view, int firstDayOfRange, boolean byUser) {
        if (byUser) {
            updateMonthText(YMD.ymdToDate(firstDayOfRange));
        }
    }

    public void setOnDayClickListener(OnDayClickListener _onDayClickListener) {
        this._onDayClickListener = _onDayClickListener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Data> getAllWeeks() {
        return _datasWeeks;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    void init() {
        setOrientation(VERTICAL);
        _recyclerView = new RecyclerView(getContext());
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(_recyclerView, params);
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below gives it LinearLayout defaults instead.
        _dayView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_month, null);
        _weekIndicator = (WeekIndicator) _dayView.findViewById(R.id.week_ind);
        _monthCalendar = (CalendarPager) _dayView.findViewById(R.id.calendar);
        int WEEK_HEIGHT = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        _monthText = (TextView) _dayView.findViewById(R.id.month);
        // Six week rows, the most any month can span, so the pager height fits every month.
        _monthCalendar.getLayoutParams().height = WEEK_HEIGHT * 6;
        _monthCalendar.setMode(BaseCalendarPager.Mode.Month);
        _monthCalendar.setOnDateSelectedListener(this);
        _monthCalendar.setOnRangeChangeListener(this);
        _monthCalendar.setItemDrawable(R.drawable.calendar_report_day_bg);
        Calendar calendar = Calendar.getInstance();
        _monthCalendar.setEndDate(YMD.ymd(calendar));
        addView(_dayView);
        // The adapters must exist before initWeek and initMonth hand them their lists; neither is
        // attached to the RecyclerView until setMode.
        _monthAdapter = new Adapter(new ArrayList<Data>());
        _weekAdapter = new Adapter(new ArrayList<Data>());
        initWeek();
        initMonth();

    }


    /**
     * Only records the highlighted index; the list is redrawn elsewhere, as onClick does with
     * notifyDataSetChanged.
     */
    public void setMonth(int month) {
        _moth = month;
    }

    public void setWeek(int week) {
        _week = week;
    }

    public void setDay(int ymd) {
        selectAndScrollToDate(ymd);
    }

    /**
     * A value other than the three modes changes only _mode. MODE_DAY keeps whichever adapter was
     * last attached and refreshes the header from the pager's selected date.
     */
    public void setMode(int mode) {
        _mode = mode;
        if (_mode == MODE_DAY) {
            _recyclerView.setVisibility(GONE);
            _dayView.setVisibility(VISIBLE);
            updateMonthText(YMD.ymdToDate(_monthCalendar.getSelectedDate()));
        } else if (_mode == MODE_WEEK) {
            _recyclerView.setAdapter(_weekAdapter);
            _dayView.setVisibility(GONE);
            _recyclerView.setVisibility(VISIBLE);
        } else if (_mode == MODE_MONTH) {
            _recyclerView.setAdapter(_monthAdapter);
            _dayView.setVisibility(GONE);
            _recyclerView.setVisibility(VISIBLE);
        }
    }

    void initMonth() {
        List<Data> data = new ArrayList<>();
        Calendar lastYearEndCalendar = Calendar.getInstance();
        lastYearEndCalendar.add(Calendar.YEAR, -1);
        lastYearEndCalendar.set(lastYearEndCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 1, 0, 0, 0);
        lastYearEndCalendar.set(Calendar.DAY_OF_MONTH, lastYearEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Stepping back one day from Dec 31 stays in December, so getMonths still sees month 11
        // and emits twelve entries for last year.
        lastYearEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
        data.addAll(getMonths(lastYearEndCalendar));
        Calendar yearEndCalendar = Calendar.getInstance();

        // Today at midnight, moved back to yesterday; current-year months are added only when
        // yesterday is in this year, so on Jan 1 the list ends with last December.
        yearEndCalendar.set(yearEndCalendar.get(Calendar.YEAR), yearEndCalendar.get(Calendar.MONTH), yearEndCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        int currentYear = yearEndCalendar.get(Calendar.YEAR);
        yearEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
        if (yearEndCalendar.get(Calendar.YEAR) == currentYear) {
            data.addAll(getMonths(yearEndCalendar));
        }
        _moth = (data.size() - 1);
        _monthAdapter.setData(data);
    }

    void initWeek() {

        Calendar lastYearCalendar = Calendar.getInstance();
        lastYearCalendar.add(Calendar.YEAR, -1);
        // Jan 1 of last year; firstDayOfWeek does not affect getWeeks, which derives its
        // Monday-based split from DAY_OF_WEEK and DAY_OF_YEAR.
        lastYearCalendar.set(lastYearCalendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        lastYearCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        Calendar lastYearEndCalendar = Calendar.getInstance();
        lastYearEndCalendar.add(Calendar.YEAR, -1);
        // Takes lastYearCalendar's year, then moves to the last day of December, so the range ends
        // on Dec 31 of last year.
        lastYearEndCalendar.set(lastYearCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 1, 0, 0, 0);
        lastYearEndCalendar.set(Calendar.DAY_OF_MONTH, lastYearEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        _datasWeeks.addAll(Arrays.asList(getWeeks(lastYearCalendar, lastYearEndCalendar)));
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(tempCalendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        tempCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        Calendar nowCalendar = Calendar.getInstance();
        // Current-year weeks run from Jan 1 through yesterday; they are skipped when yesterday
        // falls in last year.
        nowCalendar.add(Calendar.DAY_OF_MONTH, -1);
        if (nowCalendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR)) {
            _datasWeeks.addAll(Arrays.asList(getWeeks(tempCalendar, nowCalendar)));
        }
        _week = (_datasWeeks.size() - 1);
        _weekAdapter.setData(_datasWeeks);
    }

    /**
     * Builds one entry per month from January through the given calendar's month, mutating that
     * calendar so it ends on the first of the following month. Example: a calendar in May gives
     * five entries, year plus 一月 through year plus 五月, each timed at the first of its month.
     */
    List<Data> getMonths(Calendar calendar) {
        List<Data> datas = new ArrayList<>();
        int totalMonths = calendar.get(Calendar.MONTH) + 1;
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        for (int i = 0; i < totalMonths; i++) {
            Data data = new Data();
            datas.add(data);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
            data.time = calendar.getTimeInMillis();
            // i equals the month index because the loop starts in January.
            data.name = calendar.get(Calendar.YEAR) + " " + months[i];
            calendar.add(Calendar.MONTH, 1);
        }
        return datas;
    }

    /**
     * Splits startDay..endDay into Monday-to-Sunday weeks; it treats startDay as Jan 1, since
     * firstWeekDay is compared with endDay's day of year. startDay is advanced in place.
     */
    Data[] getWeeks(Calendar startDay, Calendar endDay) {
        int firstDay = startDay.get(Calendar.DAY_OF_WEEK);
        int totalday = endDay.get(Calendar.DAY_OF_YEAR);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 9 - firstDay is the day of year
        // of the first Sunday; a year starting on Sunday gets a one-day first week.
        int firstWeekDay = firstDay != 1 ? 9 - firstDay : firstDay;// day on which the first Monday-based week ends
        int totalWeek = (totalday - firstWeekDay) / 7;
        // Example: Jan 1 on a Wednesday gives firstWeekDay 5; with endDay at day 20, 15 days
        // remain: 15 / 7 = 2, plus 1 for the partial week, plus 1 for the first week, so 4 weeks
        // (Jan 1-5, 6-12, 13-19, 20-26). An endDay on or before the first Sunday gives one week.
        if ((totalday - firstWeekDay) > 0) {
            totalWeek = totalWeek + ((totalday - firstWeekDay) % 7 == 0 ? 0 : 1) + 1;
        } else {
            totalWeek = 1;
        }
        Data[] data = new Data[totalWeek];
        for (int i = 0; i < totalWeek; i++) {
            data[i] = new Data();
            String beigin = "";
            String end = "";
            if (i == 0) {
                data[i].time = startDay.getTimeInMillis();
                beigin = format.format(startDay.getTime());
                // The first week ends on firstWeekDay; for a Sunday start this adds zero and the
                // week is a single day.
                startDay.add(Calendar.DAY_OF_MONTH, firstWeekDay - 1);
                end = format.format(startDay.getTime());
            } else {
                // Later weeks start the day after the previous end and always span seven days, so
                // the last one can run past endDay, even into the next year.
                startDay.add(Calendar.DAY_OF_MONTH, 1);
                data[i].time = startDay.getTimeInMillis();
                beigin = format.format(startDay.getTime());
                startDay.add(Calendar.DAY_OF_MONTH, 6);
                end = format.format(startDay.getTime());
            }
            data[i].name = beigin;
            if (!TextUtils.isEmpty(end)) {
                data[i].name += (" - " + end);
            }
            // The year is read after startDay has moved to the week's last day, so a week ending
            // in the next January carries that year.
            data[i].name += ("( " + startDay.get(Calendar.YEAR) + " " + "第" + (i + 1) + "周" + ")");
        }
        return data;
    }


    /**
     * Header as four-digit year, 年, two-digit month, 月; a new formatter is built on each call.
     */
    void updateMonthText(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        _monthText.setText(format.format(date));
    }

    /**
     * Returns the getWeeks-style label of the week that holds ymd, counting weeks from Jan 1 of
     * ymd's year, or "" when ymd lies after the last counted week.
     */
    public String getDayOfWeek(int ymd) {
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(YMD.ymdToDate(ymd));
        tempCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Jan 1 of ymd's year, the start of week 1.
        tempCalendar.set(tempCalendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        int firstDay = tempCalendar.get(Calendar.DAY_OF_WEEK);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.add(Calendar.DAY_OF_MONTH, -1);
        nowCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        int totalday = nowCalendar.get(Calendar.YEAR) > tempCalendar.get(Calendar.YEAR)
                ? tempCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) : nowCalendar.get(Calendar.DAY_OF_YEAR);
        // Same week split as getWeeks, applied to the year of ymd and counted up to yesterday's
        // day of year, or to the end of the year for an earlier year.
        int firstWeekDay = firstDay != 1 ? 9 - firstDay : firstDay;// day on which the first Monday-based week ends
        int totalWeek = (totalday - firstWeekDay) / 7;
        if ((totalday - firstWeekDay) > 0) {
            totalWeek = totalWeek + ((totalday - firstWeekDay) % 7 == 0 ? 0 : 1) + 1;
        } else {
            totalWeek = 1;
        }
        for (int i = 0; i < totalWeek; i++) {
            String beigin = "";
            String end = "";
            if (i == 0) {
                beigin = format.format(tempCalendar.getTime());
                tempCalendar.add(Calendar.DAY_OF_MONTH, firstWeekDay - 1);
                end = format.format(tempCalendar.getTime());
            } else {
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                beigin = format.format(tempCalendar.getTime());
                tempCalendar.add(Calendar.DAY_OF_MONTH, 6);
                end = format.format(tempCalendar.getTime());
            }
            // Weeks ending before ymd are skipped, and the first week ending on or after it is
            // returned. Example: with Jan 1 on a Wednesday and ymd on Jan 8, week 1 ends Jan 5, so
            // week 2 (1月6日 - 1月12日, 第2周) is returned.
            if (ymd > YMD.ymd(tempCalendar)) {
                continue;
            }
            if (!TextUtils.isEmpty(end)) {
                beigin += (" - " + end);
            }
            beigin += ("( " + tempCalendar.get(Calendar.YEAR) + " " + "第" + (i + 1) + "周" + ")");
            return beigin;
        }
        // Reached when no counted week ends on or after ymd.
        return "";
    }

    /**
     * Builds the same year-plus-month-name text that getMonths gives the entry for ymd's month.
     */
    public String getDayOfMonth(int ymd) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(YMD.ymdToDate(ymd));
        calendar.setTime(YMD.ymdToDate(ymd));
        return calendar.get(Calendar.YEAR) + " " + months[calendar.get(Calendar.MONTH)];
    }

    @Override
    public void onDateSelected(CalendarPager view, int ymd, boolean byUser) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), 0, 0, 0);
        if (byUser) {
            if (_onDayClickListener != null) {
                _onDayClickListener.onDayClick(_mode, calendar.getTime(), format.format(calendar.getTime()));
            }
            selectAndScrollToDate(ymd);
            setVisibility(GONE);
        }
    }

    /**
     * Shared M月d日 formatter for week labels and day-pick text; as an instance field it is ready
     * before onFinishInflate runs init.
     */
    SimpleDateFormat format = new SimpleDateFormat("M月d日");

    public interface OnDayClickListener {
        /**
         * mode is the view's current _mode; text is the label of the picked day, week or month.
         */
        void onDayClick(int mode, Date date, String text);
    }

    void selectAndScrollToDate(int ymd) {
        _monthCalendar.setSelectedDate(ymd);
        _monthCalendar.scrollTo(ymd, true);
    }

    /**
     * Does nothing in MODE_DAY; call it after setMode so the matching adapter is attached.
     */
    public void scrollToSelect() {
        if (_mode == MODE_WEEK) {
            _recyclerView.getLayoutManager().scrollToPosition(_week);
        } else if (_mode == MODE_MONTH) {
            _recyclerView.getLayoutManager().scrollToPosition(_moth);
        }
    }

    /**
     * One adapter class serves both lists; row highlighting reads the outer view's _mode, _moth
     * and _week.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<Data> _data;

        Adapter(List<Data> data) {
            _data = data;
        }

        /**
         * Replaces the list reference without notifying the RecyclerView; init calls it before
         * either adapter is attached, so no refresh is needed there.
         */
        public void setData(List<Data> data) {
            _data = data;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(getContext());

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setPadding(0, Tools.dip2px(getContext(), 10), 0, Tools.dip2px(getContext(), 10));
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(getResources().getColor(R.color.main_blue));
            view.setBackgroundColor(getResources().getColor(R.color.main_white_tran));
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.onBind(_data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _data.size();
        }
    }

    /**
     * Keeps the bound entry and its position so a click can report and select it.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        Data _day;
        int _postion;

        public Holder(View itemView) {
            super(itemView);

            text = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        void onBind(Data day, int postion) {
            text.setText(day.name);
            _day = day;
            _postion = postion;
            // Rows are recoloured on every bind because holders are recycled; only the row at the
            // current mode's index is highlighted, and in MODE_DAY colours are left untouched.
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
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(_day.time);
            if (_mode == MODE_MONTH) {
                setMonth(_postion);
                if (_onDayClickListener != null) {
                    _onDayClickListener.onDayClick(_mode, calendar.getTime(), _day.name);
                }
                _monthAdapter.notifyDataSetChanged();
            } else if (_mode == MODE_WEEK) {
                setWeek(_postion);
                if (_onDayClickListener != null) {
                    try {
                        _onDayClickListener.onDayClick(_mode, calendar.getTime(), _day.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                _weekAdapter.notifyDataSetChanged();
            }
            setVisibility(GONE);
        }
    }

    /**
     * A list entry: name is the shown label and time the epoch millis of the period's first day.
     */
    public static class Data {
        public String name;
        public long time;
    }
}
