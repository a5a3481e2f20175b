/*
 * Wraps a month-mode CalendarPager with a week indicator and a month label, inflated from
 * view_month and sized to six rows. The pager reports to this view. A selected date is re-selected
 * and scrolled to, then passed to the OnDayClickListener. Every range change goes on to the outer
 * OnRangeChangeListener, and the label is updated from the new range's first day when the change
 * came from scrolling. The remaining public methods forward selection and badge calls to the
 * pager.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomMonthView extends FrameLayout implements CalendarPager.OnDateSelectedListener, BaseCalendarPager.OnRangeChangeListener {

    /**
     * The inflated view_month root, not a day cell; it holds the week indicator, the month pager
     * and the month label.
     */
    LinearLayout _dayView;
    public CalendarPager _monthCalendar;
    WeekIndicator _weekIndicator;
    /**
     * Maps the two-digit month produced in updateMonthText to the suffix appended after it.
     */
    Map<String,String> map=new HashMap<>();
    TextView _monthText;

    public static interface OnDayClickListener{
        void onDayClick(int ymd);
    }
    OnDayClickListener _onDayClickListener;

    public void setOnDayClickListener(OnDayClickListener onDayClickListener){
        _onDayClickListener = onDayClickListener;
    }


    /**
     * Outer listener that onRangeChanged forwards every range change to, whether or not the change
     * came from a scroll.
     */
    BaseCalendarPager.OnRangeChangeListener _onRangeChangeListener;

    /**
     * Each of the three constructors repeats the same setup rather than delegating, so a change to
     * that setup has to be made in all of them.
     */
    public CustomMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map.put("01",".Jan");
        map.put("02",".Feb");
        map.put("03",".Mar");
        map.put("04",".Apr");
        map.put("05",".May");
        map.put("06",".Jun");
        map.put("07",".Jul");
        map.put("08",".Aug");
        map.put("09",".Sep");
        map.put("10",".Oct");
        map.put("11",".Nov");
        map.put("12",".Dec");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below attaches it with this FrameLayout's defaults.
        _dayView =(LinearLayout) inflater.inflate(R.layout.view_month,null);
        _weekIndicator = (WeekIndicator) _dayView.findViewById(R.id.week_ind);
        _monthCalendar = (CalendarPager) _dayView.findViewById(R.id.calendar);
        int pixelSize = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        int days = getResources().getDimensionPixelSize(R.dimen.calendar_bg_padding);
        // The pager is sized for six week rows, each one week-row height plus background padding.
        // Example: 40 px + 8 px gives 48 * 6 = 288 px.
        int hight = pixelSize+days;
        int row = 6;
        _monthText = (TextView) _dayView.findViewById(R.id.tv_month);

        _monthCalendar.getLayoutParams().height = hight*row;
        _monthCalendar.setMode(BaseCalendarPager.Mode.Month);
        // This view registers itself on the pager, so date taps and page changes reach
        // onDateSelected and onRangeChanged here before any outer listener.
        _monthCalendar.setOnDateSelectedListener(this);
        _monthCalendar.setOnRangeChangeListener(this);
        _monthCalendar.setItemDrawable(R.drawable.bg_transparent);
        // The label starts at the current month until a scroll reports another range.
        updateMonthText(Calendar.getInstance().getTime());
        addView(_dayView);
    }

    public CustomMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.put("01",".Jan");
        map.put("02",".Feb");
        map.put("03",".Mar");
        map.put("04",".Apr");
        map.put("05",".May");
        map.put("06",".Jun");
        map.put("07",".Jul");
        map.put("08",".Aug");
        map.put("09",".Sep");
        map.put("10",".Oct");
        map.put("11",".Nov");
        map.put("12",".Dec");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        _dayView =(LinearLayout) inflater.inflate(R.layout.view_month,null);
        _weekIndicator = (WeekIndicator) _dayView.findViewById(R.id.week_ind);
        _monthCalendar = (CalendarPager) _dayView.findViewById(R.id.calendar);
        int pixelSize = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        int days = getResources().getDimensionPixelSize(R.dimen.calendar_bg_padding);
        int hight = pixelSize+days;
        int row = 6;
        _monthText = (TextView) _dayView.findViewById(R.id.tv_month);

        _monthCalendar.getLayoutParams().height = hight*row;
        _monthCalendar.setMode(BaseCalendarPager.Mode.Month);
        _monthCalendar.setOnDateSelectedListener(this);
        _monthCalendar.setOnRangeChangeListener(this);
        _monthCalendar.setItemDrawable(R.drawable.bg_transparent);
        updateMonthText(Calendar.getInstance().getTime());
        addView(_dayView);
    }

    public CustomMonthView(Context context) {
        super(context);
        map.put("01",".Jan");
        map.put("02",".Feb");
        map.put("03",".Mar");
        map.put("04",".Apr");
        map.put("05",".May");
        map.put("06",".Jun");
        map.put("07",".Jul");
        map.put("08",".Aug");
        map.put("09",".Sep");
        map.put("10",".Oct");
        map.put("11",".Nov");
        map.put("12",".Dec");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        _dayView =(LinearLayout) inflater.inflate(R.layout.view_month,null);
        _weekIndicator = (WeekIndicator) _dayView.findViewById(R.id.week_ind);
        _monthCalendar = (CalendarPager) _dayView.findViewById(R.id.calendar);
        int pixelSize = getResources().getDimensionPixelSize(R.dimen.calendar_week_height);
        int days = getResources().getDimensionPixelSize(R.dimen.calendar_bg_padding);
        int hight = pixelSize+days;
        int row = 6;
        _monthText = (TextView) _dayView.findViewById(R.id.tv_month);

        _monthCalendar.getLayoutParams().height = hight*row;
        _monthCalendar.setMode(BaseCalendarPager.Mode.Month);
        _monthCalendar.setOnDateSelectedListener(this);
        _monthCalendar.setOnRangeChangeListener(this);
        _monthCalendar.setItemDrawable(R.drawable.bg_transparent);
        updateMonthText(Calendar.getInstance().getTime());

        addView(_dayView);
    }


    @Override
    public void onRangeChanged(BaseCalendarPager calendarPager, int firstYmd, boolean fromScroll) {
        if (_onRangeChangeListener != null) {
            _onRangeChangeListener.onRangeChanged(calendarPager, firstYmd, fromScroll);
        }
        if (fromScroll){
            updateMonthText(YMD.ymdToDate(firstYmd));
        }


    }
    @Override
    public void onDateSelected(CalendarPager calendarPager, int ymd, boolean selected) {
        if (selected) {
            selectAndScrollToDate(ymd);
            if (_onDayClickListener != null) {
                _onDayClickListener.onDayClick(ymd);
            }
        }
    }

    public void selectAndScrollToDate(int ymd) {
        _monthCalendar.setSelectedDate(ymd);
        _monthCalendar.scrollTo(ymd, true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Formats the month as two digits and appends its suffix from map. Example: a date in March
     * gives "03" and the label "03.Mar".
     */
    void updateMonthText(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        String monthLanguage = simpleDateFormat.format(date);
        String monthText = map.get(monthLanguage);
        _monthText.setText(monthLanguage + monthText);
    }

    public void setOnRangeChangeListener(BaseCalendarPager.OnRangeChangeListener onRangeChangeListener) {
        this._onRangeChangeListener = onRangeChangeListener;
    }
    /**
     * Badge data and its refresh are delegated to the month pager.
     */
    public void setBadgeCount(CalendarView.BadgeCount badgeCount) {
        _monthCalendar.setBadgeCount(badgeCount);
    }
    /**
     * Passes the ymd straight to the pager's selection, without the scrollTo call that
     * selectAndScrollToDate adds.
     */
    public void setSelectedDate(int currentMonthFirstDay) {
        _monthCalendar.setSelectedDate(currentMonthFirstDay);
    }
    public void updateBadgeCount(){
        _monthCalendar.updateBadgeCount();
    }
}
