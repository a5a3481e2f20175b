/*
 * Pages through calendar ranges of a day, a week or a month, backed by a fixed, finite page count.
 * The middle page is the range containing today. It maps page positions to the first day of each
 * range and back, and asks the caller's Adapter to build and release a view for each page. When a
 * scroll settles, the first day of the new range is reported to the listener and to onRangeChange.
 * A flag lets the caller turn off dragging without blocking touches to the page contents.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import cn.zenrorel.service.util.YMD;

public class BaseCalendarPager extends androidx.viewpager.widget.ViewPager {
    /**
     * When false, the pager stops dragging between pages, but its children still receive touches.
     */
    boolean canScroll;
    public enum Mode {
        Day, Week, Month
    }

    private OnRangeChangeListener _onRangeChangeListener;
    private Mode _mode;
    private Adapter _adapter;
    /**
     * Cleared only for the duration of scrollTo's setCurrentItem call. Only range callbacks raised
     * inside that call report a programmatic move.
     */
    private boolean _byUser = true;
    private int _pageScrollState = SCROLL_STATE_IDLE;
    private View mCurrentView;

    public BaseCalendarPager(Context context) {
        super(context);
        // The pager does not save or restore its own state, so its page is always set by
        // setAdapter or scrollTo.
        setSaveEnabled(false);
        canScroll = true;
    }

    public BaseCalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
        canScroll = true;
    }

    void setAdapterSuper(androidx.viewpager.widget.PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Clearing the adapter first destroys the old pages through _pagerAdapter while _adapter still
     * refers to the old adapter. This way the old views are unbound by the adapter that bound
     * them. The page listener is detached while the center page is selected, so this initial jump
     * reports no range change.
     */
    public void setAdapter(Mode mode, Adapter adapter) {
        setAdapterSuper(null);
        removeOnPageChangeListener(_onPageChangeListener);
        _mode = mode;
        _adapter = adapter;
        setAdapterSuper(_pagerAdapter);
        switch (_mode) {
            case Day:
                // These centers match the offsets in getFirstDayOfRange and ymdToPosition. The
                // values are half of each mode's page count, rounded down for Month, where 225
                // pages give center 112.
                setCurrentItem(3500);
                break;
            case Week:
                setCurrentItem(500);
                break;
            case Month:
                setCurrentItem(112);
                break;
        }
        addOnPageChangeListener(_onPageChangeListener);
    }

    public Mode getMode() {
        return _mode;
    }

    /**
     * Converts a date to its page in the current mode. It animates only if asked and the pager is
     * on screen, because animating a hidden pager would be wasted work.
     */
    public void scrollTo(int ymd, boolean withAnimation) {
        int index = ymdToPosition(ymd, _mode);
        _byUser = false;

        setCurrentItem(index, withAnimation && isShown());
        _byUser = true;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener onRangeChangeListener) {
        _onRangeChangeListener = onRangeChangeListener;
    }

    public int getPageScrollState() {
        return _pageScrollState;
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(BaseCalendarPager pager, int ymdFirstDay, boolean byUser);
    }

    public interface Adapter<T extends View> {
        T onBind(BaseCalendarPager pager, int ymdFirtDay);

        void onUnbind(BaseCalendarPager pager, T view);
    }

    private final PagerAdapter _pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return getPageCount(_mode);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page's view comes from the caller's Adapter for the first day of that page's
            // range. The view itself serves as the page key, which is why isViewFromObject
            // compares identity.
            View view = _adapter.onBind(BaseCalendarPager.this, getFirstDayOfRange(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            _adapter.onUnbind(BaseCalendarPager.this, view);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the page the pager shows as primary, so that getPrimaryItem can return it.
            mCurrentView = (View) object;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    };

    /**
     * Day mode offsets today by the page's distance from 3500. Week mode first moves today back to
     * the week's Monday, using its Monday-based index, and then moves 7 days per page from 500.
     * Month mode shifts by months from 112 and then moves back to day 1. For example, a shifted
     * date on day 15 is offset by 1 - 15 = -14 days.
     */
    public int getFirstDayOfRange(int position) {
        int ymdFirstDay = YMD.today();
        switch (_mode) {
            case Day:
                ymdFirstDay = YMD.offsetDays(ymdFirstDay, position - 3500);
                break;
            case Week:
                ymdFirstDay = YMD.offsetDays(ymdFirstDay, (position - 500) * 7 - YMD.dayOfWeekIndex(ymdFirstDay, Calendar.MONDAY));
                break;
            case Month:
                int ymd = YMD.offsetMonths(ymdFirstDay, position - 112);
                ymdFirstDay = YMD.offsetDays(ymd, 1 - YMD.day(ymd));
                break;
        }
        return ymdFirstDay;
    }

    /**
     * These counts allow about 3500 days, 500 weeks or 112 months on either side of today.
     */
    static int getPageCount(Mode mode) {
        switch (mode) {
            case Day:
                return 7000;
            case Week:
                return 1000;
            case Month:
                return 225;
        }
        return 0;
    }

    /**
     * Reverses getFirstDayOfRange by counting days, Monday-based weeks or months from today and
     * adding the center page.
     */
    static int ymdToPosition(int ymd, Mode mode) {
        int today = YMD.today();
        switch (mode) {
            case Day:
                return 3500 + YMD.diffInDays(ymd, today);
            case Week:
                return 500 + YMD.diffInWeeks(ymd, today, Calendar.MONDAY);
            case Month:
                return 112 + YMD.diffInMonths(ymd, today);
        }
        return 0;
    }

    protected void onRangeChange(BaseCalendarPager pager, int ymdFirstDay, boolean byUser) {
    }

    private final OnPageChangeListener _onPageChangeListener = new OnPageChangeListener() {
        private int _position;

        @Override
        public void onPageSelected(int position) {
            _position = position;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        // Stores the state for getPageScrollState. A range is reported only when scrolling settles
        // to idle, so a single swipe sends one report for the final page. Position 0, which is
        // also the value before any page is selected, never triggers a report.
        @Override
        public void onPageScrollStateChanged(int state) {
            _pageScrollState = state;
            if (_position == 0) {
                return;
            }
            if (_pageScrollState == SCROLL_STATE_IDLE) {
                if (_onRangeChangeListener != null) {
                    _onRangeChangeListener.onRangeChanged(BaseCalendarPager.this, getFirstDayOfRange(_position), _byUser);
                }
                onRangeChange(BaseCalendarPager.this, getFirstDayOfRange(_position), _byUser);
            }
        }
    };

    public void pagescrolled(int position ){

    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
    public boolean getCanScroll(){
        return canScroll;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, super is not asked and false is returned, so the pager itself never
        // starts a drag.
        return canScroll && super.onTouchEvent(ev);
    }
    /**
     * 此处true表示消耗该事件，不再进行向上传递，false相反
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With scrolling off, the event is still dispatched so that children can react to it.
        // Returning true marks the event as consumed, so it does not pass back to the parents.
        if (canScroll) {
            return super.dispatchTouchEvent(ev);
        } else {
            super.dispatchTouchEvent(ev);
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Super is not asked, so no drag starts, and returning false means the pager never
            // takes over a drag from its children while scrolling is off.
            return false;
        }
    }


}
