/*
 * Runs a swipeable calendar whose pages are CalendarView grids, acting as their adapter, badge
 * source and click listener all at once. onBind takes a recycled view from _removed or builds a
 * new one, then pushes the current range, selection, today's highlight, badges and date bounds
 * into it. onUnbind resets the view and parks it for reuse. The selected date lives here and is
 * copied into every bound view; clicks come back through onDateClicked and reach the
 * OnDateSelectedListener.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import java.util.ArrayList;

public class CalendarPager extends BaseCalendarPager
        implements BaseCalendarPager.Adapter<CalendarView>, CalendarView.BadgeCount, CalendarView.OnDateClickListener {

    public static final int INDICATOR_CIRCLE=1;
    public static final int INDICATOR_RECT=2;

    /**
     * Views currently bound to pages; selection changes and badge refreshes are pushed to each of
     * these.
     */
    private final ArrayList<CalendarView> _added = new ArrayList<>();
    /**
     * Unbound views kept for reuse; onBind takes the last one before it creates a new view.
     */
    private final ArrayList<CalendarView> _removed = new ArrayList<>();
    /**
     * -1 until a date is selected; handed to each view as it binds.
     */
    private int _selectedDate = -1;
    private OnDateSelectedListener _onDateSelectedListener;
    private CalendarView.BadgeCount _badgeCount;

    /**
     * Both bounds are copied into views only in onBind, so changing them leaves already bound
     * pages as they are until they rebind. On the view side 0 means no bound.
     */
    private  int _endDate;
    private  int startDate;

    ColorStateList _calenderColor =null;//从属性中获取
    ColorStateList _calenderBadgeColor = null;
    ColorStateList _calenderIndicator=null;
    int _calenderBg=0;
    int _itemDrawableResId;

    public CalendarPager(Context context) {
        super(context);
        int m = getResources().getDimensionPixelSize(R.dimen.calendar_page_margin);
        setPageMargin(m);
    }

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int m = getResources().getDimensionPixelSize(R.dimen.calendar_page_margin);
        setPageMargin(m);

        // obtainAttributes returns indices into the CalendarPager styleable array, so the case
        // numbers follow that array's attribute order.
        TypedArray a=getResources().obtainAttributes(attrs, R.styleable.CalendarPager);
        int n=a.getIndexCount();
        for(int i=0;i<n;i++){
            int attr=a.getIndex(i);
            switch (attr){
                case 0:
                    _calenderBadgeColor=a.getColorStateList(attr);
                    break;
                case 1:
                    _calenderBg=a.getColor(attr,0);
                    break;
                case 2:
                    _calenderColor=a.getColorStateList(attr);
                    break;
                case 3:
                    _calenderIndicator=a.getColorStateList(attr);
                    break;
            }
        }
        a.recycle();
    }

    public void setMode(Mode mode) {
        // A view's mode is fixed when it is built, so both lists are emptied and every page is
        // built fresh for the new mode.
        setAdapterSuper(null);
        _added.clear();
        _removed.clear();
        setAdapter(mode, this);
    }

    /** 设置结束日期 */
    public void setEndDate(int d){
        _endDate=d;

    }

    public void setStartDate(int d){

        startDate=d;
    }


    public void setBadgeCount(CalendarView.BadgeCount bc) {
        _badgeCount = bc;
    }

    public void updateBadgeCount() {
        for (CalendarView cv : _added) {
            cv.updateBadgeCount();
        }
    }
    /**
     * Only views created after this call get the resource; recycled views keep the one they were
     * built with.
     */
    public void setItemDrawable(int resId){
        _itemDrawableResId=resId;
    }

    @Override
    public CalendarView onBind(BaseCalendarPager pager, int firstDayOfRange) {
        CalendarView cv;
        if (_removed.isEmpty()) {
            cv = new CalendarView(getContext(), pager.getMode(),_calenderColor,_calenderBadgeColor,_calenderIndicator);
            cv.setOnDateClickListener(this);
            cv.setBadgeCount(this);
            cv.setItemDrawable(_itemDrawableResId);
        } else {
            cv = _removed.remove(_removed.size() - 1);
        }
        _added.add(cv);
        // The range has to be set before selection and highlight, because the view maps those
        // dates to cells relative to its first day.
        cv.setFirstDayOfRange(firstDayOfRange);
        cv.setSelection(_selectedDate);
        cv.setHighlight(YMD.today());
        cv.updateBadgeCount();
        cv.setStartDate(startDate);
        cv.setEndDate(_endDate);
        return cv;
    }

    @Override
    public void onUnbind(BaseCalendarPager pager, CalendarView cv) {
        // reset zeroes the view's range, selection and highlight, so the next bind reapplies all
        // of them.
        cv.reset();
        _added.remove(cv);
        _removed.add(cv);
    }

    public void setSelectedDate(int ymd) {
        setSelectedDate(ymd, false);
    }

    public int getSelectedDate() {
        return _selectedDate;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener l) {
        _onDateSelectedListener = l;
    }

    /**
     * The listener fires on every call, even when ymd equals the current selection; byUser is true
     * only for a cell click.
     */
    private void setSelectedDate(int ymd, boolean byUser) {
        if (ymd != _selectedDate) {
            _selectedDate = ymd;
            for (CalendarView cv : _added) {
                cv.setSelection(ymd);
            }
        }
        if (_onDateSelectedListener != null) {
            _onDateSelectedListener.onDateSelected(this, ymd, byUser);
        }
    }

    @Override
    public int[] onGetBadgeCountsForWeek(int ymd) {
        if (_badgeCount != null) {
            return _badgeCount.onGetBadgeCountsForWeek(ymd);
        } else {
            return null;
        }
    }

    @Override
    public void onDateClicked(CalendarView cv, int ymd) {
        setSelectedDate(ymd, true);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(CalendarPager calendarPager, int ymd, boolean userClicked);
    }
}
