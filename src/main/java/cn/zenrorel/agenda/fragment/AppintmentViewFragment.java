/*
 * Shows an agenda as a calendar strip that toggles between week and month above one of three panes
 * (a day grid, a week grid or a day list) and keeps the selected date, calendar, panes and cached
 * data in step. Date changes come from the calendar, from paging a pane or from the today button.
 * Each one updates mCurrentDate and then calls loadData, loadApptMarks and sometimes loadSchedule,
 * which ask the presenters for data. Replies come back through the response callbacks, which fill
 * the shared ApptCache and reload the active pane. EventBus events switch the pane, rebuild the
 * columns or reload data. Popup and drag-drop callbacks turn user actions into presenter calls
 * behind confirmation dialogs, and a medal dialog may pop once medal data arrives.
 */
package cn.zenrorel.agenda.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.adapter.AgendaDayAdapter;
import cn.zenrorel.agenda.adapter.AgendaRecyclerAdapter;
import cn.zenrorel.agenda.calendar.component.CalendarAttr;
import cn.zenrorel.agenda.calendar.component.CalendarViewAdapter;
import cn.zenrorel.agenda.calendar.interf.OnSelectDateListener;
import cn.zenrorel.agenda.calendar.model.CalendarDate;
import cn.zenrorel.agenda.calendar.view.Calendar;
import cn.zenrorel.agenda.calendar.view.MonthPager;
import cn.zenrorel.agenda.event.AgendFilterEvent;
import cn.zenrorel.agenda.event.AgendViewEvent;
import cn.zenrorel.agenda.event.AgendaLoading;
import cn.zenrorel.agenda.mvp.presenter.AgendaViewPresenter;
import cn.zenrorel.agenda.mvp.presenter.ScheduleViewPresenter;
import cn.zenrorel.agenda.mvp.view.ViewAgenda;
import cn.zenrorel.agenda.mvp.view.ViewSchedule;
import cn.zenrorel.agenda.view.AgendaRecyclerPager;
import cn.zenrorel.agenda.view.AgendaView;
import cn.zenrorel.agenda.view.AgendaViewPager;
import cn.zenrorel.agenda.view.ApptStripPopup;
import cn.zenrorel.agenda.view.BaseCalendarPager;
import cn.zenrorel.agenda.view.Consts;
import cn.zenrorel.agenda.view.CustomDayView;
import cn.zenrorel.agenda.view.CustomMonthView;
import cn.zenrorel.agenda.view.CustomNestedScrollView;
import cn.zenrorel.agenda.view.MyPtrFrameLayout;
import cn.zenrorel.agenda.view.ScheduleStripPopup;
import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.agenda.view.model.WorkTimeCell;
import cn.zenrorel.agenda.widget.PopupOverlay;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.SimpleFragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.appt.AppointmentFilter;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.medal.MedalRequestParam;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the view for both presenters and as the listener for pane drag-drop and both popup
 * menus, so results and user actions all come back to this one instance. It is registered with
 * EventBus from onCreate until onDestroy.
 */
