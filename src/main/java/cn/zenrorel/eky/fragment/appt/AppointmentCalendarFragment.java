/*
 * Shows a month calendar in a twelve-page ViewPager. A single MonthDisplayHelper is shared by all
 * pages and is moved month by month to whichever page is being built, clicked or selected.
 * onCreateViewBody restores the chosen month, starts or reuses an ApptStatFetcher, binds the views
 * and builds the weekday header and the pager. The fetcher later calls onData, which fills
 * _countMap with per-day appointment counts and redraws every page. Tapping a day finishes the
 * host activity with that year, month and day as its result.
 */
package cn.zenrorel.eky.fragment.appt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.gridlayout.widget.GridLayout;
import android.text.format.DateUtils;
import android.util.MonthDisplayHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.common.fetcher.ApptStatFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import icepick.Icepick;
import icepick.State;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AppointmentCalendarFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";

    public static final String RESULT_EXTRA_YEAR = "year";
    public static final String RESULT_EXTRA_MONTH = "month";
    public static final String RESULT_EXTRA_DAY = "day";

    /**
     * The month must use Calendar's zero-based numbering, since initCalendar compares it with
     * MonthDisplayHelper.getMonth() to pick the first page shown.
     */
    public static Intent buildIntent(Context context, int year, int month) {
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        return ContainerActivity.buildIntent(context, AppointmentCalendarFragment.class, args, R.string.appointment_calendar);
    }

    @Bind(R.id.weekDays)
    LinearLayout _weekdays;
    @Bind(R.id.pager)
    ViewPager _pager;
    @Bind(R.id.year)
    TextView _year;
    @Bind(R.id.month)
    TextView _month;
    @Bind(R.id.progress)
    DelayedProgressBar _progress;

    /**
     * Saved and restored through Icepick. A zero year counts as unset, and onCreateViewBody then
     * fills both fields with the current date.
     */
    @State
    int _thisYear;
    @State
    int _thisMonth;

    /**
     * Invariant: _monthHelper describes the month of page _refPosition. Call adjustMonthHelper
     * before reading it for any other page.
     */
    MonthDisplayHelper _monthHelper;
    ApptStatFetcher _fetcher;
    /**
     * Keys are year*10000 + month*100 + day with a zero-based month. The map is filled only by
     * onData and read while building pages.
     */
    HashMap<Integer, Integer> _countMap;

    // _monthHelper 当前所对应的页位置
    int _refPosition;

    /**
     * Without this the menu holding the this_month item is never inflated.
     */
    public AppointmentCalendarFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new AppointmentCalendarFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final View onCreateViewBody(final AppointmentCalendarFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Restore must come before the zero-year check, or a saved month would be overwritten by
        // today's.
        Icepick.restoreInstanceState(fragment, savedInstanceState);

        if (fragment._thisYear == 0) {
            Calendar cal = Calendar.getInstance();
            fragment._thisYear = cal.get(Calendar.YEAR);
            fragment._thisMonth = cal.get(Calendar.MONTH);
        }

        // A fetcher kept from an earlier view is reused as is and no new request is sent; only a
        // freshly created one issues go.
        fragment._fetcher = (ApptStatFetcher) fragment.restoreInstanceData();
        if (fragment._fetcher == null) {
            fragment._fetcher = new ApptStatFetcher(fragment.getContext());
            fragment.saveInstanceData(fragment._fetcher);

            fragment._fetcher.go(fragment._thisYear, fragment._thisMonth, THIS_MONTH_POSITION, TOTAL_MONTH_TO_DISPLAY);
        }

        // The helper starts on _thisMonth with Monday as the first column and is pinned to page 6.
        // So page 0 is six months earlier and page 11 five months later.
        fragment._monthHelper = new MonthDisplayHelper(fragment._thisYear, fragment._thisMonth, Calendar.MONDAY);
        fragment._refPosition = THIS_MONTH_POSITION;
        fragment._countMap = new HashMap<>();

        View rootView = inflater.inflate(R.layout.fragment_appointment_calendar, container, false);
        ButterKnife.bind(fragment, rootView);

        // initCalendar reads _monthHelper and _refPosition, so both must be set first.
        fragment.initWeekdays();
        fragment.initCalendar();

        // The listener removes itself on its first call, so it runs once, once the pager has a
        // width. At 700 px wide the height becomes 600, making six rows about as tall as seven
        // columns are wide, but never taller than the pager already is.
        fragment._pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fragment._pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = fragment._pager.getWidth();
                int height = width * 6 / 7;

                fragment._pager.getLayoutParams().height = Math.min(fragment._pager.getHeight(), height);
                fragment._pager.requestLayout();
            }
        });

        // Attached only after the views are bound, because onData touches _pager, _progress and
        // _countMap.
        fragment._fetcher.takeView(fragment);
        if (fragment._fetcher.isRequesting()) {
            fragment._progress.show();
        }

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the fetcher from delivering data into views that are gone;
        // onCreateViewBody attaches again for the next view.
        _fetcher.takeView(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_appointment_calendar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.this_month) {
            // 跳过页面动画
            if (_pager.getCurrentItem() > THIS_MONTH_POSITION + 1) {
                _pager.setCurrentItem(THIS_MONTH_POSITION + 1, false);
            } else if (_pager.getCurrentItem() < THIS_MONTH_POSITION - 1) {
                _pager.setCurrentItem(THIS_MONTH_POSITION - 1, false);
            }

            _pager.setCurrentItem(THIS_MONTH_POSITION, true);
        } else {
            // Any other item goes to the superclass, whose answer is returned.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void initWeekdays() {
        // The order matches the Monday-first helper. getShortWeekdays is indexed by the Calendar
        // day constants, so the values can index it directly.
        int[] weekdaysOrder = new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i : weekdaysOrder) {
            TextView day = (TextView) inflater.inflate(R.layout.calendar_weekday, _weekdays, false);
            day.setGravity(Gravity.CENTER);
            day.setText(weekdays[i]);
            // Zero width with weight 1 splits the header into seven equal columns.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            _weekdays.addView(day, lp);
        }
    }

    private void initCalendar() {
        // Pool of grids handed back by destroyItem and reused by instantiateItem to avoid
        // inflating 42 cells per page.
        final ArrayList<View> pages = new ArrayList<>();

        _pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TOTAL_MONTH_TO_DISPLAY;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page,
                // which is how counts arriving in onData reach pages already on screen.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view;

                if (pages.size() > 0) {
                    view = pages.remove(pages.size() - 1);
                } else {
                    view = createCalendarPage(_pager);
                }

                // 将 _monthHelper 切换到本页对应的月份
                adjustMonthHelper(position);

                View.OnClickListener ocl = new View.OnClickListener() {
                    private final JoinPoint.StaticPart ajc$tjp_0 = new Factory("AppointmentCalendarFragment.java", getClass()).makeSJP("method-execution", new Factory("AppointmentCalendarFragment.java", getClass()).makeMethodSig("1", "onClick", "cn.zenrorel.eky.fragment.appt.AppointmentCalendarFragment$2$1", "android.view.View", "v", "", "void"), 203);

                    @Override
                    public void onClick(View v) {
                        try {
                            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                            try {
                                // By click time the shared helper may point at another page, so it
                                // is moved back to this listener's position first.
                                adjustMonthHelper(position);

                                // The cell's index among the grid's 42 children gives its place:
                                // index 15 is row 2, column 1.
                                int idx = ((ViewGroup) v.getParent()).indexOfChild(v);
                                int day = _monthHelper.getDayAt(idx / 7, idx % 7);
                                int month = _monthHelper.getMonth();
                                int year = _monthHelper.getYear();

                                Intent intent = new Intent();
                                intent.putExtra(RESULT_EXTRA_YEAR, year);
                                intent.putExtra(RESULT_EXTRA_MONTH, month);
                                intent.putExtra(RESULT_EXTRA_DAY, day);

                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }
                };

                // Read once per page build and used to mark today's cell.
                Calendar today = Calendar.getInstance();
                int thisYear = today.get(Calendar.YEAR);
                int thisMonth = today.get(Calendar.MONTH);
                int thisDay = today.get(Calendar.DATE);

                ViewGroup grid = (ViewGroup) view;
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View child = grid.getChildAt(i);
                    child.setOnClickListener(ocl);

                    int row = i / 7;
                    int col = i % 7;

                    // Cells outside the page's month show no number and no count.
                    if (_monthHelper.isWithinCurrentMonth(row, col)) {
                        int day = _monthHelper.getDayAt(row, col);
                        child.setVisibility(View.VISIBLE);
                        ((TextView) child.findViewById(R.id.day)).setText(String.valueOf(day));

                        int month = _monthHelper.getMonth();
                        int year = _monthHelper.getYear();
                        // For example, Calendar month 2, day 15 of year Y gives Y*10000 + 215, the
                        // same key onData builds.
                        int k = year * 10000 + month * 100 + day;
                        Integer count = _countMap.get(k);
                        TextView countView = (TextView) child.findViewById(R.id.count);
                        if (count != null) {
                            countView.setText(String.valueOf(count));
                            countView.setVisibility(View.VISIBLE);
                        } else {
                            countView.setText(null);
                            countView.setVisibility(View.GONE);
                        }

                        // Only the label of today's date is enabled; every other day label is
                        // disabled.
                        child.findViewById(R.id.day).setEnabled(thisYear == year && thisMonth == month && thisDay == day);
                    } else {
                        ((TextView) child.findViewById(R.id.day)).setText(null);
                        // INVISIBLE rather than GONE keeps the cell occupying its grid slot, so
                        // the other days stay in their columns.
                        child.setVisibility(View.INVISIBLE);
                    }
                }
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.add((View) object);
            }
        });
        _pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving the helper here keeps the year and month header in step with the page the
                // user swipes to.
                adjustMonthHelper(position);

                int y = _monthHelper.getYear();
                int m = _monthHelper.getMonth();

                _year.setText(String.valueOf(y));
                _month.setText(DateUtils.getMonthString(m, DateUtils.LENGTH_LONG));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Missing arguments give 0. Year 0 is earlier than every month, so the loop below walks
        // back to page 0.
        int y = Utils.getArgumentInt(this, ARG_YEAR, 0);
        int m = Utils.getArgumentInt(this, ARG_MONTH, 0);
        int curPosition = _refPosition;

        // Steps one month at a time from page 6 toward the requested month, stopping on a match or
        // at page 0 or 11. Three months back ends on page 3; ten months back stops at page 0 on
        // the month six months earlier.
        do {
            if (y < _monthHelper.getYear() || (y == _monthHelper.getYear() && m < _monthHelper.getMonth())) {
                curPosition--;
                adjustMonthHelper(curPosition);
            }
            else if (y > _monthHelper.getYear() || m > _monthHelper.getMonth()) {
                curPosition++;
                adjustMonthHelper(curPosition);
            }
            else {
                break;
            }
        } while (curPosition != 0 && curPosition != TOTAL_MONTH_TO_DISPLAY - 1);

        // Jumps without animation to the page the loop settled on; the helper already points at
        // that page.
        _pager.setCurrentItem(curPosition, false);

        // The header is set here for the first page rather than left to onPageSelected.
        _year.setText(String.valueOf(_monthHelper.getYear()));
        _month.setText(DateUtils.getMonthString(_monthHelper.getMonth(), DateUtils.LENGTH_LONG));
    }

    /**
     * Builds one month page of 42 cells, six rows of seven. Zero size with weight 1 in both
     * directions makes every cell share the grid's width and height equally.
     */
    private View createCalendarPage(ViewGroup parent) {
        GridLayout month = new GridLayout(getContext());
        month.setColumnCount(7);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        for (int i = 0; i < 42; i++) {
            View v = inflater.inflate(R.layout.calendar_day, month, false);
            GridLayout.Spec rs, cs;
            rs = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1F);
            cs = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1F);

            GridLayout.LayoutParams glp = new GridLayout.LayoutParams(rs, cs);
            glp.height = 0;
            glp.width = 0;
            glp.setMargins(2, 2, 2, 2);
            month.addView(v, glp);
        }

        return month;
    }

    /**
     * Steps the shared helper by the distance from _refPosition. From 6 to 4 it calls
     * previousMonth twice and records 4. Calling it with the current position does nothing.
     */
    private void adjustMonthHelper(int position) {
        if (_refPosition > position) {
            for (int i = 0; i < _refPosition - position; i++) {
                _monthHelper.previousMonth();
            }
        } else {
            for (int i = 0; i < position - _refPosition; i++) {
                _monthHelper.nextMonth();
            }
        }

        _refPosition = position;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Null data only hides the progress bar. Entries whose date fails to parse are skipped,
        // and a later entry for the same day overwrites an earlier one.
        if (data.data != null) {
            Calendar cal = Calendar.getInstance();

            @SuppressWarnings("unchecked")
            List<AppointmentStat> list = (List<AppointmentStat>) data.data;
            for (AppointmentStat stat : list) {
                Date date = RestHelper.getDate(stat.getDate());
                if (date != null) {
                    cal.setTimeInMillis(date.getTime());
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    int count = stat.getCount();

                    int k = year * 10000 + month * 100 + day;
                    _countMap.put(k, count);
                }
            }

            // Redraws all pages through POSITION_NONE so the new counts appear.
            _pager.getAdapter().notifyDataSetChanged();
        }

        _progress.hide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes _thisYear and _thisMonth so a recreated fragment reopens on the same month.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * The pager has twelve pages, with the starting month on page 6.
     */
    private static final int TOTAL_MONTH_TO_DISPLAY = 12;
    private static final int THIS_MONTH_POSITION = 6;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Builds the onCreateView join-point descriptor before any instance can call onCreateView.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AppointmentCalendarFragment.java", AppointmentCalendarFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "cn.zenrorel.eky.fragment.appt.AppointmentCalendarFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 88);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
