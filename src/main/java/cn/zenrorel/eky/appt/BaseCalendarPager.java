/*
 * Turns a ViewPager into a nearly endless calendar strip: each page position maps to a day, a week
 * or a month counted from today, with today's range placed at the middle page. An outside Adapter
 * supplies a view for the first day of each range, given as a YMD int, and gets that view back
 * when the page is destroyed. Page selection is reported to an optional OnRangeChangeListener and
 * to the onRangeChange hook, with a flag that tells user swipes apart from calls to scrollTo. A
 * canScroll switch freezes paging while still passing touches on to the child views.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.service.util.YMD;

public class BaseCalendarPager extends ViewPager{
    public enum Mode{
        Day,
        Week,
        Month
    }

    /**
     * onBind returns the page view for the range starting at firstDayOfRange; onUnbind receives
     * that same view after it is removed from the pager.
     */
    public interface Adapter<T extends View>{
        T onBind(BaseCalendarPager pager, int firstDayOfRange);
        void onUnbind(BaseCalendarPager pager, T item);
    }

    private Adapter _adapter;

    /**
     * False only inside scrollTo(int, boolean). ViewPager reports the selection from inside
     * setCurrentItem, so those page changes reach listeners with byUser false.
     */
    private boolean _byUser = true;

    private Mode _mode;

    /**
     * Last ViewPager scroll state, where 0 is idle.
     */
    private int _pageScrollState = 0;

    private final PagerAdapter _pagerAdapter;

    private final ViewPager.OnPageChangeListener _onPageChangeListener;

    private OnRangeChangeListener _onRangeChangeListener;
    boolean canScroll;
    public BaseCalendarPager(Context context) {
        super(context);
        // Pager state is not saved, so after recreation the position comes only from the next
        // setAdapter(Mode, Adapter) call.
        setSaveEnabled(false);
        _pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return getPageCount(_mode);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page object is the view itself, which is why isViewFromObject compares by
                // identity.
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
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };
        _onPageChangeListener = new OnPageChangeListener() {
            int _position;

            @Override
            public void onPageSelected(int position) {
                _position = position;
                if (_onRangeChangeListener != null) {
                    // The listener and the onRangeChange hook both get the first day of the newly
                    // selected page.
                    _onRangeChangeListener.onRangeChanged(BaseCalendarPager.this, getFirstDayOfRange(position), _byUser);
                }
                onRangeChange(BaseCalendarPager.this, getFirstDayOfRange(_position), _byUser);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                _pageScrollState = state;

            }
        };
        canScroll=true;
    }
    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public BaseCalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
        _pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return getPageCount(_mode);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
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
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };
        _onPageChangeListener = new OnPageChangeListener() {
            int _position;

            @Override
            public void onPageSelected(int position) {
                _position = position;
                if (_onRangeChangeListener != null) {
                    _onRangeChangeListener.onRangeChanged(BaseCalendarPager.this, getFirstDayOfRange(position), _byUser);
                }
                onRangeChange(BaseCalendarPager.this, getFirstDayOfRange(_position), _byUser);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                _pageScrollState = state;

            }
        };
        canScroll=true;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Plain PagerAdapters are refused; pages are always built through setAdapter(Mode,
        // Adapter).
        throw new IllegalStateException();
    }

    void setAdapterSuper(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setAdapter(Mode mode, Adapter adapter) {
        // The old adapter and the page listener are removed first, so the jump to the middle page
        // below is not reported; the listener is added back only at the end.
        setAdapterSuper(null);
        removeOnPageChangeListener(_onPageChangeListener);
        _mode = mode;
        _adapter = adapter;
        setAdapterSuper(_pagerAdapter);
        switch (_mode) {
            case Day:
                // Middle page of each count: 3500 of 7000 days, 500 of 1000 weeks and 112 of 225
                // months, each showing today's range.
                setCurrentItem(3500);
                break;
            case Week:
                setCurrentItem(500);
                break;
            case Month:
                setCurrentItem(112);
                break;
            default:
                break;

        }
        addOnPageChangeListener(_onPageChangeListener);
    }

    public Mode getMode() {
        return _mode;
    }

    public void scrollTo(int ymd, boolean smooth) {
        int position = ymdToPosition(ymd, _mode);
        _byUser = false;
        // Smooth scrolling is used only when the pager is on screen.
        setCurrentItem(position, smooth && isShown());
        _byUser = true;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        _onRangeChangeListener = listener;
    }

    protected void onRangeChange(BaseCalendarPager pager, int firstDayOfRange, boolean byUser) {
    }

    public int getPageScrollState() {
        return _pageScrollState;
    }

    /**
     * Computed from today on every call, so positions shift when the date changes. In Day mode,
     * position 3501 is tomorrow. In Month mode it shifts by position minus 112 months, then goes
     * back day(first) minus 1 days to the 1st, so a 17th moves 16 days back. In Week mode it
     * shifts by whole weeks from position 500, then goes back by dayOfWeekIndex(today, 2) days.
     */
    public int getFirstDayOfRange(int position) {
        int first = YMD.today();
        switch (_mode) {
            case Day:
                first = YMD.offsetDays(first, position - 3500);
                break;
            case Week:
                first = YMD.offsetDays(first, (position - 500) * 7 - YMD.dayOfWeekIndex(first, 2));
                break;
            case Month:
                first = YMD.offsetMonths(first, position - 112);
                first = YMD.offsetDays(first, 1 - YMD.day(first));
                break;
        }
        return first;
    }

    /**
     * Page count per mode; the middle positions used by setAdapter and by the offset maths sit at
     * about half of these.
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

    public void pagescrolled(int pages) {}

    public interface OnRangeChangeListener {
        public void onRangeChanged(BaseCalendarPager pager,
                                   int firstDayOfRange, boolean byUser);
    }

    /**
     * Inverse of getFirstDayOfRange: the distance from today in the mode's unit, plus the middle
     * position. The result is not clamped here; ViewPager.setCurrentItem clamps it to the page
     * range.
     */
    static int ymdToPosition(int ymd, Mode mode) {
        int today = YMD.today();
        switch (mode) {
            case Day:
                return YMD.diffInDays(ymd, today) + 3500;
            case Week:
                return YMD.diffInWeeks(ymd, today, 2) + 500;
            case Month:
                return YMD.diffInMonths(ymd, today) + 112;
        }
        return 0;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll=canScroll;
    }

    public boolean getCanScroll() {
        return canScroll;
    }


    /**
     * With scrolling off, every scroll offset change is dropped, including ViewPager's own page
     * moves.
     */
    @Override
    public void scrollTo(int x, int y) {
        if(canScroll) {
            super.scrollTo(x, y);
        }else{
            return;
        }
    }

    /**
     * With scrolling off, children still receive the event through super, but the pager reports it
     * as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(canScroll) {
            return super.dispatchTouchEvent(ev);
        }else{
            super.dispatchTouchEvent(ev);
            return true;
        }
    }

    /**
     * With scrolling off, super still sees the event, but returning false leaves the touch with
     * the children, so the pager never takes over a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(canScroll) {
            return super.onInterceptTouchEvent(ev);
        }else{
            super.onInterceptTouchEvent(ev);
            return false;
        }
    }

}