public class AppintmentViewFragment extends SimpleFragmentX implements ViewAgenda, AgendaViewPager.DragDropListener,
        ApptStripPopup.PopupOperationListener, ScheduleStripPopup.PopupOperationListener, ViewSchedule {

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so each must
     * stay distinct.
     */
    public static final int REQUEST_MODIFY_PATIENT = 1;
    public static final int REQUEST_MODIFY_CHECKIN = 2;
    public static final int REQUEST_SHARE_MEDAL = 3;
    public static final int REQUEST_CREATE_MEMO = 4;

    /**
     * Refreshed from calendarAdapter.getPagers() each time the month pager settles, and indexed by
     * the pager position modulo its size.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private AgendaDayAdapter agendaDayAdapter;


    /**
     * Selected date as a YMD int. It is the anchor for every load call, the badges and the today
     * button, and is written by the calendar listener, by pane range changes and by the month
     * pager settling.
     */
    private int mCurrentDate;
    /**
     * Column definitions for the panes, cleared and refilled by resetAgendView. The same list is
     * handed to the day grid, week grid and list pager, and to ApptCache when it counts
     * out-of-hours and pending appointments.
     */
    private List<AgendaItem> mAgendaItems = new ArrayList<>();

    /**
     * Makes onResume call init only on the first resume.
     */
    private boolean isInit = false;

    LinearLayout mAgendDayView;

    CoordinatorLayout mContent;

    MonthPager mCalendarView;

    CustomNestedScrollView mScroll;

    RelativeLayout mPullDownView;

    ImageView mIvPull;

    MyPtrFrameLayout mPullDownPtr;

    FrameLayout mDayContainer;

    AgendaRecyclerPager mAgendRecyclerPager;

    RelativeLayout mShadowBelow;

    RelativeLayout mAgendaWeekView;

    MyPtrFrameLayout mPullDownPtrWeek;

    FrameLayout mWeekContainer;

    LinearLayout mWeekIndicate;

    FrameLayout mLastWeek;

    TextView mWeekTime;

    FrameLayout mNextWeek;

    /**
     * Created on demand by initDayView and initWeekView the first time that mode is shown, so each
     * stays null until then. Several callers below null-check them.
     */
    private AgendaViewPager mDayView;
    private AgendaViewPager mWeekView;

    PopupOverlay mOverlay;

    FrameLayout mAddPop;

    TextView mTvAddAppt;

    TextView mTvAddSchedule;

    ImageView mAddAppt;

    ImageView mTodayAppt;

    LinearLayout mAgendaOutData;

    LinearLayout mPaddingWrap;

    TextView mPaddingCount;

    LinearLayout mOutdataWrap;

    TextView mOutdataCount;

    RelativeLayout mDialog;

    LinearLayout mLevelLayout;

    TextView mName;

    ImageView mImageType;

    TextView mTypeName;

    TextView mDesc;

    TextView mShow;

    TextView mCancel;

    GifImageView mGif;

    /**
     * Appointment whose check-in was started by register. It is kept so that onActivityResult can
     * go on to the check-in screen after the patient has been edited.
     */
    private Appointment _selectAppt;

    private Context context;

    private AgendaViewPresenter mPresenter;
    ScheduleViewPresenter mScheduleViewPresenter;
    /**
     * Active pane: TYPE_DAY, TYPE_WEEK or TYPE_LIST. It decides the range in loadData, whether
     * loadSchedule queries, which pane responseAppts reloads and whether the badges show.
     */
    private int currentVewType = TYPE_DAY;

    private static final int TYPE_DAY = 0;
    private static final int TYPE_WEEK = 1;
    private static final int TYPE_LIST = 2;

    /**
     * Read from Session in onCreate. Type 1 makes columns and marks follow the saved agenda
     * filter; any other value limits them to myDoctorId.
     */
    private int mUserType = 1;
    /**
     * Stays 0 until a provider is known. onViewCreated then asks the presenter for one, and
     * responseProvider stores it and rebuilds the columns.
     */
    private long myDoctorId = 0l;

    /**
     * Set once the model.worker medal dialog has been queued, so the cancel button and the share
     * result do not queue it again.
     */
    private boolean modelShow = false;
    private List<Medal> medalList;

    /**
     * Fragment argument, true by default, passed to both the appointment query and the stats
     * query.
     */
    private boolean withMemo = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session values and both presenters are ready before the view exists, because
        // onViewCreated and the event handlers use them at once.
        mUserType = Session.getInstance(getContext()).getUserType();
        Doctor doctor = Session.getInstance(getContext()).getProvider();
        if (doctor != null) {
            myDoctorId = doctor.getId();
        }
        mPresenter = new AgendaViewPresenter(this);
        mScheduleViewPresenter = new ScheduleViewPresenter(this);
        withMemo = Utils.getArgumentBoolean(this, "withMemo", true);
        // Pairs with unregister in onDestroy. From here on, the @Subscribe methods receive
        // AgendViewEvent, AgendFilterEvent and AgendaEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.isCreate = true;
        return inflater.inflate(R.layout.fragment_agenda_appointment_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = getContext();
        // Must run before anything below, since every bound view field is null until the binder
        // fills it.
        BindView.bindView(this, view);

        // Fixes the month pager at 270 dp converted to pixels. The pull-down toggle scrolls to
        // this same height when it expands to month mode.
        mCalendarView.setViewHeight(cn.zenrorel.agenda.calendar.Utils.dpi2px(context, 270.0F));

        // Initialize consts
        Session session = Session.getInstance(getContext());
        int userType = session.getUserType();
        cn.zenrorel.service.bean.WorkTime workTimeString = null;
        // Picks the work-time source by user type: type 1 reads the current office's hours, others
        // the masked work time. Consts.updateTimeRange is called with it before initCalendarView
        // builds any pane.
        if (userType == 1) {
            workTimeString = session.getWorkTime(Session.getInstance(getContext()).getCurrentOffice().getId());
        } else {
            workTimeString = session.getMaskWorkTime();
        }
        Consts.updateTimeRange(workTimeString);

        // Both frames get the same setup. Which pane's scroll state allows a pull is decided at
        // pull time from currentVewType.
        initPtrHeader(mPullDownPtr);
        initPtrHeader(mPullDownPtrWeek);

        mAddPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddPop.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toggles the add menu. Tapping the menu's own backdrop, or either of its items, closes it
        // again.
        mAddAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddPop.getVisibility() == View.VISIBLE) {
                    mAddPop.setVisibility(View.GONE);
                } else {
                    mAddPop.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvAddAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank Appointment with mode 0 opens the editor for a new entry, while edit()
                // passes mode 1 for an existing one.
                FragmentHelpWorkflow.startAppointmentEditFragment(new Appointment(), 0);
                mAddPop.setVisibility(View.GONE);
                ApptBoardEventBuilder.addnewschedule("新建预约");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvAddSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the schedule screen with no memo, preset to the selected date. A RESULT_OK
                // return under REQUEST_CREATE_MEMO reloads data and marks.
                startActivityForResult(ScheduleFragment.buildIntent(getContext(), null, mCurrentDate), REQUEST_CREATE_MEMO);
                mAddPop.setVisibility(View.GONE);
                ApptBoardEventBuilder.addnewschedule("新建日程");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTodayAppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toToday();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the week pager. The week grid's range listener then updates the
                // header text, and loads data only if it reports the change as coming from the
                // user.
                mWeekView.setCurrentItem(mWeekView.getCurrentItem() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeekView.setCurrentItem(mWeekView.getCurrentItem() + 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPullDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From week mode it scrolls to the full view height and then switches to month.
                // From month mode it first switches to week at the pager's row index and then
                // scrolls to one cell height. Both scrolls take 500 ms.
                if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
                    cn.zenrorel.agenda.calendar.Utils.scrollTo(mContent, mScroll, mCalendarView.getViewHeight(), 500);
                    calendarAdapter.switchToMonth();
                } else {
                    calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
                    cn.zenrorel.agenda.calendar.Utils.scrollTo(mContent, mScroll, mCalendarView.getCellHeight(), 500);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // initCalendarView creates calendarAdapter and the starting pane, and resetAgendView then
        // gives that pane its columns, so this order matters.
        initCalendarView();
        resetAgendView();
        // Without a provider id, the marks wait for responseProvider, which loads them and
        // rebuilds the columns. Otherwise the marks for the current date's month grid load now.
        if (this.myDoctorId == 0l) {
            mPresenter.getProvider();
        } else {
            loadApptMarks(calendarAdapter.getCurrentDate().toYmd());
        }

        getMedal();
    }


    @Override
    public void onResume() {
        super.onResume();

        // init runs once, on the first resume, to collapse the calendar to week mode on today's
        // date; later resumes skip it.
        if (!isInit) {
            init();
        }
    }

    public void init() {
        isInit = true;
        // A 0 ms scroll jumps the calendar to one cell height, so only the row chosen by
        // switchToWeek stays visible.
        cn.zenrorel.agenda.calendar.Utils.scrollTo(mContent, mScroll, mCalendarView.getCellHeight(), 0);
        calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }


    /**
     * Attaches a custom header and requires a pull of 1.4 times the header height before a refresh
     * starts. Horizontal moves do not start a pull, so the panes can still page sideways.
     */
    private void initPtrHeader(MyPtrFrameLayout mMyPtrFrameLayout) {
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        mMyPtrFrameLayout.setHeaderView(header);
        mMyPtrFrameLayout.addPtrUIHandler(header);
        mMyPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.4f);
        mMyPtrFrameLayout.disableWhenHorizontalMove(true);
        mMyPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the visible content is at its top. In day and list
                // modes that is the list pager's scroll state while it is visible, otherwise the
                // day grid; in week mode it is the week grid.
                if (currentVewType == TYPE_DAY || currentVewType == TYPE_LIST) {
                    if (mAgendRecyclerPager.getVisibility() == View.VISIBLE) {
                        return mAgendRecyclerPager.isScrollEnable();
                    }
                    return mDayView.isTop();
                } else {
                    return mWeekView.isTop();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // All three loads use mCurrentDate, and loadSchedule does nothing in week mode.
                // The spinner stops in responseAppts, which calls refreshComplete on both frames.
                loadApptMarks(mCurrentDate);
                loadData(mCurrentDate);
                loadSchedule(mCurrentDate);

            }
        });
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        cn.zenrorel.agenda.calendar.Utils.scrollTo(mContent, mScroll, mCalendarView.getCellHeight(), 0);
        calendarAdapter.switchToWeek(mCalendarView.getRowIndex());
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        selectAndScrollToDate(today.toYmd(), true);
    }

    /**
     * initListener runs first because the adapter takes onSelectDateListener in its constructor,
     * and a null listener at that point would stay null.
     */
    private void initCalendarView() {
        initListener();
        CustomDayView customDayView = new CustomDayView(context, "appt", R.layout.custom_day_focus);
        calendarAdapter = new CalendarViewAdapter(
                context,
                mCalendarView, onSelectDateListener,
                CalendarAttr.WeekArrayType.Monday, customDayView, new CustomMonthView(context, R.layout.custom_month));
        // The pull arrow has rotation 0 in week mode and 180 in month mode, so it always shows
        // which way the next toggle goes.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                if (type == CalendarAttr.CalendarType.WEEK) {
                    mIvPull.setRotation(0);
                } else {
                    mIvPull.setRotation(180);
                }
            }
        });
        initMonthPager();

        // A single adapter instance is shared by the day and week grids that initDayView and
        // initWeekView create later.
        agendaDayAdapter = new AgendaDayAdapter(getContext(), this, this, mOverlay);
        AgendaRecyclerAdapter mAgendaRecyclerAdapter = new AgendaRecyclerAdapter();
        mAgendRecyclerPager.setAgendaAdapter(mAgendaRecyclerAdapter);
        mAgendRecyclerPager.setMode(BaseCalendarPager.Mode.Day);
        // Only user swipes count here: the calendar follows the new date, then data and marks
        // reload. Unlike the day grid, no schedule load is made.
        mAgendRecyclerPager.setOnRangeChangeListener(new BaseCalendarPager.OnRangeChangeListener() {
            @Override
            public void onRangeChanged(BaseCalendarPager pager, int ymd, boolean fromUser) {
                if (fromUser) {
                    CalendarDate calendarDate = new CalendarDate(ymd);
                    calendarAdapter.notifyDataChanged(calendarDate);
                    mCurrentDate = ymd;
                    isShowToDay();
                    if (ymd == YMD.today()) {
                        mTodayAppt.setVisibility(View.GONE);
                    } else {
                        mTodayAppt.setVisibility(View.VISIBLE);
                    }
                    loadData(ymd);
                    loadApptMarks(ymd);
                }
            }
        });
        // Must be set before a pane is chosen, because setDayView reads mCurrentDate to select the
        // calendar date and to load the schedule.
        mCurrentDate = calendarAdapter.getCurrentDate().toYmd();
        // The saved agenda type picks the starting pane: 0 day, 1 week, 2 list. Any other value
        // creates no pane and leaves currentVewType at TYPE_DAY.
        int type = Session.getInstance(getContext()).getAgendaType();
        if (type == 0) {
            setDayView();
        } else if (type == 1) {
            setWeekView();
        } else if (type == 2) {
            setListView();
        }
        loadData(calendarAdapter.getCurrentDate().toYmd());

    }

    /**
     * Builds the active pane's date range and requests appointments and pending appointments in
     * it, then posts AgendaLoading with isShow true; responseAppts later posts false.
     */
    public void loadData(int ymd) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        List<Integer> dates = new ArrayList<>();

        long from, to;

        // Week mode: firstDay is ymd moved back by YMD.dayOfWeekIndex(ymd, 2) days. If that index
        // is 3, firstDay is three days earlier, dates holds seven days in a row starting there,
        // and the range runs from its midnight to the midnight seven days on.
        if (currentVewType == TYPE_WEEK) {
            int firstDay = YMD.offsetDays(ymd, -YMD.dayOfWeekIndex(ymd, 2));
            cal.set(YMD.year(firstDay), YMD.month(firstDay), YMD.day(firstDay), 0, 0, 0);
            from = cal.getTimeInMillis();

            int endDay = YMD.offsetDays(firstDay, 7);
            cal.set(YMD.year(endDay), YMD.month(endDay), YMD.day(endDay), 0, 0, 0);
            to = cal.getTimeInMillis();

            for (int i = 0; i < 7; i++) {
                dates.add(YMD.offsetDays(firstDay, i));
            }

        } else {
            // Day and list modes cover one day. Adding a calendar day rather than a fixed number
            // of millis keeps to at the next local midnight even across a daylight-saving change.
            cal.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), 0, 0, 0);
            from = cal.getTimeInMillis();
            cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
            to = cal.getTimeInMillis();
            dates.add(ymd);
        }

        mPresenter.getApptsWithMemo(dates, from, to, withMemo);
        mPresenter.getPaddingAppts(from, to);
        AgendaLoading agendaLoading = new AgendaLoading();
        agendaLoading.isShow = true;
        EventBus.getDefault().post(agendaLoading);
    }

    /**
     * Requests per-day appointment stats over the month grid around ymd. For the 15th, firstDay is
     * 14 days earlier, the 1st. firstCalendarDay steps back further by that day's day-of-week
     * index, and lastCalendarDay is 39 days after it. from and to are the midnights of those two
     * days.
     */
    public void loadApptMarks(int ymd) {
        int firstDay = YMD.offsetDays(ymd, -(YMD.day(ymd) - 1));
        int firstCalendarDay = YMD.offsetDays(firstDay, -YMD.dayOfWeekIndex(firstDay, 2));

        int lastCalendarDay = YMD.offsetDays(firstCalendarDay, 42 - 3);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(YMD.year(firstCalendarDay), YMD.month(firstCalendarDay), YMD.day(firstCalendarDay), 0, 0, 0);
        long from = cal.getTimeInMillis();

        cal.set(YMD.year(lastCalendarDay), YMD.month(lastCalendarDay), YMD.day(lastCalendarDay), 0, 0, 0);
        long to = cal.getTimeInMillis();

        List<Long> doctorIds = new ArrayList<>();
        List<AppointmentFilter> appointmentFilters = Session.getInstance(getContext()).getAgendFilter();
        List<Long> operatoryIds = new ArrayList<>();
        // Type-1 users turn each saved filter into a doctor id (type 1) or an operatory id (any
        // other type), skipping the entry with id -2. Other users query only their own doctor id.
        if (mUserType == 1) {
            if (!appointmentFilters.isEmpty()) {

                for (AppointmentFilter appointmentFilter : appointmentFilters) {
                    if (appointmentFilter.id == -2l) {
                        continue;
                    }
                    if (appointmentFilter.type == 1) {
                        doctorIds.add(appointmentFilter.id);
                    } else {
                        operatoryIds.add(appointmentFilter.id);
                    }
                }
            }
        } else {
            doctorIds.add(myDoctorId);
        }


        // The third argument is true only for type-1 users with no saved filter, which is the case
        // where resetAgendView builds the single -2 column. Both id lists are empty then.
        mPresenter.getApptsStats(from, to, mUserType == 1 && appointmentFilters.isEmpty(), doctorIds, operatoryIds, withMemo);
    }

    /**
     * Week mode makes no schedule query. Day and list modes ask for the current office's schedule
     * from ymd's midnight to the next, and responseSchedule caches it per ymd for the day grid
     * background.
     */
    public void loadSchedule(int ymd) {
        //查询当天的排班信息
        Session session = Session.getInstance(getContext());
        java.util.Calendar cal = java.util.Calendar.getInstance();
        if (currentVewType == TYPE_WEEK) {
            return;
        }
        cal.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), 0, 0, 0);
        Date from = cal.getTime();
        cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
        Date to = cal.getTime();


        long officeId = session.getCurrentOffice().getId();

        mPresenter.getSchedule(ymd, officeId, from, to);
    }

    private void initListener() {
        // A calendar tap sets mCurrentDate, scrolls the day and list panes and loads data, but
        // does not reload marks. Marks reload when the month pager settles.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                mCurrentDate = date.toYmd();
                selectAndScrollToDate(date.toYmd(), false);
                loadData(mCurrentDate);
                ApptBoardEventBuilder.timeswitch();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // A tap on a neighbouring month's date pages the calendar by offset. Its settle
                // handler then loads that month's marks.
                mCalendarView.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Requests the medals of types work and model.worker; responseMedals decides which dialog, if
     * any, to pop.
     */
    private void getMedal() {
        MedalRequestParam ma = new MedalRequestParam();
        ma.setTypes(new ArrayList<String>() {{
            add("work");
            add("model.worker");
        }});
        mPresenter.getMedals(ma);
    }

    /**
     * Reports the pop-out through closeMedalPopOut, then after 1.5 s shows the dialog. Cancel
     * hides it and, if model.worker has not been shown yet, chains to that medal. Share logs an
     * event and opens the medal level screen under REQUEST_SHARE_MEDAL, whose result also chains
     * to model.worker.
     */
    private void popMedalOpen(final String medal, final Medal.Level level) {
        mPresenter.closeMedalPopOut(medal);
        // A no-argument Handler posts to the looper of the calling thread, so the delayed dialog
        // runs on the UI thread when popMedalOpen is called from UI callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGif.setImageResource(R.drawable.medals_open);
                final GifDrawable drawable = (GifDrawable) mGif.getDrawable();
                // Plays the opening GIF once instead of looping it.
                drawable.setLoopCount(1);
                if (level != null) {
                    mImageType.setImageResource(level.getDrawableId(level.getType()));
                    mTypeName.setText(level.getName());
                    mDesc.setText(level.getDesc());
                    // The icon moves 50 px down and back: 500 ms per leg, a repeat count of 5 in
                    // reverse mode, so six legs and 3 s in all.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 50);
                    animation.setDuration(500);
                    animation.setRepeatCount(5);
                    animation.setRepeatMode(TranslateAnimation.REVERSE);
                    mImageType.setAnimation(animation);
                    animation.start();
                }
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        mDialog.setVisibility(View.GONE);
                        if (!modelShow) {
                            Medal.Level modelLevel = getPopMedal("model.worker");
                            if (modelLevel != null) {
                                modelShow = true;
                                popMedalOpen("model.worker", modelLevel);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                mShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        new EventBuilder("Appmedelshare").put("medal_name", level.getName()).put("share_location", "弹框").postEvent();
                        FragmentHelpProfile.startMedalLevelFragment(AppintmentViewFragment.this, level, REQUEST_SHARE_MEDAL);
                        mDialog.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                mDialog.setVisibility(View.VISIBLE);
                new EventBuilder("Appmedalwindow").put("medal_name", level.getName()).postEvent();
            }
        }, 1500);
    }

    /**
     * Pages fade as they move off-centre, with alpha = sqrt(1 - |position|). A page half
     * off-screen (position 0.5) gets alpha sqrt(0.5), about 0.71.
     */
    private void initMonthPager() {
        mCalendarView.setAdapter(calendarAdapter);
        mCalendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX_DEFAUT);
        mCalendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float z = 1 - Math.abs(position);

                page.setAlpha((float) Math.sqrt(z));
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
                // Waits until paging is idle, so marks load once per page change rather than on
                // every frame. The current Calendar is found by position modulo the pager count:
                // position 1000 with 3 pagers gives index 1. Its seed date becomes mCurrentDate
                // and its default date is selected.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    currentCalendars = calendarAdapter.getPagers();
                    if (currentCalendars.get(mCalendarView.getCurrentPosition() % currentCalendars
                            .size()) != null) {
                        CalendarDate seedDate = currentCalendars.get(mCalendarView
                                .getCurrentPosition() % currentCalendars.size())
                                .getSeedDate();
                        mCurrentDate = seedDate.toYmd();
                        Calendar calendar = currentCalendars.get(mCalendarView.getCurrentPosition() %
                                currentCalendars.size());
                        if (calendar != null) {
                            calendar.selectDefaultDate();
                        }
                        loadApptMarks(mCurrentDate);
                    }

                }
            }
        });
    }

    /**
     * Hides the today button when ymd is today and shows it otherwise, then scrolls whichever of
     * the day grid and list pager exist to ymd. The list pager also marks ymd as selected.
     */
    void selectAndScrollToDate(int ymd, boolean now) {
        if (ymd == YMD.today()) {
            mTodayAppt.setVisibility(View.GONE);
        } else {
            mTodayAppt.setVisibility(View.VISIBLE);
        }
        if (mDayView != null) {
            mDayView.scrollTo(ymd, true);
        }
        if (mAgendRecyclerPager != null) {
            mAgendRecyclerPager.setSelectedDate(ymd);
            mAgendRecyclerPager.scrollTo(ymd, true);
        }
    }

    /**
     * Week mode never shows the today button. Other modes show it unless mCurrentDate is today.
     */
    void isShowToDay() {
        if (mCurrentDate == YMD.today() || currentVewType == TYPE_WEEK) {
            mTodayAppt.setVisibility(View.GONE);
        } else {
            mTodayAppt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes back to today through the same reset as a fresh visit: week mode, today selected, panes
     * scrolled.
     */
    void toToday() {
        onFragmentVisible();
    }

    /**
     * Rebuilds the column list from the session, pushes it to every pane that exists, then
     * rescrolls, reloads marks and refreshes the badges.
     */
    public void resetAgendView() {
        List<AppointmentFilter> appointmentFilters = Session.getInstance(getContext()).getAgendFilter();
        mAgendaItems.clear();
        // Type-1 users with no filter get one column with id -2 and the label 全部医生. With filters,
        // they get one column per filter, keeping type 1 and mapping every other type to 2. Other
        // users get a single column for their own doctor id with an empty name.
        if (mUserType == 1) {
            if (appointmentFilters.isEmpty()) {
                AgendaItem agendaItem = new AgendaItem();
                agendaItem.id = -2l;
                agendaItem.name = "全部医生";
                agendaItem.type = 1;

                mAgendaItems.add(agendaItem);
            } else {
                for (AppointmentFilter appointmentFilter : appointmentFilters) {
                    AgendaItem ai = new AgendaItem();
                    ai.id = appointmentFilter.id;
                    ai.name = appointmentFilter.label;
                    if (appointmentFilter.type == 1) {
                        ai.type = 1;
                    } else {
                        ai.type = 2;
                    }
                    mAgendaItems.add(ai);
                }
            }
        } else {
            AgendaItem ai = new AgendaItem();
            ai.id = this.myDoctorId;
            ai.name = "";
            ai.type = 1;
            mAgendaItems.add(ai);
        }
        // All columns share one list of status labels. When no status filter is saved, each column
        // keeps its new AgendaItem's default apptStatus.
        List<AppointmentFilter> apptStatus = Session.getInstance(getContext()).getAgendApptStatusFilter();
        if (!ListUtils.isEmpty(apptStatus)) {
            List<String> apptStatusLable = new ArrayList<>();
            for (AppointmentFilter af : apptStatus) {
                apptStatusLable.add(af.label);
            }
            for (AgendaItem item : mAgendaItems) {
                item.apptStatus = apptStatusLable;
            }
        }
        if (mDayView != null) {
            mDayView.setPanelColumnItem(mAgendaItems, BaseCalendarPager.Mode.Day);
        }
        if (mWeekView != null) {
            mWeekView.setPanelColumnItem(mAgendaItems, BaseCalendarPager.Mode.Week);
        }
        mAgendRecyclerPager.setPanelColumnItem(mAgendaItems);
        selectAndScrollToDate(mCurrentDate, false);
        loadApptMarks(mCurrentDate);
        updateOutData();
    }

    /**
     * Day and list modes share mAgendDayView. INVISIBLE rather than GONE keeps the hidden pane's
     * layout size.
     */
    private void setDayTheme() {
        mAgendDayView.setVisibility(View.VISIBLE);
        mAgendaWeekView.setVisibility(View.INVISIBLE);
    }

    private void setWeekTheme() {
        mAgendDayView.setVisibility(View.INVISIBLE);
        mAgendaWeekView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the day grid once inside mDayContainer and wires it up: this fragment handles drops,
     * the shared adapter draws items and the current columns are set. The panel header shows for
     * every user type except 0.
     */
    public void initDayView() {
        if (mDayView == null) {
            mDayView = new AgendaViewPager(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mDayContainer.addView(mDayView, layoutParams);

            mDayView.setDragDropListener(this);
            mDayView.setNeedPanelHeader(Session.getInstance(getContext()).getUserType() != 0);
            mDayView.setAgendaAdapter(agendaDayAdapter);
            mDayView.setPanelColumnItem(mAgendaItems, BaseCalendarPager.Mode.Day);
            // User paging moves mCurrentDate and the calendar, then loads appointments, schedule
            // and marks for the new day.
            mDayView.setOnRangeChangeListener(new BaseCalendarPager.OnRangeChangeListener() {
                @Override
                public void onRangeChanged(BaseCalendarPager pager, int ymd, boolean fromUser) {
                    if (fromUser) {
                        mCurrentDate = ymd;
                        isShowToDay();
                        if (ymd == YMD.today()) {
                            mTodayAppt.setVisibility(View.GONE);
                        } else {
                            mTodayAppt.setVisibility(View.VISIBLE);
                        }
                        CalendarDate calendarDate = new CalendarDate(ymd);
                        calendarAdapter.notifyDataChanged(calendarDate);
                        loadData(ymd);
                        loadSchedule(ymd);
                        loadApptMarks(ymd);
                    }

                }
            });

            // Background cells come from the working times cached in ApptCache per column id and
            // date. responseSchedule fills them and calls reloadWorkTimes to redraw.
            mDayView.setBgAdapter(new AgendaView.BgAdapter() {
                @Override
                public List<WorkTimeCell> getItems(PanelColumnItem panelColumnItem) {
                    return ApptCache.getInstance().getWorkTime(panelColumnItem.ymd, panelColumnItem.id);
                }
            });

        }
    }

    /**
     * Creates the week grid once inside mWeekContainer, with the same adapter and columns in Week
     * mode. Every range change refreshes the header text, but only user changes load data and
     * marks.
     */
    public void initWeekView() {
        if (mWeekView == null) {
            mWeekView = new AgendaViewPager(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mWeekContainer.addView(mWeekView, layoutParams);

            mWeekView.setDragDropListener(this);
            mWeekView.setAgendaAdapter(agendaDayAdapter);
            mWeekView.setMode(BaseCalendarPager.Mode.Week);
            mWeekView.setPanelColumnItem(mAgendaItems, BaseCalendarPager.Mode.Week);
            mWeekView.setOnRangeChangeListener(new BaseCalendarPager.OnRangeChangeListener() {
                @Override
                public void onRangeChanged(BaseCalendarPager pager, int ymd, boolean fromUser) {
                    updateMonthIndicator();
                    if (fromUser) {
                        mCurrentDate = ymd;
                        loadData(ymd);
                        loadApptMarks(ymd);
                    }
                }
            });
        }
    }

    /**
     * The pane is created and currentVewType is set before reload, so later replies reload this
     * pane. The list pager is hidden, the calendar reselects mCurrentDate, and that day's schedule
     * is requested.
     */
    public void setDayView() {
        setDayTheme();
        initDayView();
        currentVewType = TYPE_DAY;
        mDayView.setVisibility(View.VISIBLE);
        mDayView.reload();
        mAgendRecyclerPager.setVisibility(View.INVISIBLE);
        CalendarDate selectDate = new CalendarDate(mCurrentDate);
        calendarAdapter.notifyDataChanged(selectDate);
        loadSchedule(mCurrentDate);
    }

    /**
     * The week theme hides the whole day area, so the list pager and day grid need no change of
     * their own; the calendar selection is left as it is.
     */
    public void setWeekView() {
        setWeekTheme();
        initWeekView();
        updateMonthIndicator();
        currentVewType = TYPE_WEEK;
        mWeekView.reload();
    }

    /**
     * Reuses the day area with the day grid hidden. The grid is not created here, so a null
     * mDayView stays null.
     */
    public void setListView() {
        setDayTheme();
        currentVewType = TYPE_LIST;
        if (mDayView != null) {
            mDayView.setVisibility(View.INVISIBLE);
        }
        mAgendRecyclerPager.setVisibility(View.VISIBLE);
        mAgendRecyclerPager.reload();
    }

    @Subscribe
    public void onEventMainThread(AgendViewEvent event) {
        if (event != null) {
            if (event.type == 0) {
                setDayView();
            } else if (event.type == 1) {
                setWeekView();
            } else if (event.type == 2) {
                setListView();
            }
            loadData(mCurrentDate);
            loadApptMarks(mCurrentDate);
            selectAndScrollToDate(mCurrentDate, false);
            updateOutData();
            isShowToDay();
        }
    }

    /**
     * A filter change only needs new columns; resetAgendView also reloads the marks and badges.
     */
    @Subscribe
    public void onEventMainThread(AgendFilterEvent event) {
        if (event != null) {
            resetAgendView();
        }
    }

    /**
     * A general agenda change reloads appointments and marks for the selected date in the current
     * pane.
     */
    @Subscribe
    public void onEventMainThread(AgendaEvent event) {
        if (event != null) {
            loadData(mCurrentDate);
            loadApptMarks(mCurrentDate);
        }
    }

    /**
     * Writes the week as MM月dd日-MM月dd日, from the first day of the current week page to six days
     * later. Calendar.add rolls over month and year, so a range starting on 30 December ends on 05
     * January.
     */
    void updateMonthIndicator() {
        int ymd = mWeekView.getFirstDayOfRange(mWeekView.getCurrentItem());
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd));
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd));
        String firstDay = sdf.format(calendar.getTime()) + "-";
        calendar.add(java.util.Calendar.DAY_OF_MONTH, 6);
        String lastDay = sdf.format(calendar.getTime());
        mWeekTime.setText(firstDay + lastDay);
    }

    /**
     * Badges show only in day and list modes. The out-of-hours and pending counts come from
     * ApptCache for mCurrentDate and the current columns. Each wrap hides at 0, and the whole bar
     * hides when both counts are 0.
     */
    void updateOutData() {
        if (currentVewType == TYPE_DAY || currentVewType == TYPE_LIST) {
            List<Appointment> outDateAppts = ApptCache.getInstance().loadOutAppts(mCurrentDate, mAgendaItems);
            int count = 0;
            if (!ListUtils.isEmpty(outDateAppts)) {
                count = outDateAppts.size();
            }
            mOutdataCount.setText(String.valueOf(count));
            if (count == 0) {
                mOutdataWrap.setVisibility(View.GONE);
            } else {
                mOutdataWrap.setVisibility(View.VISIBLE);
                // The click handlers read mCurrentDate and mAgendaItems when tapped, not when
                // attached, so they follow later date changes.
                mOutdataWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApptBoardEventBuilder.scheduleexcess();
                        // Mode 1 opens the out-of-hours list; the pending badge below uses mode 0.
                        startActivity(AppointmentOthersListFragment.buildPickIntent(getContext(), "营业时间外预约", 1, mCurrentDate, mAgendaItems));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            List<Appointment> paddingAppts = ApptCache.getInstance().loadPaddingAppts(mCurrentDate, mAgendaItems);
            int paddingcount = 0;
            if (!ListUtils.isEmpty(paddingAppts)) {
                paddingcount = paddingAppts.size();
            }
            Log.e("updateOutData ", "paddingCount =" + paddingcount + "mCurrentDate =" + mCurrentDate);
            mPaddingCount.setText(String.valueOf(paddingcount));
            if (paddingcount == 0) {
                mPaddingWrap.setVisibility(View.GONE);
            } else {
                mPaddingWrap.setVisibility(View.VISIBLE);
                mPaddingWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(AppointmentOthersListFragment.buildPickIntent(getContext(), "待定预约", 0, mCurrentDate, mAgendaItems));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            if (count == 0 && paddingcount == 0) {
                mAgendaOutData.setVisibility(View.GONE);
            } else {
                mAgendaOutData.setVisibility(View.VISIBLE);
            }
        } else {
            mAgendaOutData.setVisibility(View.GONE);
        }
    }

    @Override
    public void drop(View dragView, final PanelColumnItem item) {
        final Session session = Session.getInstance(getContext());

        if (dragView != null) {
            Appointment appointment = (Appointment) dragView.getTag(R.id.appts);

            if (appointment != null) {
                if (appointment.getBizType() == 1) {
                    ApptBoardEventBuilder.editAppointment("预约", "长按拖曳");
                } else if (appointment.getBizType() == 2) {
                    ApptBoardEventBuilder.editAppointment("日程", "长按拖曳");
                }
                // Without the edit-all permission the drop is silently ignored, after the
                // analytics event has already been sent.
                if (!ValidateUtil.getInstance(getContext()).isHasPermission("scheduleCenter.editAllAppt")) {
                    return;
                }
                java.util.Calendar itemCal;
                itemCal = java.util.Calendar.getInstance();
                itemCal.setTimeInMillis(item.time);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // At the same minute, a drop onto a real column (id not -2, agendaType 1) that
                // already matches the appointment's doctor or operatory stops here. This if has no
                // braces, so it governs only the nested if-else, and the lines after it run for
                // every other drop.
                if (df.format(itemCal.getTime()).equals(df.format(RestHelper.getDate(appointment.getStartTime()))))
                    if (item.id == -2 || item.agendaType != 1) {
                    } else {
                        if (item.type == 1 && item.id == appointment.getDoctorId()) {
                            return;
                        }
                        if (item.type == 2 && item.id == appointment.getOperatoryId()) {
                            return;
                        }
                    }

                if (!appointment.isCanModify()) {
                    Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Changes go on the object returned by copy(), not on the tagged appointment. The
                // duration is kept: a 10:00-10:45 visit dropped at 14:30 becomes 14:30-15:15.
                final Appointment tempAppt = (Appointment) appointment.copy();
                Date oldStart = RestHelper.getDate(tempAppt.getStartTime());
                Date oldEnd = RestHelper.getDate(tempAppt.getEndTime());
                long range = oldEnd.getTime() - oldStart.getTime();
                long newStart = item.time;
                long newEnd = newStart + range;
                tempAppt.setStartTime(RestHelper.getDateString(new Date(newStart)));
                tempAppt.setEndTime(RestHelper.getDateString(new Date(newEnd)));
                String tipMessage = "是否确定更改预约时间?";
                if (tempAppt.getBizType() == 2) {
                    tipMessage = "是否确定更改日程时间?";
                }
                // In a doctor column (type 1) or operatory column (type 2) whose real id differs
                // from the appointment's, the column is reassigned too, and the prompt asks about
                // the doctor or operatory instead of the time.
                if (item.agendaType == 1) {
                    if (item.type == 1) {
                        if (item.id != -2) {
                            if (item.id != tempAppt.getDoctorId()) {
                                tipMessage = "确认修改预约医生?";
                                tempAppt.setDoctorId(item.id);
                                tempAppt.setDoctorName(item.name);
                            }
                        }
                    } else if (item.type == 2) {
                        if (item.id != -2) {
                            if (item.id != tempAppt.getOperatoryId()) {
                                tipMessage = "确认修改预约诊室?";
                                tempAppt.setOperatoryId(item.id);
                            }
                        }
                    }

                }
                long itemTime = item.time;
                long currentTime = System.currentTimeMillis();
                YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean result) {
                        // On yes, bizType 1 is saved with the resource check on, so responseAppt
                        // can ask again when the reply has no appointment source. Other types
                        // fetch the memo first, and responseMemoDetail saves it with the new
                        // times.
                        if (result) {
                            if (tempAppt.getBizType() == 1) {
                                tempAppt.setCheckAppointmentResource(true);
                                mPresenter.editAppt(tempAppt);
                                ((FragmentX) getParentFragment()).showProgressDialog();
                            } else {
                                mPresenter.getMemoDetail(tempAppt.getId(), tempAppt.getStartTime(), tempAppt.getEndTime());
                                ((FragmentX) getParentFragment()).showProgressDialog();
                            }
                        }
                    }
                });
                dialogFragment.show(this.getChildFragmentManager(), YesNoDialogFragment.class.getName(), tipMessage);
            }
        } else {

            // An empty-cell drop needs the create permission. Doctor, operatory and office are
            // filled only for agendaType 1 columns, and no doctor is set when the column id is -2.
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("scheduleCenter.createAppt")) {
                return;
            }
            Appointment appointment = new Appointment();
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(new Date(item.time));
            appointment.setStartTime(RestHelper.getDateString(cal.getTime()));
            cal.add(java.util.Calendar.MINUTE, 30);
            appointment.setEndTime(RestHelper.getDateString(cal.getTime()));
            if (item.agendaType == 1) {
                if (item.type == 1) {
                    if (item.id != -2) {
                        appointment.setDoctorId(item.id);
                        appointment.setDoctorName(item.name);
                    }
                    appointment.setOfficeId(session.getCurrentOffice().getId());
                } else if (item.type == 2) {
                    appointment.setOperatoryId(item.id);
                    appointment.setOfficeId(session.getCurrentOffice().getId());
                }

            }

            long itemTime = cal.getTimeInMillis();
            long currentTime = System.currentTimeMillis();
            FragmentHelpWorkflow.startAppointmentEditFragment(appointment, 0);
        }

    }

    @Override
    public void delete(final Appointment appt) {
        if (!appt.isCanModify()) {
            Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
            return;
        }
        mOverlay.close();
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean result) {
                if (result) {
                    mPresenter.deleteAppt(appt);
                    ((FragmentX) getParentFragment()).showProgressDialog();
                }
            }
        });
        Bundle args = new Bundle();
        args.putString("appt", appt.toJsonString());
        dialogFragment.setArguments(args);
        dialogFragment.show(this.getChildFragmentManager(), "delete", "是否删除该预约?");
    }

    @Override
    public void edit(final Appointment appt) {
        if (!appt.isCanModify()) {
            Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
            return;
        }
        mOverlay.close();
        FragmentHelpWorkflow.startAppointmentEditFragment(appt, 1);
    }

    @Override
    public void insert(Appointment appt) {
        mOverlay.close();

        Patient selectedPatient = appt.getPatient();
        if (selectedPatient != null) {

            Appointment at = new Appointment();
            at.setPatient(selectedPatient);
            at.setOfficeId(appt.getOfficeId());
            FragmentHelpWorkflow.startAppointmentEditFragment(at, 0);

        }

    }

    @Override
    public void view(Appointment appt) {
        mOverlay.close();
        FragmentHelpWorkflow.startAppointmentDetailFragment(appt);
    }

    @Override
    public void back(Appointment appt) {
        mOverlay.close();
        ((FragmentX) getParentFragment()).showProgressDialog();
        mPresenter.appointmentStateUndo(appt);
    }

    @Override
    public void accept(Appointment appt) {
        mOverlay.close();
        ((FragmentX) getParentFragment()).showProgressDialog();
        mPresenter.confirmAppt(appt.getId());
    }

    @Override
    public void register(Appointment appt) {
        mOverlay.close();
        this._selectAppt = appt;
        if (TextUtils.equals(appt.getPatient().patientType, "临时")) {
            PresetDataManage.getInstance(getContext()).getPreset((FragmentX) getParentFragment(), appt.getOfficeId(),
                    preset -> FragmentHelpCustomer.startCustomerChangeFragment(AppintmentViewFragment.this, appt.getPatient(), REQUEST_MODIFY_PATIENT));


        } else {
            PresetDataManage.getInstance(getContext()).getPreset((FragmentX) getParentFragment(), appt.getOfficeId(),
                    preset -> FragmentHelpWorkflow.startAppointmentRegisterFragment(AppintmentViewFragment.this, _selectAppt, REQUEST_MODIFY_CHECKIN));

        }
    }

    @Override
    public void next(final Appointment appt) {
        mOverlay.close();
        ApptOperDialogFragment operDialogFragment = new ApptOperDialogFragment();
        operDialogFragment.setOnDismissListener(new ApptOperDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(ApptOperDialogFragment dialog, String option, int status) {
                if (status == -1) {
                    YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                    dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment dialogFragment, boolean result) {
                            if (result) {
                                back(appt);
                            }
                        }
                    });
                    StringBuilder message = new StringBuilder();
                    // From 已挂号 the message names the state it returns to, chosen by isConfirmed:
                    // 已确认 or 已预约. From any other state it names the state being undone.
                    if (TextUtils.equals("已挂号", appt.getStatusString())) {
                        message.append("患者");
                        message.append(appt.getPatient().getName());
                        message.append("即将变成");
                        if (appt.isConfirmed()) {
                            message.append("已确认");
                        } else {
                            message.append("已预约");

                        }
                        message.append("状态,确认操作?");
                    } else {
                        message.append("确认回退患者");
                        message.append(appt.getPatient().getName());
                        message.append("的" + appt.getStatusString() + "状态?");
                    }
                    dialogFragment.show(getFragmentManager(), "", message.toString());

                } else {
                    ((FragmentX) getParentFragment()).showProgressDialog();
                    mPresenter.updateStatus(appt.getOfficeId(), appt.getId(), status);
                }

            }
        });
        operDialogFragment.show(getFragmentManager(), "", appt);
    }

    @Override
    public void responseAppt(final Appointment modifiedAppt, final Appointment apptParams) {
        ((FragmentX) getParentFragment()).dismissProgressDialog();
        if (modifiedAppt != null) {
            if (!modifiedAppt.isHasApptSource()) {
                final YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment dialogFragment, boolean result) {
                        if (result) {
                            apptParams.setCheckAppointmentResource(false);
                            mPresenter.editAppt(apptParams);
                            ((FragmentX) getParentFragment()).showProgressDialog();
                        }
                    }
                });
                dialogFragment.show(this.getChildFragmentManager(), "check_source", modifiedAppt.getMessage());
            } else {
                loadData(mCurrentDate);
                loadApptMarks(mCurrentDate);
            }
        }
    }

    @Override
    public void responseAppts(List<Integer> ymds, List<Appointment> appts) {
        mPullDownPtr.refreshComplete();
        mPullDownPtrWeek.refreshComplete();
        AgendaLoading agendaLoading = new AgendaLoading();
        agendaLoading.isShow = false;
        EventBus.getDefault().post(agendaLoading);
        ApptCache.getInstance().setAppts(ymds, appts);
        if (currentVewType == TYPE_DAY) {
            if (mDayView != null) {
                mDayView.reload();
                updateOutData();
            }
        } else if (currentVewType == TYPE_WEEK) {
            if (mWeekView != null) {
                mWeekView.reload();
                mWeekView.reloadHeader();
            }
        } else {
            mAgendRecyclerPager.reload();
            updateOutData();
        }
    }

    @Override
    public void responsePaddingAppts(List<Appointment> appts) {
        // A null reply leaves the cached pending appointments and the badge unchanged; an empty one
        // clears them.
        if (appts != null) {
            ApptCache.getInstance().setPaddingAppts(appts);
            updateOutData();
        }
    }

    @Override
    public void responseApptsStats(HashMap<String, String> stringStringHashMap) {
        if (stringStringHashMap != null) {
            ApptCache.getInstance().setApptStatsDatas(stringStringHashMap);
            calendarAdapter.setMarkData("appt", ApptCache.getInstance().loadApptStats());
            if (mWeekView != null) {
                mWeekView.reloadHeader();
            }
        }
    }

    @Override
    public void responseDelete(boolean result) {
        ((FragmentX) getParentFragment()).dismissProgressDialog();
        if (result) {
            loadData(mCurrentDate);
            loadApptMarks(mCurrentDate);
        }
    }

    @Override
    public void responseModifyStatus(Appointment modifiedAppt) {
        ((FragmentX) getParentFragment()).dismissProgressDialog();
        loadData(mCurrentDate);
        loadApptMarks(mCurrentDate);
    }

    @Override
    public void responseSchedule(int ymd, List<Schedule> schedules) {
        if (schedules == null) {
            return;
        }
        ApptCache.getInstance().setWorkTimes(ymd, schedules);
        if (mDayView != null) {
            mDayView.reloadWorkTimes();
        }
    }

    @Override
    public void responseMedals(ResponseData<PageWrap<Medal>> data) {
        if (data != null) {
            PageWrap<Medal> pw = data.getData();
            medalList = pw.items;

            Medal.Level workMedal = getPopMedal("work");
            Medal.Level modelMedal = getPopMedal("model.worker");
            if (workMedal != null) {
                popMedalOpen("work", workMedal);
            } else if (modelMedal != null) {
                popMedalOpen("model.worker", modelMedal);
                modelShow = true;
            }

        }
    }

    @Override
    public void responseInvalidSchedule(boolean success) {
        if (success) {
            loadData(mCurrentDate);
            loadApptMarks(mCurrentDate);
        }
    }

    @Override
    public void responseMemoDetail(Memo memo, String sd, String ed) {
        ((FragmentX) getParentFragment()).dismissProgressDialog();
        if (memo != null) {
            memo.setStartTime(sd);
            memo.setEndTime(ed);
            mScheduleViewPresenter.createOrUpdateMemo(memo);
        }
    }

    @Override
    public void responseProvider(Doctor doctor) {
        if (doctor != null) {
            this.myDoctorId = doctor.getId();
        }
        loadApptMarks(mCurrentDate);
        resetAgendView();
    }

    @Override
    public void closeMedalPopOut(ResponseData data) {

    }

    /**
     * Returns the level of the first medal of this type that needs a pop-out: the level whose
     * posIndex equals the medal's levelIndex, or null when nothing matches. The type is stored on
     * the level because popMedalOpen passes it to getDrawableId.
     */
    private Medal.Level getPopMedal(String type) {
        if (!ListUtils.isEmpty(medalList)) {
            for (Medal medal : medalList) {
                if (type.equals(medal.getType())) {
                    if (medal.isNeedPopOut()) {
                        for (Medal.Level level : medal.getLevels()) {
                            if (level.getPosIndex() == medal.getLevelIndex()) {
                                level.setType(type);
                                return level;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void scheduleDelete(final Appointment appt) {
        final YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment dialog, boolean result) {
                if (result) {
                    mPresenter.invalidMemo(appt.getId());
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("appt", appt.toJsonString());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(this.getChildFragmentManager(), "delete", "是否取消该日程?");
        mOverlay.close();
    }

    @Override
    public void scheduleEdit(Appointment appt) {
        Memo memo = new Memo();
        memo.setId(appt.getId());
        memo.setStartTime(appt.getStartTime());
        memo.setEndTime(appt.getEndTime());
        memo.setAssigneeProviderId(appt.getAssigneeProviderId());
        memo.setAssigneeProviderName(appt.getAssigneeProviderName());
        memo.setOfficeId(appt.getOfficeId());
        memo.setContent(appt.getContent());
        startActivityForResult(ScheduleFragment.buildIntent(context, memo, mCurrentDate), REQUEST_CREATE_MEMO);
        mOverlay.close();
    }

    @Override
    public void scheduleDetail(Appointment appt) {
        startActivity(ScheduleDetialFragment.buildIntent(context, appt.getId()));
        mOverlay.close();
    }

    @Override
    public void responseCreate(Memo item) {
        loadData(mCurrentDate);
        loadApptMarks(mCurrentDate);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_PATIENT) {//修改患者信息之后去改变挂号
                if (_selectAppt != null) {
                    PresetDataManage.getInstance(getContext()).getPreset((FragmentX) getParentFragment(), _selectAppt.getOfficeId(),
                            preset -> FragmentHelpWorkflow.startAppointmentRegisterFragment(AppintmentViewFragment.this, _selectAppt, REQUEST_MODIFY_CHECKIN));

                }
            } else if (requestCode == REQUEST_MODIFY_CHECKIN) {//修改挂号信息
                // The check-in screen returns the appointment as JSON in apptJsonStr. Data reloads
                // for its start date, which may differ from mCurrentDate, and nothing loads when
                // it has no start time.
                Appointment apptModify = (Appointment) RestHelper.getInstanceByJSON(data.getStringExtra("apptJsonStr"), Appointment.class);
                if (!TextUtils.isEmpty(apptModify.getStartTime())) {
                    loadData(YMD.ymd(RestHelper.getDate(apptModify.getStartTime())));
                }
            } else if (requestCode == REQUEST_CREATE_MEMO) {
                loadData(mCurrentDate);
                loadApptMarks(mCurrentDate);
            }

        } else if (requestCode == REQUEST_SHARE_MEDAL) {
            if (!modelShow) {
                Medal.Level level = getPopMedal("model.worker");
                if (level != null) {
                    modelShow = true;
                    popMedalOpen("model.worker", level);
                }
            }
        }

    }

}
