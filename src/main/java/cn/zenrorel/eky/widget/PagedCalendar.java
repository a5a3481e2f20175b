/*
 * Shows a Monday-first calendar as a pager that is in one of two modes, chosen by switchView:
 * month pages of 42 day cells or week pages of 7. Pages are numbered around a fixed index for the
 * current month or week. Page minus that index is an offset that is added to today's date whenever
 * a page is filled. The adapter fills each page from the shared selection fields _year, _month and
 * _day and from the optional count map, and recycles page views through two caches. A cell click,
 * or jumpTo with check set, posts a runnable that clears all cached and attached cells and checks
 * one cell of the current page.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.core.widget.AverageLayout;
import cn.zenrorel.core.widget.DateView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class PagedCalendar extends ViewPager {
    /**
     * Page counts and the index of the current month or week. With 233 month pages and this month
     * at 115, the pages run from 115 months back to 117 months ahead. Weeks run from 499 back to
     * 500 ahead.
     */
    final static int TOTAL_MONTH = 233;
    final static int TOTAL_WEEK = 1000;
    final static int THIS_MONTH = 115;
    final static int THIS_WEEK = 499;

    /**
     * Detached page views that destroyItem keeps for instantiateItem to reuse. Week pages (7
     * cells) and month pages (42 cells) are kept in separate lists, and setCheck also walks both
     * lists to clear stale checks.
     */
    final ArrayList<ViewGroup> _weekViewCache = new ArrayList<>();
    final ArrayList<ViewGroup> _monthViewCache = new ArrayList<>();

    /**
     * The pending check request. setCheck replaces it on each call, so only the newest request
     * runs.
     */
    Runnable _setCheckRunnable;

    /**
     * The selected date, with the month zero-based as Calendar uses it. switchView treats a _year
     * of 0 as no selection and skips the jump.
     */
    int _day;
    int _month;
    int _year;
    boolean _monthView;
    OnDateSelectedListener _listener;
    /**
     * Counts keyed by countKey, shown as corner text on the matching cells.
     */
    Map<Integer, Integer> _countMap;

    public PagedCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the View's state saving, so the pager's current page is not restored from
        // saved instance state.
        setSaveEnabled(false);
    }

    public PagedCalendar(Context context) {
        super(context);
        setSaveEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cells are square: the width inside the padding is split into 7 columns, and the height
        // is 6 cell rows for a month or 1 for a week, plus vertical padding. Example: 728 px wide
        // with 14 px padding on each side gives 100 px cells, so a month page is 600 px plus top
        // and bottom padding.
        final int width = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0) / 7;
        int height = _monthView ? (width * 6 + getPaddingTop() + getPaddingBottom()) : (width + getPaddingTop() + getPaddingBottom());

        // Only the height is forced to EXACTLY; the width spec is passed on unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // One adapter object serves as both the pager adapter and its page-change listener.
        final Adapter adapter = new Adapter();
        setAdapter(adapter);
        addOnPageChangeListener(adapter);
    }

    /**
     * Builds a month page of 42 cells in 7 columns, which gives the 6 rows that MonthDisplayHelper
     * exposes.
     */
    public ViewGroup createMonth() {
        final AverageLayout all = new AverageLayout(getContext());
        all.setColumnCount(7);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < 42; ++i)
            all.addView(createDateView());
        return all;
    }

    /**
     * Builds a week page of one row of 7 cells. destroyItem tells week pages from month pages by
     * this count of 7.
     */
    ViewGroup createWeek() {
        final AverageLayout all = new AverageLayout(getContext());
        all.setColumnCount(7);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < 7; ++i)
            all.addView(createDateView());
        return all;
    }

    /**
     * The cell background and the two color state lists (main text and corner text) come from
     * resources, so the checked and selected looks are defined there.
     */
    DateView createDateView() {
        DateView dateView = new DateView(getContext());
        dateView.setBackgroundResource(R.drawable.date_bg);
        dateView.setTextColor(getResources().getColorStateList(R.color.date_text_color),
                getResources().getColorStateList(R.color.date_corner_text_color));
        return dateView;
    }

    /**
     * Works out the date that a cell on a page shows, using the same arithmetic that
     * instantiateItem uses to fill pages.
     */
    static YMD translateToYMD(int page, int position, boolean isMonth) {
        YMD ymd;

        final Calendar c = Calendar.getInstance();
        if (isMonth) {
            ymd = null;
            // Offset in months from the current-month page; for example, page 117 is two months
            // after today's month.
            int offset = page - THIS_MONTH;

            c.add(Calendar.MONTH, offset);
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);

            MonthDisplayHelper h = new MonthDisplayHelper(year, month, Calendar.MONDAY);
            // Cells are numbered row by row across 7 columns, so position 15 is row 2, column 1,
            // which is a Tuesday because weeks start on Monday.
            final int row = position / 7;
            final int col = position % 7;

            h.getDayAt(row, col);

            // Cells in row 0 that fall outside the month belong to the previous month; such cells
            // in later rows belong to the next month.
            if (!h.isWithinCurrentMonth(row, col)) {
                if (row == 0)
                    h.previousMonth();
                else
                    h.nextMonth();
            }
        } else {
            int offset = page - THIS_WEEK;

            // Moves today back to this week's Monday, then forward by whole weeks and by the cell
            // index. Example: on a Wednesday (index 2), page 500 and position 0 give 7 + 0 - 2 = 5
            // days, which is next week's Monday.
            c.add(Calendar.DATE, offset * 7 + position - getDayOfWeekIndex(c, Calendar.MONDAY));

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);

            ymd = null;
        }

        return ymd;
    }

    /**
     * Finds the page and the cell index that show a date, returned as Point(x = page, y = cell).
     * Month mode steps a helper month by month from today's month to the target, counting pages as
     * it goes, then reads the row and column of the day.
     */
    static Point YMDToPosition(int year, int month, int day, boolean isMonth) {
        int page;
        int position;

        if (isMonth) {
            page = THIS_MONTH;

            Calendar today = Calendar.getInstance();
            int todayYear = today.get(Calendar.YEAR);
            int todayMonth = today.get(Calendar.MONTH);
            MonthDisplayHelper h = new MonthDisplayHelper(todayYear, todayMonth, Calendar.MONDAY);

            // Year and zero-based month are folded into one comparable number; for example, year
            // 1, month 11 is 111, which sorts before year 2, month 0 at 200.
            int targetYM = year * 100 + month;

            while (targetYM < h.getYear() * 100 + h.getMonth()) {
                h.previousMonth();
                --page;
            }

            while (targetYM > h.getYear() * 100 + h.getMonth()) {
                h.nextMonth();
                ++page;
            }

            // Clamping keeps a day that is too large, such as 31 in a 30-day month, on the last
            // day of the month instead of off the grid.
            day = Math.min(h.getNumberOfDaysInMonth(), day);
            final int row = h.getRowOf(day);
            final int col = h.getColumnOf(day);
            position = row * 7 + col;
        } else {
            // Week mode counts the signed number of days from today to the target by stepping one
            // day at a time, then turns that into whole weeks and corrects for the weekday.
            Calendar today = Calendar.getInstance();
            int todayWeek = getDayOfWeekIndex(today, Calendar.MONDAY);

            Calendar c = Calendar.getInstance();
            c.set(year, month, day);
            int targetWeek = getDayOfWeekIndex(c, Calendar.MONDAY);

            int offset = 0;
            int dayOfMonth = -1;

            // The target was built from a fresh Calendar, so it carries the current time of day.
            // The step loops compare full instants, not just dates.
            if (c.after(today)) {
                do {
                    c.add(Calendar.DATE, -1);
                    ++offset;
                } while (!c.before(today));

                // A loop can step one day past today. When the final day of month differs from
                // today's, that extra step is taken back, so offset ends as the signed number of
                // days from today, for example 5 for five days ahead.
                dayOfMonth = today.get(Calendar.DATE) - c.get(Calendar.DATE);
                if (dayOfMonth != 0)
                    --offset;
            } else {
                do {
                    c.add(Calendar.DATE, 1);
                    --offset;
                } while (!c.after(today));

                dayOfMonth = today.get(Calendar.DATE) - c.get(Calendar.DATE);
                if (dayOfMonth != 0)
                    ++offset;
            }

            // Integer division truncates toward zero, so only whole weeks count here. The weekday
            // test then moves one page further when the leftover days cross a Monday. Example:
            // today is Wednesday (index 2) and the target is next Monday: offset 5, 5 / 7 = 0, and
            // 0 < 2 raises the page to 500.
            page = THIS_WEEK + offset / 7;

            if (offset > 0) {
                if (targetWeek < todayWeek)
                    ++page;
            } else if (offset < 0) {
                if (targetWeek > todayWeek)
                    --page;
            }

            // In week mode, the cell index is simply the target's Monday-based weekday.
            position = targetWeek;
        }

        return new Point(page, position);
    }

    /**
     * Shows the page that holds the date in the current mode and, when check is set, schedules
     * that cell to be checked. forceRequestLayout is passed to setCurrentItem as its smooth-scroll
     * flag.
     */
    public void jumpTo(int year, int month, int day, boolean check, boolean forceRequestLayout) {
        Point target = YMDToPosition(year, month, day, _monthView);
        setCurrentItem(target.x, forceRequestLayout);
        if (check)
            setCheck(target.y, false);
    }

    /**
     * The work is posted rather than run at once, and any earlier pending request is removed
     * first, so several calls in a row apply only the last position.
     */
    void setCheck(final int position, boolean smooth) {
        if (_setCheckRunnable != null)
            removeCallbacks(_setCheckRunnable);

        _setCheckRunnable = new Runnable() {
            @Override
            public void run() {
                _setCheckRunnable = null;

                // Clears checks on every recycled page, so a page that is reused later does not
                // show an old selection.
                for (ViewGroup v : _weekViewCache) {
                    for (int i = 0; i < v.getChildCount(); ++i) {
                        Checkable checkable = (Checkable) v.getChildAt(i);
                        checkable.setChecked(false);
                    }
                }

                for (ViewGroup v : _monthViewCache) {
                    for (int i = 0; i < v.getChildCount(); ++i) {
                        Checkable checkable = (Checkable) v.getChildAt(i);
                        checkable.setChecked(false);
                    }
                }

                // Attached pages carry their page index as a string tag set in instantiateItem,
                // which is how the current page is found among the pager's children.
                final String tag = String.valueOf(getCurrentItem());

                for (int i = 0; i < getChildCount(); ++i) {
                    ViewGroup group = (ViewGroup) getChildAt(i);

                    for (int j = 0; j < group.getChildCount(); ++j) {
                        Checkable checkable = (Checkable) group.getChildAt(j);

                        // Only the cell at position on the current page is checked; every other
                        // attached cell is unchecked.
                        if (tag.equals(group.getTag()) && j == position) {
                            checkable.setChecked(true);
                            YMD ymd = translateToYMD(getCurrentItem(), position, _monthView);
                        } else
                            checkable.setChecked(false);
                    }
                }
            }
        };

        post(_setCheckRunnable);
    }

    /**
     * Weekday index counted from firstDayOfWeek, in the range 0 to 6. With Monday first, Sunday
     * gives 1 - 2 = -1, which wraps to 6, and Monday gives 0.
     */
    static int getDayOfWeekIndex(Calendar date, int firstDayOfWeek) {
        int index = date.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        if (index < 0)
            index += 7;
        return index;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener l) {
        _listener = l;
    }

    /**
     * Acts only on a real change. A new adapter resets the pager to the other page count. The
     * selected date, if _year is non-zero, is shown and checked again, and requestLayout lets
     * onMeasure apply the new height.
     */
    public void switchView(boolean monthView) {
        if (monthView != _monthView) {
            _monthView = monthView;
            setAdapter(new Adapter());
            if (_year != 0)
                jumpTo(_year, _month, _day, true, false);
            requestLayout();
            if (_listener != null)
                _listener.onViewSwitched(this);
        }
    }

    public boolean isMonthView() {
        return _monthView;
    }

    /**
     * The map is kept as given, not copied.
     */
    public void setCount(Map<Integer, Integer> map) {
        _countMap = map;

        updateCount();
    }

    /**
     * Packs a date as year*10000 + month*100 + day, with the zero-based month that the adapter
     * passes. Example: year 5, month 11, day 3 gives 51103. Keys in the count map must be built
     * the same way.
     */
    public static int countKey(int year, int month, int day) {
        return day + month * 100 + year * 100 * 100;
    }

    void updateCount() {
    }

    /**
     * Each page is a ViewGroup that serves as its own key object, so isViewFromObject compares by
     * identity. A new page's cells get this adapter as their click listener once, when the page is
     * created; recycled pages keep it.
     */
    class Adapter extends PagerAdapter implements OnClickListener, ViewPager.OnPageChangeListener {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup monthOrWeek;

            // Reuses a cached page of the right kind when one exists, taking the last one in the
            // list; otherwise it builds a new page and wires its cells' clicks.
            if (_monthView) {
                if (_monthViewCache.isEmpty()) {
                    monthOrWeek = createMonth();
                    for (int i = 0; i < monthOrWeek.getChildCount(); ++i)
                        monthOrWeek.getChildAt(i).setOnClickListener(this);
                } else
                    monthOrWeek = _monthViewCache.remove(_monthViewCache.size() - 1);
            } else {
                if (_weekViewCache.isEmpty()) {
                    monthOrWeek = createWeek();
                    for (int i = 0; i < monthOrWeek.getChildCount(); ++i) {
                        monthOrWeek.getChildAt(i).setOnClickListener(this);
                    }
                } else
                    monthOrWeek = _weekViewCache.remove(_weekViewCache.size() - 1);
            }

            // The tag records the page index for setCheck; destroyItem clears it.
            monthOrWeek.setTag(String.valueOf(position));

            if (_monthView) {
                final Calendar c = Calendar.getInstance();
                final int todayDay = c.get(Calendar.DAY_OF_MONTH);
                final int todayYear = c.get(Calendar.YEAR);
                final int todayMonth = c.get(Calendar.MONTH);
                // Cells show the month that lies offset months from today's, laid out Monday
                // first. Cells outside that month are made INVISIBLE, so they still hold their
                // grid slots.
                final int offset = position - THIS_MONTH;

                c.add(Calendar.MONTH, offset);
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);

                MonthDisplayHelper h = new MonthDisplayHelper(year, month, Calendar.MONDAY);
                for (int i = 0; i < monthOrWeek.getChildCount(); ++i) {
                    final int row = i / 7;
                    final int col = i % 7;

                    DateView dateView = (DateView) monthOrWeek.getChildAt(i);
                    final int day = h.getDayAt(row, col);

                    if (h.isWithinCurrentMonth(row, col)) {
                        dateView.setVisibility(View.VISIBLE);

                        // Today's cell gets the selected state and the chosen date gets the
                        // checked state, so the two can be styled separately.
                        final boolean isToday = (day == todayDay &&
                                todayYear == h.getYear() && todayMonth == h.getMonth());
                        final boolean isChecked = (day == _day &&
                                h.getYear() == _year && h.getMonth() == _month);

                        dateView.setSelected(isToday);

                        dateView.setText(String.valueOf(day));
                        dateView.setChecked(isChecked);
                        Integer count = null;

                        if (_countMap != null) {
                            final int key = countKey(h.getYear(), h.getMonth(), day);
                            count = _countMap.get(key);
                        }

                        // A missing, zero or negative count clears the corner text, so a recycled
                        // cell loses any old count.
                        if (count == null || count <= 0) {
                            dateView.setCornerText(null);
                        } else {
                            dateView.setCornerText(String.valueOf(count));
                        }
                    } else {
                        dateView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                final Calendar todayC = Calendar.getInstance();
                final int todayDay = todayC.get(Calendar.DAY_OF_MONTH);
                final int todayYear = todayC.get(Calendar.YEAR);
                final int todayMonth = todayC.get(Calendar.MONTH);

                // c is today moved by whole weeks. Its row in its own month's Monday-first grid
                // supplies the day numbers, and MonthDisplayHelper returns the neighbouring
                // month's numbers for cells of that row outside the month.
                final int offset = position - THIS_WEEK;
                final Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, offset * 7);
                MonthDisplayHelper h = new MonthDisplayHelper(c.get(Calendar.YEAR), c.get(Calendar.MONTH), Calendar.MONDAY);

                final int row = h.getRowOf(c.get(Calendar.DATE));

                for (int col = 0; col < monthOrWeek.getChildCount(); ++col) {
                    final int day = h.getDayAt(row, col);
                    final Calendar cellC = (Calendar) c.clone();
                    // Shifts c to this column's weekday so the year and month match the day shown.
                    // Example: c on a Thursday (index 3) moves back 3 days for column 0, even when
                    // that Monday falls in the previous month.
                    cellC.add(Calendar.DATE, col - getDayOfWeekIndex(c, Calendar.MONDAY));
                    final int cellYear = cellC.get(Calendar.YEAR);
                    final int cellMonth = cellC.get(Calendar.MONTH);
                    final boolean isToday = (day == todayDay &&
                            todayYear == cellYear && todayMonth == cellMonth);

                    final boolean isChecked = (day == _day &&
                            cellYear == _year && cellMonth == _month);

                    DateView dateView = (DateView) monthOrWeek.getChildAt(col);

                    // Week cells are always visible, unlike month cells, because all seven days of
                    // a week are shown.
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(String.valueOf(day));
                    dateView.setSelected(isToday);
                    dateView.setChecked(isChecked);

                    Integer count = null;

                    if (_countMap != null) {
                        final int key = countKey(cellYear, cellMonth, day);
                        count = _countMap.get(key);
                    }

                    if (count == null || count <= 0)
                        dateView.setCornerText(null);
                    else
                        dateView.setCornerText(String.valueOf(count));
                }
            }

            container.addView(monthOrWeek);
            return monthOrWeek;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A detached page has its tag, checked state and selected state reset before it is
            // cached, and instantiateItem sets the rest on reuse.
            ViewGroup v = (ViewGroup) object;
            container.removeView(v);

            v.setTag(null);
            for (int i = 0; i < v.getChildCount(); ++i) {
                View c = v.getChildAt(i);
                if (c instanceof Checkable)
                    ((Checkable) c).setChecked(false);
                c.setSelected(false);
            }

            // The kind of page is told by child count: 7 means a week, anything else a month.
            if (v.getChildCount() == 7)
                _weekViewCache.add(v);
            else
                _monthViewCache.add(v);
        }

        @Override
        public int getCount() {
            // The page count depends on the current mode, which is why switchView installs a new
            // adapter when the mode changes.
            return _monthView ? TOTAL_MONTH : TOTAL_WEEK;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            if (_listener != null) {
                boolean monthView = _monthView;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The clicked cell's index within its page is the position that setCheck will check.
            int position = ((ViewGroup) v.getParent()).indexOfChild(v);
            setCheck(position, true);
            // Reports the click to the analytics SDK's auto-tracking helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnDateSelectedListener {
        void onMonthChanged(PagedCalendar calendar, int year, int month);

        void onWeekChanged(PagedCalendar calendar, int year, int month, int anyDayOfMonth);

        /**
         * switchView calls this after the mode has changed and the new adapter is in place.
         */
        void onViewSwitched(PagedCalendar calendar);

        void onDateSelected(PagedCalendar calendar, int year, int month, int day, boolean isUserOperation);
    }
}
