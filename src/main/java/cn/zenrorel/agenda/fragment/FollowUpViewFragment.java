/*
 * Shows one day's follow-ups under a calendar that collapses to a week row or expands to a month.
 * Picking a date, swiping the calendar or swiping the day pager updates mCurrentDate and asks
 * FollowUpViewPresenter for that day's list and for stats over a window around the month. The
 * presenter answers through the response methods, which fill ApptCache and reload the pager or set
 * the calendar marks. Views must be bound in onViewCreated before the adapter is built and the
 * first load runs, and EventBus events re-read the filter, reload data or toggle the add-menu
 * mask.
 */
package cn.zenrorel.agenda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.adapter.AgendaFollowUpAdapter;
import cn.zenrorel.agenda.calendar.Utils;
import cn.zenrorel.agenda.calendar.component.CalendarAttr;
import cn.zenrorel.agenda.calendar.component.CalendarViewAdapter;
import cn.zenrorel.agenda.calendar.interf.OnSelectDateListener;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.agenda.calendar.view.Calendar;
import cn.zenrorel.agenda.calendar.view.MonthPager;
import cn.zenrorel.agenda.event.AgendFirstOpenEvent;
import cn.zenrorel.agenda.event.AgendFollowupFilterEvent;
import cn.zenrorel.agenda.event.AgendMenuFollowupEvent;
import cn.zenrorel.agenda.mvp.presenter.FollowUpViewPresenter;
import cn.zenrorel.agenda.mvp.view.ViewFollowUp;
import cn.zenrorel.agenda.view.AgendaRecyclerPager;
import cn.zenrorel.agenda.view.BaseCalendarPager;
import cn.zenrorel.agenda.view.CustomDayView;
import cn.zenrorel.agenda.view.CustomMonthView;
import cn.zenrorel.agenda.view.CustomNestedScrollView;
import cn.zenrorel.agenda.view.FollowAddMenu;
import cn.zenrorel.agenda.view.MyPtrFrameLayout;
import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.service.app.SimpleFragmentX;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.appt.AppointmentFilter;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.event.AgendFollowupUpdateEvent;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowUpViewFragment extends SimpleFragmentX implements ViewFollowUp {

    /**
     * These fields are not private so the binder class in this package can assign them from the
     * layout.
     */
    CoordinatorLayout mContent;
    MonthPager mCalendarView;
    CustomNestedScrollView mScroll;
    RelativeLayout mPullDownView;
    ImageView mIvPull;
    MyPtrFrameLayout mPullDownPtr;
    AgendaRecyclerPager mAgendRecyclerPager;

    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private FollowUpViewPresenter mPresenter;
    /**
     * Selected day in the int form produced by CalendarDate.toYmd() and read by YMD, shared by
     * every load and scroll call.
     */
    private int mCurrentDate;
    /**
     * Makes init() run only on the first onResume.
     */
    private boolean isInit = false;

    private FollowAddMenu followAddMenu;

    @Override
    public void onResume() {
        super.onResume();
        if (!isInit) {
            init();
        }
    }

    public void init() {
        isInit = true;
        // Scrolls by one cell height with zero duration so only the selected week row shows, which
        // matches switchToWeek on the next line.
        Utils.scrollTo(mContent, mScroll, mCalendarView.getCellHeight(), 0);
        calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }


    private void initPtrHeader(MyPtrFrameLayout frameLayout) {
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        frameLayout.setHeaderView(header);
        frameLayout.addPtrUIHandler(header);
        // The header must be pulled to 1.4 times its height before a release starts a refresh.
        frameLayout.setRatioOfHeaderHeightToRefresh(1.4f);
        // Horizontal swipes go to the calendar and the day pager rather than starting a pull.
        frameLayout.disableWhenHorizontalMove(true);
        frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while the day pager reports that it can scroll.
                return mAgendRecyclerPager.isScrollEnable();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(mCurrentDate);
                loadFollowStat(mCurrentDate);
                // The refresh is ended as soon as both requests are issued, without waiting for
                // the presenter's responses.
                mPullDownPtr.refreshComplete();
            }
        });
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time the fragment becomes visible the calendar is collapsed to the week row, moved
        // to today, and the day pager jumps to today without animation.
        Utils.scrollTo(mContent, mScroll, mCalendarView.getCellHeight(), 0);
        calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
        calendarAdapter.notifyDataChanged(new CalendarDate());
        CalendarDate date = new CalendarDate();
        calendarAdapter.notifyDataChanged(date);
        selectAndScrollToDate(date.toYmd(), true);
        // The menu is created lazily and reused, then its mask is added while the fragment is
        // visible.
        if (followAddMenu == null) {
            followAddMenu = new FollowAddMenu(getActivity());
        }
        followAddMenu.addMask();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onViewCreated, where initMonthPager issues the first
        // requests.
        mPresenter = new FollowUpViewPresenter(this);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events also
        // arrive while the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onFragmentDisVisible() {
        // The menu is null until the fragment was first visible or a first-open event arrived.
        if (followAddMenu != null) {
            followAddMenu.removeMask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isCreate = true;
        return inflater.inflate(R.layout.fragment_agenda_followup_view, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every following call reads the bound view fields.
        BindView.bindView(this, view);
        // The full month height of 270 dp is later used by setPullView as the expanded scroll
        // target.
        mCalendarView.setViewHeight(Utils.dpi2px(getContext(), 270));
        // Must run before initMonthPager, which installs the adapter built here and reads its
        // current date.
        initCalendarView();
        initMonthPager();
        initPtrHeader(mPullDownPtr);
        setPullView();
    }

    private void initCalendarView() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // A tapped date updates mCurrentDate, moves the day pager to it without animation,
                // and reloads that day and the month stats.
                mCurrentDate = date.toYmd();
                selectAndScrollToDate(date.toYmd(), false);
                loadData(date);
                loadFollowStat(mCurrentDate);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                mCalendarView.selectOtherMonth(offset);
            }
        };

        CustomDayView customDayView = new CustomDayView(getContext(), "followUp", R.layout.custom_day_focus);
        calendarAdapter = new CalendarViewAdapter(
                getContext(),
                mCalendarView,
                onSelectDateListener,
                CalendarAttr.WeekArrayType.Monday,
                customDayView,
                new CustomMonthView(getContext(), R.layout.custom_month)
        );
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                // The pull arrow points one way in week mode and is turned 180 degrees in month
                // mode.
                if (type == CalendarAttr.CalendarType.WEEK) {
                    mIvPull.setRotation(0);
                } else {
                    mIvPull.setRotation(180);
                }
            }
        });
        // Builds the pager columns from the saved filter before any data is loaded.
        resetAgendView();
    }

    private void initMonthPager() {
        mCalendarView.setAdapter(calendarAdapter);
        mCalendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX_DEFAUT);
        mCalendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by distance from the centre: position 0 gives alpha 1, and position
                // 0.75 gives sqrt(0.25) = 0.5.
                float value = (float) Math.sqrt(1 - Math.abs(position));
                page.setAlpha(value);
            }
        });
        mCalendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Work is done only once a calendar swipe settles, not while it moves.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    currentCalendars = calendarAdapter.getPagers();
                    // The pager position is wrapped into the adapter's small set of reused
                    // calendars, so position 1000 with 3 calendars uses index 1.
                    if (currentCalendars.get(mCalendarView.getCurrentPosition() % currentCalendars.size()) != null) {
                        CalendarDate date = currentCalendars.get(mCalendarView.getCurrentPosition() % currentCalendars.size())
                                .getSeedDate();
                        // The seed date of the settled page becomes mCurrentDate, and only the
                        // stats are reloaded, not the day list.
                        mCurrentDate = date.toYmd();

                        Calendar calendar = currentCalendars.get(mCalendarView.getCurrentPosition() % currentCalendars.size());
                        if (calendar != null) {
                            calendar.selectDefaultDate();
                        }
                        loadFollowStat(mCurrentDate);
                    }
                }
            }
        });


        AgendaFollowUpAdapter adapter = new AgendaFollowUpAdapter();
        mAgendRecyclerPager.setAgendaAdapter(adapter);
        mAgendRecyclerPager.setMode(BaseCalendarPager.Mode.Day);
        // Passes view type 1 to the pager unchanged.
        mAgendRecyclerPager.setViewType(1);
        mAgendRecyclerPager.setOnRangeChangeListener(new BaseCalendarPager.OnRangeChangeListener() {
            @Override
            public void onRangeChanged(BaseCalendarPager pager, int start, boolean byUser) {
                // Only ranges changed by the user resync the calendar and reload, so programmatic
                // scrolls from selectAndScrollToDate do not start requests.
                if (byUser) {
                    CalendarDate calendarDate = new CalendarDate(start);
                    calendarAdapter.notifyDataChanged(calendarDate);
                    mCurrentDate = start;
                    loadData(calendarDate);
                    loadFollowStat(mCurrentDate);
                }
            }
        });

        // Initial load for the adapter's current date, run once while the view is being set up.
        mCurrentDate = calendarAdapter.getCurrentDate().toYmd();
        loadData(calendarAdapter.getCurrentDate());
        loadFollowStat(mCurrentDate);

    }

    private void setPullView() {
        mPullDownView.setOnClickListener(view -> {
            // In week mode the scroll expands to the full view height over 500 ms before switching
            // to month; in month mode the week row is chosen first and then the view collapses to
            // one cell height.
            if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
                Utils.scrollTo(mContent, mScroll, mCalendarView.getViewHeight(), 500);
                calendarAdapter.switchToMonth();
            } else {
                calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
                Utils.scrollTo(mContent, mScroll, mCalendarView.getCellHeight(), 500);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Requests follow-ups from local midnight of the given day to midnight of the next day;
     * Calendar.add carries over month ends, so the 31st is followed by the 1st. The month is
     * reduced by one because java.util.Calendar months start at zero.
     */
    public void loadData(CalendarDate date) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(date.year, date.month - 1, date.day, 0, 0, 0);
        long start = c.getTimeInMillis();
        c.add(java.util.Calendar.DATE, 1);
        long end = c.getTimeInMillis();
        mPresenter.followupList(start, end);
    }

    /**
     * Same one-day window as the CalendarDate overload, but the date parts come from the YMD
     * helpers.
     */
    public void loadData(int currentDateYmd) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(YMD.year(currentDateYmd), YMD.month(currentDateYmd), YMD.day(currentDateYmd), 0, 0, 0);
        long start = c.getTimeInMillis();
        c.add(java.util.Calendar.DATE, 1);
        long end = c.getTimeInMillis();
        mPresenter.followupList(start, end);
    }

    public void loadFollowStat(int currentDateYmd) {
        // Moves back to the 1st of the month, for example by 14 days from the 15th.
        int temp = YMD.offsetDays(currentDateYmd, -(YMD.day(currentDateYmd) - 1));
        int week = YMD.dayOfWeekIndex(temp, java.util.Calendar.MONDAY);
        // Steps back further to the start of that week by the Monday-based index; if the 1st has
        // index 2, the start is 2 days earlier.
        temp = YMD.offsetDays(temp, -week);
        // The window ends 39 days after that start, which covers the weeks a month grid can show.
        int temp1 = YMD.offsetDays(temp, 39);

        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(YMD.year(temp), YMD.month(temp), YMD.day(temp), 0, 0, 0);
        java.util.Calendar c2 = java.util.Calendar.getInstance();
        c2.set(YMD.year(temp1), YMD.month(temp1), YMD.day(temp1), 0, 0, 0);

        List<AppointmentFilter> data = Session.getInstance(getContext()).getAgendFollowUpFilter();
        List<Long> ids = new ArrayList<>();
        // With no saved filter the id list stays empty and the presenter receives true for the
        // empty flag, otherwise the ids of every filter.
        if (!data.isEmpty()) {
            for (AppointmentFilter filter : data) {
                ids.add(filter.id);
            }
        }
        mPresenter.getFollowsStats(c.getTimeInMillis(), c2.getTimeInMillis(), data.isEmpty(), ids);
    }

    public void resetAgendView() {
        List<AppointmentFilter> data = Session.getInstance(getContext()).getAgendFollowUpFilter();

        ArrayList<AgendaItem> items = new ArrayList<>();
        // With no filter the pager gets one column with id -2 and type 1; otherwise it gets one
        // column per filter, using its id and label.
        if (data.isEmpty()) {
            AgendaItem item = new AgendaItem();
            item.id = -2;
            item.name = "全部随访人";
            item.type = 1;
            items.add(item);
        } else {
            for (AppointmentFilter filter : data) {
                AgendaItem item = new AgendaItem();
                item.id = filter.id;
                item.name = filter.label;
                items.add(item);
            }
        }
        mAgendRecyclerPager.setPanelColumnItem(items);
        // Columns were rebuilt, so the current day is selected again without animation.
        selectAndScrollToDate(mCurrentDate, false);
    }

    @Subscribe
    public void onEventMainThread(AgendFollowupFilterEvent event) {
        if (event != null) {
            resetAgendView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowsUpdate(AgendFollowupUpdateEvent event) {
        if (event != null) {
            // Reloads the adapter's current date rather than mCurrentDate, both the day list and
            // the stats.
            loadData(calendarAdapter.getCurrentDate());
            loadFollowStat(calendarAdapter.getCurrentDate().toYmd());
        }
    }

    @Subscribe
    public void onEventAgendMenuOpen(AgendMenuFollowupEvent event) {
        if (followAddMenu != null) {
            // An open menu removes the mask; closing it adds the mask back and refreshes the
            // stats. Nothing happens if the menu was never created.
            if (event.agendMenuOpen) {
                followAddMenu.removeMask();
            } else {
                followAddMenu.addMask();
                loadFollowStat(mCurrentDate);
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventFirstOpen(AgendFirstOpenEvent event) {
        // The sticky event is removed so it is not delivered again when the fragment registers
        // later, and a new menu replaces any earlier one.
        EventBus.getDefault().removeStickyEvent(event);
        this.followAddMenu = new FollowAddMenu(getActivity());
        followAddMenu.addMask();
    }

    // 接口请求回调
    @Override
    public void responseFollowUp(List<Followup> result) {
        ApptCache.getInstance().setFollowUps(result);
        mAgendRecyclerPager.reload();
    }

    @Override
    public void responseFollowUpList(FollowupList result) {
        List<Followup> followups = new ArrayList<>();
        // Each FollowupV2 is added as a Followup, and the list is stored in the shared ApptCache
        // before the pager reloads.
        for (FollowupV2 followupV2 : result.items) {
            followups.add(followupV2);
        }
        ApptCache.getInstance().setFollowUps(followups);
        mAgendRecyclerPager.reload();
    }

    @Override
    public void responseFollowsStats(HashMap<String, String> result) {
        if (result != null) {
            // A null result leaves the existing marks; others are stored under the same "followUp"
            // tag given to CustomDayView.
            calendarAdapter.setMarkData("followUp", result);
        }
    }

    /**
     * Selects the date first and then scrolls to it, animating only when smooth is true.
     */
    void selectAndScrollToDate(int date, boolean smooth) {
        mAgendRecyclerPager.setSelectedDate(date);
        mAgendRecyclerPager.scrollTo(date, smooth);
    }
}
