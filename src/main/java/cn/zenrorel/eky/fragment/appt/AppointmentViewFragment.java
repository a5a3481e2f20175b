/*
 * Runs the clinic work-calendar screen, which shows appointments or follow-up visits for a
 * selected day or week; in pick mode it instead returns a tapped date and time slot to the caller.
 * The week strip, the month drawer and the month grid choose the date, and selectAndScrollToDate
 * moves every calendar and agenda pager to that date. Each query records the Monday of its range
 * in the retained Data holder and starts a fetcher. onData then splits the response into seven
 * per-day lists and stores them in the process-wide ApptCache under that Monday. The adapters read
 * ApptCache back, filtered by the selected doctors, the operatory and the user type; fetchers
 * deliver results to this fragment only between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.core.widget.GrayBackgroundView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.AgendaPager;
import cn.zenrorel.eky.appt.AgendaRecyclerPager;
import cn.zenrorel.eky.appt.AgendaRecyclerView;
import cn.zenrorel.eky.appt.AgendaView;
import cn.zenrorel.eky.appt.AppointmentAndFollowUpAdapter;
import cn.zenrorel.eky.appt.BaseCalendarPager;
import cn.zenrorel.eky.appt.CalendarPager;
import cn.zenrorel.eky.appt.CalendarView;
import cn.zenrorel.eky.appt.ComposedAgendaView;
import cn.zenrorel.eky.appt.Consts;
import cn.zenrorel.eky.appt.CustomMonthView;
import cn.zenrorel.eky.appt.DragLayout;
import cn.zenrorel.eky.appt.MonthCalendarPagerDrawer;
import cn.zenrorel.eky.appt.MyNestedScrollView;
import cn.zenrorel.eky.appt.PageTouchListener;
import cn.zenrorel.eky.appt.WeekIndicator;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.eky.mvp.presenter.appt.AppointmentViewPresenter;
import cn.zenrorel.eky.mvp.view.appt.AppointmentViewView;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.appt.ApptStripPopup;
import cn.zenrorel.eky.widget.PopupOverlay;
import cn.zenrorel.eky.widget.SlantedView;
import cn.zenrorel.eky.widget.wheel.AppointmentDayItem;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.dlg.FloatingAlertActivity;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.ApptStatFetcher2;
import cn.zenrorel.service.fetcher.ApptsFetcher;
import cn.zenrorel.service.fetcher.CancelApptFetcher;
import cn.zenrorel.service.fetcher.FollowupFetcher;
import cn.zenrorel.service.fetcher.InsertOrEditApptFetcher;
import cn.zenrorel.service.fetcher.ScheduleFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Strip;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import icepick.Icepick;
import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Routed by path and registered as its own listener for calendar, agenda, drag, dialog, cache and
 * fetcher callbacks. Every one of these callbacks therefore reads and writes the same fields,
 * chiefly _selectedDate, _currentDoctor, _operatoryId and _pageMode.
 */
@Route(path = "/workflow/AppointmentViewFragment")
public class AppointmentViewFragment extends FragmentX
    implements CalendarPager.OnDateSelectedListener, Fetcher.View<DataWrapper>,
    BaseCalendarPager.OnRangeChangeListener, CalendarView.BadgeCount,
    AgendaView.OnDateTimeClickListener, DragLayout.DragListener,
    FloatingAlertActivity.OnDismissListener, Cache.OnCacheDataChangeObserver, YesNoDialogFragment.OnDismissListener, AgendaPager.GetWorkTimesInterface, AppointmentViewView {

  /**
   * 预约模式
   */
  public final static int MODE_APPT = 1;

  /**
   * 随访模式
   */
  public final static int MODE_FOLLOWUP = 2;

  /**
   * Argument keys read in onCreate. A missing select_day comes back as -1 and becomes today; a
   * missing or zero page_mode falls back to the page mode saved in Settings and then to MODE_APPT.
   */
  private final static String ARG_PICK_MODE = "pickMode";

  private final static String ARG_SELECT_DAY = "select_day";

  private final static String ARG_CURRENT_DOCTOR = "current_doctor";

  /**
   * 预约模式和随访模式切换
   */
  private final static String ARG_PAGE_MODE = "page_mode";

  /**
   * Request codes dispatched by onActivityResult. Only RESULT_OK results are acted on, so a child
   * screen that is cancelled leaves the calendar as it was.
   */
  public final static int REQUEST_CODE_NEW_APPT = 1;

  public final static int REQUEST_CODE_VIEW_APPT = 2;

  public final static int REQUEST_NEW_FOLLOWUP = 4;

  public final static int REQUEST_SELECT_OPERATORY_ID = 5;

  public final static int REQUEST_MODIFY_PATIENT = 6;

  /**
   * Extras that onDateTimeClicked puts on the pick-mode result: the chosen start as a Date, and
   * the slot length in minutes as an int.
   */
  public final static String RESULT_DATE_TIME = "dateTime";

  public final static String RESULT_PERIOD_IN_MINUTES = "periodInMinutes";

  /**
   * Filled by ButterKnife.bind in onViewCreated, so these fields are still null during onCreate.
   */
  @Bind(R.id.month_view) CustomMonthView _customMonthView;

  @Bind(R.id.month_view_wrap) View _customMonthViewWrap;

  @Bind(R.id.week_ind) WeekIndicator _weekIndicator;

  @Bind(R.id.week_calendar) CalendarPager _weekCalendar;

  @Bind(R.id.month_indicator) TextView _monthIndicator;

  @Bind(R.id.month_calendar_drawer) MonthCalendarPagerDrawer _monthCalendarDrawer;

  /**
   * Not bound directly: the month pager lives inside the drawer and is taken from it in
   * onViewCreated.
   */
  CalendarPager _monthCalendar;

  @Bind(R.id.composed_appt_view) ComposedAgendaView _composedApptView;

  /**
   * Day and week agenda pagers owned by ComposedAgendaView, which switches between them. Both draw
   * through the shared _agendaAdapter.
   */
  AgendaPager _dayView;

  AgendaPager _weekView;

  /**
   * Day list pager, with view type 0, and follow-up list pager, with view type 1. The
   * pull-to-refresh check uses the scroll state of whichever one is VISIBLE.
   */
  @Bind(R.id.day_view_recycler) AgendaRecyclerPager _dayRecylerView;

  @Bind(R.id.follow_view_recycler) AgendaRecyclerPager _followRecylerView;

  @Bind(R.id.progress) DelayedProgressBar _progress;

  @Bind(R.id.pull_to_refresh) PtrFrameLayout _pullToRefresh;

  @Bind(R.id.scroll_view) MyNestedScrollView _scrollView;

  @Bind(R.id.bottom) View _doctorNameWrap;

  @Bind(R.id.current_doctor) TextView _doctorName;

  @Bind(R.id.drag_layout) DragLayout _dragLayout;

  @Bind(R.id.overlay) PopupOverlay _popupOverlay;

  @Bind(R.id.btn_today) View _today;

  @Bind(R.id.tv_mode_appt) TextView _tvModeAppt;

  @Bind(R.id.tv_mode_followup) TextView _tvModeFollowup;

  @Bind(R.id.iv_open)
  ImageView _ivOpen;

  @Bind(R.id.btn_week) ImageView btnWeek;

  @Bind(R.id.btn_day) ImageView btnDay;

  @Bind(R.id.buttom_line) View _buttomLine;

  @Bind(R.id.followup_count) TextView followpCount;

  @Bind(R.id.followup_count_wrap) View _followUpCountWrap;

  @Bind(R.id.iv_month_down)
  ImageView _ivMonthDown;

  @Bind(R.id.current_office)
  TextView _cuurentOffice;

  @Bind(R.id.add_appt) View _addAppt;

  public static boolean isShowDayRecycler;

  /**
   * Appointment reopened in the register screen when REQUEST_MODIFY_PATIENT returns OK; that
   * branch does nothing while this field is null.
   */
  Appointment _selectAppt;

  Doctor _provider;

  /**
   * Office or doctor ids in the order first seen. An id's position in the list is its color index
   * in getColorIndex, and onViewCreated clears the list so a new view assigns colors from scratch.
   */
  List<Long> _colorIn = new ArrayList<>();

  /**
   * Replaced in onCreate by the session's user type. Type 1 shows the doctor selector, and
   * together with isAllSelected it asks the stat query to count all doctors.
   */
  private int _userType = 1;

  /**
   * True when the screen was opened to pick a time slot. Slot taps then return a result, while
   * popups, drags, long presses, the add button and the follow-up summary are disabled or hidden.
   */
  boolean _pickMode;

  /**
   * The single selected day, as a YMD int. Icepick restores it in onCreate after the argument has
   * been read, so a restored value overrides the one passed in.
   */
  @State int _selectedDate;

  /**
   * 预约/随访的页面模式
   */
  private int _pageMode = MODE_APPT;

  /**
   * A value of 0 means all rooms. Every operatory check has the form "appointment's room differs
   * and _operatoryId != 0", so 0 lets every appointment through.
   */
  @State long _operatoryId;

  /**
   * Offices and doctors copied from Session in onCreate. getColorIndex assigns colors only while
   * _officeArrayList is non-null.
   */
  @State ArrayList<Doctor> _doctorArrayList;

  @State ArrayList<Office> _officeArrayList;

  /**
   * Doctors chosen for appointment mode, loaded from Session and written back after
   * REQ_CHANGE_DOCTOR. When exactly one doctor is selected, new appointments are prefilled with
   * that doctor and getWorkTime shades that doctor's off hours.
   */
  List<Doctor> _currentDoctor;

  /**
   * Doctors chosen for follow-up mode. An entry with id -1 matches follow-ups whose
   * otherProviderId is 0, and updateView labels that entry as unassigned.
   */
  List<Doctor> _currentFollowupDoctor;

  /**
   * Kept equal to ComposedAgendaView's state through the callback set in onViewCreated, and saved
   * by Icepick.
   */
  @State boolean _isDayViewShown;

  /**
   * Holds the fetchers and the last-queried week starts. onCreate takes it from
   * restoreInstanceData and creates and saves a new one only when none comes back.
   */
  Data _data;

  /**
   * Shows the first-run guide tips. Its dismissals arrive in onDialogDismiss, and onDestroy
   * destroys it.
   */
  FloatingAlertActivity _floatingAlertDialog;

  /**
   * Presenter that reports back through the AppointmentViewView callbacks, such as
   * responseModifyStatus.
   */
  AppointmentViewPresenter mPresenter;

  /**
   * 判断是否点击了全部医生
   */
  private boolean isAllSelected = true;

  /**
   * The layout codes are saved through Settings.setApptViewMode and read back in onViewCreated.
   * They must stay stable, because a stored value chooses the layout on the next visit.
   */
  private final static int STATUS_DAY_APPT_VIEW = 0;

  private final static int STATUS_DAY_LIST_VIEW = 1;

  private final static int STATUS_WEEK_VIEW = 2;

  /**
   * Layout to return to when leaving follow-up mode. showFollowupView leaves it unchanged, so
   * updatePageMode can restore the previous appointment layout.
   */
  int _currentViewMode = STATUS_DAY_APPT_VIEW;

  /**
   * Options-menu participation is switched on at construction.
   */
  public AppointmentViewFragment() {
    // Required empty public constructor
    setHasOptionsMenu(true);
  }

  /**
   * 筛选请求码
   */
  private static final int REQ_CHANGE_DOCTOR = 10;

  /**
   * 筛选随访医生请求码
   */
  private static final int REQ_CHANGE_FOLLOWUP_DOCTOR = 11;

  /**
   * 用来控制跳转到天视图
   */
  public static boolean setToDayView;

  /**
   * Epoch millis of an appointment to jump to. It is public and static, so it is shared by every
   * instance. onResume consumes it and resets it to 0, and skips it in pick mode.
   */
  public static long scrollToTime = 0;

  /**
   * Opens the screen in pick mode on today, with the page mode left to the saved default.
   */
  public static Intent buildPickIntent(Context context) {

    return buildPickIntent(context, true);
  }

  /**
   * Passes page_mode 0, which onCreate treats as unset and replaces with the page mode saved in
   * Settings.
   */
  public static Intent buildPickIntent(Context context, boolean pickMode) {

    return buildPickIntent(context, pickMode, YMD.today(), 0);
  }

  /**
   * Builds the same container intent without a page mode, so the saved mode applies; the doctor is
   * added only when it is non-null.
   */
  public static Intent buildPickIntent(Context context, boolean pickMode, Doctor doctor) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(ARG_PICK_MODE, pickMode);
    bundle.putInt(ARG_SELECT_DAY, YMD.today());
    if (doctor != null) {
      bundle.putSerializable(ARG_CURRENT_DOCTOR, doctor);
    }
    return ContainerActivity.buildIntent(context,
        AppointmentViewFragment.class,
        bundle, "工作日历");
  }

  /**
   * All other overloads end here or mirror this one. The title string becomes the container's
   * title.
   */
  public static Intent buildPickIntent(Context context, boolean pickMode, int select_day,
      int page_mode) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(ARG_PICK_MODE, pickMode);
    bundle.putInt(ARG_SELECT_DAY, select_day);
    bundle.putInt(ARG_PAGE_MODE, page_mode);
    return ContainerActivity.buildIntent(context,
        AppointmentViewFragment.class,
        bundle, "工作日历");
  }

  /**
   * EventBus subscriber registered in onCreate and unregistered in onDestroy. Only modification
   * events cause a refetch, and it covers just the follow-ups for the selected day's week.
   */
  @Subscribe public void onEventMainThread(AgendaEvent event) {
    if (event != null) {
      if (event.isModify) {
        queryFolowUpIfNeeded(_selectedDate, true);
      }
    }
  }

  @SuppressWarnings("unchecked")@Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_NEW_APPT) {
        // Reloads the saved doctors but starts no query here. The new appointment's start goes
        // into scrollToTime instead, and onResume, which runs after the result is delivered,
        // selects that date, refetches the week and scrolls to it. A JSON parse failure is printed
        // and the jump is skipped.
        _currentDoctor = Session.getInstance(getContext()).getApptDoctors();
        String apptJos = data.getStringExtra("apptJsonStr");
        try {
          Appointment appt = RestHelper.getInstanceByJSON(apptJos, Appointment.class);
          Date take = RestHelper.getDate(appt.getStartTime());
          if (take != null) {
            scrollToTime = take.getTime();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (requestCode == REQUEST_CODE_VIEW_APPT) {
        // The appointment may have been edited or cancelled, so appointments, stats and follow-ups
        // for the selected week are all refetched.
        _currentDoctor = Session.getInstance(getContext()).getApptDoctors();
        queryApptIfNeeded(_selectedDate, true);
        queryStatIfNeeded(_selectedDate, true);
        queryFolowUpIfNeeded(_selectedDate, true);
      } else if (requestCode == REQ_CHANGE_DOCTOR) {
        onEvent("schedule_changedoctor");
        // The chooser's list and the "all" flag are taken only when a doctor list is already held.
        // They are then stored in Session so the next visit starts with the same filter.
        if (_currentDoctor != null) {
          _currentDoctor = (ArrayList<Doctor>) data.getSerializableExtra("doctors");
          isAllSelected = data.getBooleanExtra("isAll", false);
          Session.getInstance(getContext()).setApptDoctors(_currentDoctor);
          Session.getInstance(getContext()).setSelectAllDoctors(isAllSelected);
        }
        _weekView.reload(true);
        _dayView.reload(true);
        _weekView.reloadWorks();
        _dayView.reloadWorks();
        _dayRecylerView.reload(true);
        _followRecylerView.reload(true);
        _weekCalendar.updateBadgeCount();
        _customMonthView.updateBadgeCount();
        queryStatIfNeeded(_selectedDate, true);
        upDateFollowUpCount(_selectedDate);
        updateView();
      } else if (requestCode == REQ_CHANGE_FOLLOWUP_DOCTOR) {
        // Same refresh as the appointment filter, but the chosen list replaces the follow-up
        // doctors, which drive getFollowUp and the follow-up badges.
        onEvent("schedule_changedoctor");
        if (_currentFollowupDoctor != null) {
          _currentFollowupDoctor = (ArrayList<Doctor>) data.getSerializableExtra("doctors");
          Session.getInstance(getContext()).setFollowupDoctors(_currentFollowupDoctor);
        }
        _weekView.reload(true);
        _dayView.reload(true);
        _weekView.reloadWorks();
        _dayView.reloadWorks();
        _dayRecylerView.reload(true);
        _followRecylerView.reload(true);
        _weekCalendar.updateBadgeCount();
        _customMonthView.updateBadgeCount();
        queryStatIfNeeded(_selectedDate, true);
        upDateFollowUpCount(_selectedDate);
        updateView();
      } else if (requestCode == REQUEST_NEW_FOLLOWUP) {
        queryFolowUpIfNeeded(_selectedDate, true);
        _followRecylerView.reload(true);
      } else if (requestCode == REQUEST_SELECT_OPERATORY_ID) {
        // Index into the room list built in onRoomClicked, where 0 is the "all rooms" entry and
        // index n is operatory n-1. For example, 2 stores the id of ops.get(1); 0 leaves
        // _operatoryId at 0, which means no room filter, and saves an empty Operator in Session.
        int oo = data.getIntExtra("index", 0);
        _operatoryId = oo;
        if (oo > 0) {
          Preset pre = PresetDataManage.getInstance(getContext())
              .getPreset(Session.getInstance(getContext()).getCurrentOffice().getId());
          List<Operator> ops = pre.getOperatories();
          _operatoryId = ops.get(oo - 1).getId();
          Session.getInstance(getContext()).setApptOperator(ops.get(oo - 1));
        } else {
          Session.getInstance(getContext()).setApptOperator(new Operator());
        }
        // The room filter changes the appointment lists and the stat query, so every view and
        // badge is rebuilt.
        _weekView.reload(true);
        _dayView.reload(true);
        _dayRecylerView.reload(true);
        _followRecylerView.reload(true);
        _weekCalendar.updateBadgeCount();
        _customMonthView.updateBadgeCount();
        queryStatIfNeeded(_selectedDate, true);
        upDateFollowUpCount(_selectedDate);
        updateView();
      } else if (requestCode == REQUEST_MODIFY_PATIENT) {
        // The preset for the appointment's office is loaded before the register screen opens, and
        // that screen reports back as REQUEST_CODE_VIEW_APPT.
        if (_selectAppt != null) {
          PresetDataManage.getInstance(getContext())
              .getPreset(AppointmentViewFragment.this, _selectAppt.getOfficeId(),
                  preset -> startActivityForResult(
                      AppointmentRegisterFragment.buildViewIntent(getContext(), _selectAppt),
                      REQUEST_CODE_VIEW_APPT));
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_appointment_view, container, false);
  }

  /**
   * Wires the screen in dependency order. It binds views, takes the child pagers, attaches
   * adapters, selects the initial date and registers listeners. It then starts the four initial
   * queries and finally restores the saved layout and page mode.
   */
  @Override public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    ButterKnife.bind(this, v);
    _weekCalendar.setMode(BaseCalendarPager.Mode.Week);
    _weekCalendar.setItemDrawable(R.drawable.bg_transparent);

    // These three must be assigned before selectAndScrollToDate, which calls into every pager.
    _monthCalendar = _monthCalendarDrawer.getCalendar();
    _dayView = _composedApptView.getDayView();
    _weekView = _composedApptView.getWeekView();
    _dayRecylerView.setMode(BaseCalendarPager.Mode.Day);
    _followRecylerView.setMode(BaseCalendarPager.Mode.Day);
    _weekView.setAgendaAdapter(_agendaAdapter);
    _dayView.setAgendaAdapter(_agendaAdapter);
    _dayRecylerView.setAgendaAdapter(_agendaRecyclerViewAdapter);
    // View type 0 shows the day's appointments and labels through _agendaRecyclerViewAdapter; view
    // type 1 shows follow-ups only.
    _dayRecylerView.setViewType(0);
    _followRecylerView.setViewType(1);
    _followRecylerView.setAgendaAdapter(new FollowUpAdapter());
    // _selectedDate already holds the argument, today, or the restored value from onCreate.
    selectAndScrollToDate(_selectedDate, true);
    _composedApptView.showDayView(_isDayViewShown, false);
    _weekCalendar.setOnDateSelectedListener(this);
    _weekCalendar.setOnRangeChangeListener(this);
    _customMonthView.setOnRangeChangeListener(this);
    _weekCalendar.setBadgeCount(this);
    _customMonthView.setBadgeCount(this);
    _weekView.setOnRangeChangeListener(this);
    _dayView.setOnRangeChangeListener(this);

    _dayRecylerView.setOnRangeChangeListener(this);
    _followRecylerView.setOnRangeChangeListener(this);

    _weekView.setOnDateTimeClickListener(this);
    _dayView.setOnDateTimeClickListener(this);

    _weekView.setGetWorkTimes(this);
    _dayView.setGetWorkTimes(this);

    _dragLayout.setDragListener(this);
    _dayView.setDragLayout(_dragLayout);
    _weekView.setDragLayout(_dragLayout);
    final CustomPtrHeader header = new CustomPtrHeader(getContext());
    _pullToRefresh.setHeaderView(header);
    _pullToRefresh.addPtrUIHandler(header);
    _pullToRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
    _pullToRefresh.disableWhenHorizontalMove(true);
    _pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
      // Allows a refresh only when the pull cannot be mistaken for another gesture. Never while a
      // drag is in progress; when a list is visible, its isScrollEnable decides; otherwise the
      // scroll view must be at its top and both agenda pagers must report page scroll state 0.
      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header1) {
        // 存在孵化中的DragLayout 不刷新
        if (_dragLayout.isDragIng()) return false;
        if (_dayRecylerView.getVisibility() == View.VISIBLE) {
          return _dayRecylerView.isScrollEnable();
        } else if (_followRecylerView.getVisibility() == View.VISIBLE) {
          return _followRecylerView.isScrollEnable();
        }
        return !_scrollView.canScrollVertically(-1)
            && _dayView.getPageScrollState() == 0
            && _weekView.getPageScrollState() == 0;
      }

      // A pull refreshes all four sources for the week of the selected date. onData then reloads
      // without animation and shows the success toast because isRefreshing is still true.
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        queryApptIfNeeded(_weekCalendar.getSelectedDate(), true);
        queryStatIfNeeded(_weekCalendar.getSelectedDate(), true);
        queryFolowUpIfNeeded(_weekCalendar.getSelectedDate(), true);
        queryScheduleIfNeed(_weekCalendar.getSelectedDate(), true);
      }
    });
    // Restarts color assignment so indices follow the appointments this view is about to show.
    _colorIn.clear();
    _progress.getIndeterminateDrawable()
        .setColorFilter(getResources().getColor(R.color.main_blue), PorterDuff.Mode.SRC_IN);
    // Initial load with immediately=true. The stat query covers the six-week month grid around the
    // date, and the others cover its Monday-to-Monday week.
    queryStatIfNeeded(_weekCalendar.getSelectedDate(), true);
    queryApptIfNeeded(_weekCalendar.getSelectedDate(), true);
    queryFolowUpIfNeeded(_weekCalendar.getSelectedDate(), true);
    queryScheduleIfNeed(_weekCalendar.getSelectedDate(), true);

    // The indicator shows the drawer's month while open; on close updateMonthIndicator switches it
    // back to the selected date.
    _monthCalendarDrawer.setCallback(new MonthCalendarPagerDrawer.Callback() {
      @Override public void onOpen() {
        _monthIndicator.setActivated(true);
        _ivMonthDown.setImageResource(R.drawable.ic_up_arrow);
      }

      @Override public void onClose() {
        _monthIndicator.setActivated(false);
        updateMonthIndicator();
        _ivMonthDown.setImageResource(R.drawable.ic_down_arrow);
      }
    });

    // Picking a slot must not create or move appointments, so dragging, the list toggle, the add
    // button and the follow-up summary are turned off.
    if (_pickMode) {
      _composedApptView.setIsCanDrag(false);
      btnDay.setVisibility(View.INVISIBLE);
      _addAppt.setVisibility(View.INVISIBLE);
      _followUpCountWrap.setVisibility(View.GONE);
    }
    _composedApptView.setCallback(new ComposedAgendaView.Callback() {
      @Override public void onDayViewShown(boolean dayViewShown) {
        _isDayViewShown = dayViewShown;
      }
    });
    // Both lists start hidden with the day agenda showing; the saved layout restored below then
    // picks the real one.
    _dayRecylerView.setVisibility(View.GONE);
    _followRecylerView.setVisibility(View.GONE);
    _composedApptView.showDayViewNoAni(true);
    if (_userType == 1) {
      _doctorNameWrap.setVisibility(View.VISIBLE);
      onEvent("schedule_changedoctor_view");
    } else {
      _doctorNameWrap.setVisibility(View.GONE);
    }
    updateMonthIndicator();
    updateView();
    // Scrolls the day grid near the current time before the saved layout is applied.
    firstScroll();
    // Restores the last layout saved by the show* methods. Any value other than the two day codes
    // falls through to the week view.
    if (_settings.getApptViewMode() == STATUS_DAY_APPT_VIEW) {
      showDayApptView();
    } else if (_settings.getApptViewMode() == STATUS_DAY_LIST_VIEW) {
      showDayListView();
    } else {
      showWeekView();
    }
    // Tapping the already selected day does nothing. Any other day selects it, refetches its week
    // and month, and closes the month grid overlay.
    _customMonthView.setOnDayClickListener(ymd -> {
      if (ymd == _selectedDate) {
        return;
      }
      _selectedDate = ymd;
      selectAndScrollToDate(_selectedDate, true);
      queryStatIfNeeded(ymd, true);
      queryApptIfNeeded(ymd, true);
      queryFolowUpIfNeeded(ymd, true);
      queryScheduleIfNeed(ymd, true);
      _customMonthViewWrap.setVisibility(View.GONE);
    });
    // Runs last because it persists the page mode, and in follow-up mode it replaces the layout
    // chosen above.
    updatePageMode();
  }

  Settings _settings;

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }

  /**
   * Selecting the current day again is ignored. Only user actions move the other pagers and start
   * queries; programmatic selections just update the indicator and the summary count.
   */
  @Override public void onDateSelected(CalendarPager sender, int ymd, boolean userAction) {
    if (_selectedDate == ymd) {
      return;
    }
    _selectedDate = ymd;
    if (userAction) {
      selectAndScrollToDate(ymd, true);
      // A pick from the month drawer also closes the drawer with animation.
      if (sender == _monthCalendar) {
        _monthCalendarDrawer.setOpen(false, true);
      }
      queryStatIfNeeded(ymd, true);
      queryApptIfNeeded(ymd, true);
      queryFolowUpIfNeeded(ymd, true);
      queryScheduleIfNeed(ymd, true);
    }
    updateMonthIndicator();
    upDateFollowUpCount(ymd);
  }

  /**
   * Builds the summary text from two counts for the day: pending appointments and appointments
   * outside the visible hours, joined by a comma. It returns their sum. For example, 2 pending and
   * 1 outside give a total of 3, and onFollowUpWrapClick opens the list only when the total is
   * above 0.
   */
  int upDateFollowUpCount(int ymd) {
    int totalCount = 0;
    StringBuilder builder = new StringBuilder("");
    if (getPenddingAppt(ymd).size() > 0) {
      // The builder starts empty, so the first part gets no leading comma.
      if (!TextUtils.isEmpty(builder.toString())) {
        builder.append(",");
      }
      totalCount += getPenddingAppt(ymd).size();
      builder.append(getPenddingAppt(ymd).size() + "个待定预约");
    }
    if (getAppointment(ymd, false).size() > 0) {
      if (!TextUtils.isEmpty(builder.toString())) {
        builder.append(",");
      }
      totalCount += getAppointment(ymd, false).size();
      builder.append(getAppointment(ymd, false).size() + "个营业时间外预约");
    }
    followpCount.setText(builder.toString());
    // The expand arrow is toggled only in appointment mode; updatePageMode hides it in follow-up
    // mode.
    if (_pageMode == MODE_APPT) {
      if (TextUtils.isEmpty(builder.toString())) {
        _ivOpen.setVisibility(View.GONE);
      } else {
        _ivOpen.setVisibility(View.VISIBLE);
      }
    }
    return totalCount;
  }

  /**
   * Fetches badge counts for the six-week grid that contains ymd's month. For example, for the
   * 15th, offsetDays(ymd, -15+1) gives the 1st; if the 1st has index 3 in a Monday-start week, the
   * range starts three days earlier and ends 42 days later.
   */
  void queryStatIfNeeded(int ymd, boolean immediately) {
    int weekStartDate = YMD.offsetDays(ymd, -YMD.day(ymd) + 1);
    int querySplitDate = YMD.offsetDays(weekStartDate, -YMD.dayOfWeekIndex(weekStartDate, Calendar.MONDAY));

    boolean needQuery = false;
    // When not forced, a query is made only if any of the six weekly stat arrays is missing from
    // ApptCache.
    if (!immediately) {
      for (int i = 0; i < 6; ++i) {
        final int j = YMD.offsetDays(querySplitDate, i * 7);
        int[] stat = ApptCache.getInstance().getApptStatsOfWeek(j, this);
        if (stat == null) {
          needQuery = true;
          break;
        }
      }
    } else {
      needQuery = true;
    }
    if (needQuery) {
      int end = YMD.offsetDays(querySplitDate, 6 * 7);
      Calendar fromDate = Calendar.getInstance();
      fromDate.set(YMD.year(querySplitDate), YMD.month(querySplitDate),
          YMD.day(querySplitDate), 0, 0, 0);

      Calendar toDate = Calendar.getInstance();
      toDate.set(YMD.year(end), YMD.month(end),
          YMD.day(end), 0, 0, 0);

      // onData later cuts the response into six weeks starting from this recorded date.
      _data.lastQueryApptStatYmd = querySplitDate;
      // Counts for all doctors are requested only when the user type is 1 and all doctors are
      // selected; otherwise the doctor list and room go with the request.
      _data.apptStatFetcher.getMulti(fromDate.getTime(), toDate.getTime(),_userType == 1 && isAllSelected,_currentDoctor,_operatoryId);
    }
  }

  /**
   * Fetches appointments for the Monday-to-Monday week containing ymd. Unless forced, it skips the
   * fetch when that week is already in ApptCache.
   */
  void queryApptIfNeeded(int ymd, boolean immediately) {
    int weekStartDate =
        YMD.offsetDays(ymd, -YMD.dayOfWeekIndex(ymd, Calendar.MONDAY));
    // Subtracting the Monday-based weekday index gives that week's Monday; for an index of 2 it
    // steps back two days.
    boolean needQuery = immediately || ApptCache.getInstance().getApptsOfWeek(weekStartDate) == null;
    if (needQuery) {
      int end = YMD.offsetDays(weekStartDate, 7);
      Calendar fromDate = Calendar.getInstance();
      fromDate.set(YMD.year(weekStartDate), YMD.month(weekStartDate),
          YMD.day(weekStartDate), 0, 0, 0);

      Calendar toDate = Calendar.getInstance();
      toDate.set(YMD.year(end), YMD.month(end),
          YMD.day(end), 0, 0, 0);
      // Both fetchers below file their results under this Monday in onData, so it is recorded
      // before either starts.
      _data.lastQueryApptYmd = weekStartDate;
      _data.apptsFetcher.go(fromDate.getTimeInMillis(),toDate.getTimeInMillis());
      // The pending fetch uses the separate fetcher instance, and onData tells the two apart by
      // result.what.
      _data.apptsPendingFetcher.getPendings(fromDate.getTimeInMillis(),toDate.getTimeInMillis());
      // Updates the progress bar now that apptsFetcher reports a request in flight.
      updateView();
    }
  }

  /**
   * Fetches the current office's schedules for the same Monday-to-Monday week. onData turns them
   * into working ranges, and getWorkTime uses those to shade off hours.
   */
  void queryScheduleIfNeed(int ymd, boolean immediately) {
    int weekStartDate =
        YMD.offsetDays(ymd, -YMD.dayOfWeekIndex(ymd, Calendar.MONDAY));

    boolean needQuery = immediately || ApptCache.getInstance().getApptsOfWeek(weekStartDate) == null;
    if (needQuery) {
      int end = YMD.offsetDays(weekStartDate, 7);
      Calendar fromDate = Calendar.getInstance();
      fromDate.set(YMD.year(weekStartDate), YMD.month(weekStartDate),
          YMD.day(weekStartDate), 0, 0, 0);

      Calendar toDate = Calendar.getInstance();
      toDate.set(YMD.year(end), YMD.month(end),
          YMD.day(end), 0, 0, 0);
      // onData files the schedule response under this Monday.
      _data.lastQueryScheduleYmd = weekStartDate;
      _data.scheduleFetcher.post(Session.getInstance(getContext()).getCurrentOffice().getId(), fromDate
          .getTime(), toDate.getTime());
      updateView();
    }
  }

  /**
   * Fetches follow-ups for the week containing ymd only when immediately is true; with false it
   * does nothing.
   */
  void queryFolowUpIfNeeded(int ymd, boolean immediately) {
    int weekStartDate =
        YMD.offsetDays(ymd, -YMD.dayOfWeekIndex(ymd, Calendar.MONDAY));
    boolean needQuery = immediately;
    if (needQuery) {
      int end = YMD.offsetDays(weekStartDate, 7);
      Calendar fromDate = Calendar.getInstance();
      fromDate.set(YMD.year(weekStartDate), YMD.month(weekStartDate),
          YMD.day(weekStartDate), 0, 0, 0);

      Calendar toDate = Calendar.getInstance();
      toDate.set(YMD.year(end), YMD.month(end),
          YMD.day(end), 0, 0, 0);
      _data.lastQueryFollowUpYmd = weekStartDate;
     _data.followUpFetcher.get(fromDate.getTimeInMillis(),toDate.getTimeInMillis());
      updateView();
    }
  }

  /**
   * Handles every fetcher's result by identity or type. Responses are grouped into seven per-day
   * slots, stored in ApptCache under the week recorded when the query began, and then the affected
   * views and badges are reloaded.
   */
  @Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper result) {
    // A successful save refetches the week and stats of the appointment's new date. The progress
    // dialog is dismissed when that appointment fetch returns, or here at once when the save
    // returned no data.
    if (fetcher == _data.insertOrEditApptFetcher) {
      if (result.data != null) {
        Appointment appt = (Appointment) result.data;
        int selectedDate =
            YMD.ymd(RestHelper.getDate(appt.getStartTime()).getTime());
        queryApptIfNeeded(selectedDate, true);
        queryStatIfNeeded(selectedDate, true);
      } else {
        dismissProgressDialog();
      }
    } else if (result != null && (fetcher == _data.apptsFetcher
        || fetcher == _data.apptsPendingFetcher)) {
      dismissProgressDialog();
      if (result.data != null) {
        List<Appointment> listAppt = (List<Appointment>) result.data;
        HashMap<Integer, ArrayList<Item>> map = new HashMap<Integer, ArrayList<Item>>();
        for (Appointment appt : listAppt) {
          // Cancelled appointments are dropped unless they are also marked failed, the same rule
          // the list getters apply.
          boolean isCanceled = appt.isCancelled() && !appt.isFailed();
          if (isCanceled) {
            continue;
          }
          Date apptDate = RestHelper.getDate(appt.getStartTime());
          if(apptDate!=null) {
            Integer ymd = YMD.ymd(apptDate.getTime());
            ArrayList<Item> apptOfDay = map.get(ymd);
            if (apptOfDay == null) {
              apptOfDay = new ArrayList<Item>();
              map.put(ymd, apptOfDay);
            }
            apptOfDay.add(new Item(appt));
          }
        }
        // Slot i holds day Monday+i of the queried week. Days without appointments stay null, and
        // each filled day has its strips arranged by group before caching.
        int sd = _data.lastQueryApptYmd;
        ArrayList<Item> weekViewList[] = new ArrayList[7];
        for (int i = 0; i < 7; ++i) {
          ArrayList<Item> apptOfDay = map.get(YMD.offsetDays(sd, i));
          if (apptOfDay != null) {
            Strip.rearrangeStripsByGroup(apptOfDay);
            weekViewList[i] = apptOfDay;
          }
        }

        // The pending fetcher's results go to the pending cache and all others to the main cache;
        // both share the same week key.
        if (result.what == ApptsFetcher.BY_PENDING) {
          ApptCache.getInstance().putApptsPendingOfWeek(_data.lastQueryApptYmd, weekViewList);
        } else {
          ApptCache.getInstance().putApptsOfWeek(_data.lastQueryApptYmd, weekViewList);
        }

        // A pull refresh reloads without animation and ends with a toast; other loads animate the
        // reload.
        boolean isPull = _pullToRefresh.isRefreshing();
        _weekView.reload(!isPull);
        _dayView.reload(!isPull);
        _dayRecylerView.reload(!isPull);
        _followRecylerView.reload(!isPull);
        _weekCalendar.updateBadgeCount();
        _monthCalendar.updateBadgeCount();
        _customMonthView.updateBadgeCount();
        upDateFollowUpCount(_selectedDate);
        if (isPull) {
          Toast.makeText(getContext(), "刷新成功", Toast.LENGTH_SHORT).show();
        }
      }
      // The refresh spinner and progress bar are cleared even when the response carried no data.
      _pullToRefresh.refreshComplete();
      _progress.hide();
    } else if (result != null && fetcher instanceof ApptStatFetcher2) {
      if (result.data != null) {
        HashMap<Integer, Integer> statMap = new HashMap<Integer, Integer>();
        List<AppointmentStat> listApptStat = (List<AppointmentStat>) result.data;
        // Stat dates are parsed as plain year-month-day; entries that fail to parse are skipped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (AppointmentStat stat : listApptStat) {
          Date statDate = RestHelper.getDate(stat.getDate(),format);
          if(statDate!=null){
            Integer ymd = YMD.ymd(statDate.getTime());
            statMap.put(ymd, stat.getCount());
          }
        }
        int apptStatDate = _data.lastQueryApptStatYmd;
        // Splits the counts into six consecutive weeks from the recorded grid start, each stored
        // under its own first day. Days missing from the response count as 0.
        for (int i = 0; i < 6; ++i) {
          int weekStatArry[] = new int[7];
          for (int j = 0; j < weekStatArry.length; ++j) {
            Integer count = statMap.get(YMD.offsetDays(apptStatDate, j));
            if (count != null) {
              weekStatArry[j] = count.intValue();
            }
          }
          ApptCache.getInstance().putApptStatsOfWeek(apptStatDate, weekStatArry);
          apptStatDate = YMD.offsetDays(apptStatDate, 7);
        }
        _weekCalendar.updateBadgeCount();
        _monthCalendar.updateBadgeCount();
        _customMonthView.updateBadgeCount();
      }
    } else {
      if (fetcher == _data.followUpFetcher) {
        // Only responses whose what is 0 are cached, and only those end the pull refresh.
        if(result.what==0) {
          if (result.data != null) {
            List<Followup> listAppt = (List<Followup>) result.data;
            HashMap<Integer, ArrayList<Followup>> map = new HashMap<Integer, ArrayList<Followup>>();
            for (Followup appt : listAppt) {
              Date apptDate = RestHelper.getDate(appt.getVisitDateTime());
              if(apptDate!=null) {
                Integer ymd = YMD.ymd(apptDate.getTime());
                ArrayList<Followup> apptOfDay = map.get(ymd);
                if (apptOfDay == null) {
                  apptOfDay = new ArrayList<Followup>();
                  map.put(ymd, apptOfDay);
                }
                apptOfDay.add(appt);
              }
            }
            // Follow-ups are grouped by visit date into the week recorded by queryFolowUpIfNeeded;
            // null slots mean no visits that day.
            int sd = _data.lastQueryFollowUpYmd;
            ArrayList<Followup> weekViewList[] = new ArrayList[7];
            for (int i = 0; i < 7; ++i) {
              ArrayList<Followup> apptOfDay = map.get(YMD.offsetDays(sd, i));
              if (apptOfDay != null) {
                weekViewList[i] = apptOfDay;
              }
            }
            ApptCache.getInstance().putFollowUpOfWeek(_data.lastQueryFollowUpYmd, weekViewList);
            boolean isPull = _pullToRefresh.isRefreshing();
            _weekView.reload(!isPull);
            _dayView.reload(!isPull);
            _dayRecylerView.reload(!isPull);
            _followRecylerView.reload(!isPull);
            upDateFollowUpCount(_selectedDate);
            if (isPull) {
              Toast.makeText(getContext(), "刷新成功", Toast.LENGTH_SHORT).show();
            }
          }
          _pullToRefresh.refreshComplete();
        }
      } else if (fetcher == _data.scheduleFetcher) {
        if (result.data != null) {
          List<Schedule> list = (List<Schedule>) result.data;
          HashMap<Integer, ArrayList<Schedule>> map =
              new HashMap<Integer, ArrayList<Schedule>>();
          for (Schedule s : list) {
            Date sDate = RestHelper.getDate(s.getDate());
            if(sDate!=null){
              Integer ymd = YMD.ymd(sDate.getTime());
              ArrayList<Schedule> scheduleOfDay = map.get(ymd);
              if (scheduleOfDay == null) {
                scheduleOfDay = new ArrayList<>();
                map.put(ymd, scheduleOfDay);
              }
              // Each working range is stamped with its schedule's date so it can be placed on the
              // right day.
              if (s.getWorkingTimeRanges() != null) {
                for (WorkTime w : s.getWorkingTimeRanges()) {
                  w.setTime(s.getDate());
                }
              }
              scheduleOfDay.add(s);
            }
          }
          int sd = _data.lastQueryScheduleYmd;
          ArrayList<Schedule> scheduleList[] = new ArrayList[7];
          for (int i = 0; i < 7; ++i) {
            ArrayList<Schedule> scheduleOfDay = map.get(YMD.offsetDays(sd, i));
            if (scheduleOfDay != null) {
              scheduleList[i] = scheduleOfDay;
            }
          }
          ApptCache.getInstance().putScheduleOfWeek(_data.lastQueryScheduleYmd, scheduleList);
          // Redraws the off-hours shading from the new schedule.
          _weekView.reloadWorks();
          _dayView.reloadWorks();
        }
        _pullToRefresh.refreshComplete();
      } else if (fetcher instanceof CancelApptFetcher) {
        dismissProgressDialog();
        if (result.data != null) {
          Toast.makeText(getActivity(), R.string.appointment_cancelled, Toast.LENGTH_SHORT).show();
        }
        queryApptIfNeeded(_selectedDate, true);
        queryStatIfNeeded(_selectedDate, true);
      }
    }
  }

  /**
   * Reads the arguments, restores saved state, and sets up shared data before any view exists. The
   * display time window is set here through Consts.updateTimeRange, so every later time-to-pixel
   * calculation uses this session's range.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onEvent("schedule_day");
    _pickMode = Utils.getArgumentBoolean(this, ARG_PICK_MODE, false);
    _selectedDate = Utils.getArgumentInt(this, ARG_SELECT_DAY, -1);
    _pageMode = Utils.getArgumentInt(this, ARG_PAGE_MODE, MODE_APPT);
    // Page mode 0 means none was passed; the mode saved in Settings is used, and if that is also
    // 0, appointment mode.
    if (_pageMode == 0) {
      _pageMode = Settings.getInstance(getContext()).getApptPageMode();
      if (_pageMode == 0) {
        _pageMode = MODE_APPT;
      }
    }
    if (_selectedDate == -1) {
      _selectedDate = YMD.today();
    }

    _userType = Session.getInstance(getContext()).getUserType();
    // Runs after the arguments are read, so restored @State values override them.
    Icepick.restoreInstanceState(this, savedInstanceState);
    Object inst = restoreInstanceData();
    if (inst instanceof Data) {
      _data = (Data) inst;
    }
    if (_data == null) {
      _data = new Data(getContext());
      saveInstanceData(_data);
    }
    Session session = Session.getInstance(getContext());
    // User type 1 uses the current office's work time as the visible range; others use the masked
    // work time.
    WorkTime sw =
        (session.getUserType() == 1) ? session.getWorkTime(
            Session.getInstance(getContext()).getCurrentOffice().getId())
            : session.getMaskWorkTime();
    if (_provider == null) {
      _provider = Session.getInstance(getContext()).getProvider();
    }
    if (_currentDoctor == null) {
      _currentDoctor = Session.getInstance(getContext()).getApptDoctors();
    }
    isAllSelected = Session.getInstance(getContext()).getSelectAllDoctors();
    if (_currentFollowupDoctor == null) {
      _currentFollowupDoctor = Session.getInstance(getContext()).getFollowupDoctors();
    }
    // The room filter starts from the operator saved in Session.
    _operatoryId = Session.getInstance(getContext()).getApptOperator().getId();
    Consts.updateTimeRange(sw);
    _officeArrayList = (ArrayList<Office>) Session.getInstance(getContext()).getOffices();
    _doctorArrayList = (ArrayList<Doctor>) Session.getInstance(getContext()).getDoctors(false);
    _floatingAlertDialog = new FloatingAlertActivity(getContext());
    _floatingAlertDialog.setOnDissmissListener(this);
    // Every new instance discards all cached weeks, so the first queries always reach the server.
    ApptCache.getInstance().clear();
    _settings = Settings.getInstance(getContext());
    EventBus.getDefault().register(this);

    mPresenter = new AppointmentViewPresenter(this);
  }

  /**
   * Unregisters from EventBus, matching the registration in onCreate, and releases the tip dialog.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    _floatingAlertDialog.destroy();
  }

  /**
   * Attaches all seven fetchers so their results reach onData, and registers as a cache observer.
   * onPause detaches all of them.
   */
  @Override public void onResume() {
    super.onResume();
    _data.apptsFetcher.takeView(this);
    _data.apptStatFetcher.takeView(this);
    _data.followUpFetcher.takeView(this);
    _data.apptsPendingFetcher.takeView(this);
    _data.scheduleFetcher.takeView(this);
    _data._cancelApptFetcher.takeView(this);
    _data.insertOrEditApptFetcher.takeView(this);
    // One-shot flag that forces the day view and is cleared as soon as it is read.
    if (setToDayView) {
      setToDayView = false;
      _composedApptView.showDayView(true, false);
    }
    // Jumps to the appointment saved in scrollToTime, refetching its week and scrolling the day
    // grid to one hour before it.
    if (scrollToTime != 0 && !_pickMode) {
      int selectedDate = YMD.ymd(scrollToTime);
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(scrollToTime);
      scrollToTime = 0;
      selectAndScrollToDate(selectedDate, true);
      queryApptIfNeeded(selectedDate, true);
      queryStatIfNeeded(selectedDate, true);
      queryFolowUpIfNeeded(selectedDate, true);
      queryScheduleIfNeed(selectedDate, true);
      // scroll to one hour before the appointment
      int timeInMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) - 60;
      // Maps minutes to pixels over the visible day. For example, with a window starting at 480
      // minutes and lasting 720, and a view 1440 px tall, a 10:30 start gives 570, so y = 1440 *
      // 90 / 720 = 180.
      int y = _dayView.getLayoutParams().height * (timeInMinutes - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
      // Posted so the scroll happens after the pending layout pass.
      _scrollView.post(new Runnable() {
        @Override public void run() {
          _scrollView.scrollTo(0, y);
        }
      });
    }
    showAddAppt();
    Cache.getInstance(getContext()).addObserver(this);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override public void onPause() {
    super.onPause();
    _data.apptsFetcher.takeView(null);
    _data.apptStatFetcher.takeView(null);
    _data.followUpFetcher.takeView(null);
    _data.apptsPendingFetcher.takeView(null);
    _data.scheduleFetcher.takeView(null);
    _data._cancelApptFetcher.takeView(null);
    _data.insertOrEditApptFetcher.takeView(null);
    Cache.getInstance(getContext()).removeObserver(this);
  }

  /**
   * Reacts only to scroll-driven range changes. Stats are always refreshed; the month drawer's
   * pager stops there, while the other pagers also refetch their week and move the selection into
   * the new range.
   */
  @Override public void onRangeChanged(BaseCalendarPager sender, int weekStartDate, boolean scroll) {
    if (scroll) {
      queryStatIfNeeded(weekStartDate, true);
      if (sender != _monthCalendar) {
        queryApptIfNeeded(weekStartDate, false);
        queryFolowUpIfNeeded(weekStartDate, true);
        queryScheduleIfNeed(weekStartDate, true);
        // Day-mode pagers report the day that came into view, and that day becomes the selection.
        if ((sender == _dayView)) {
          selectAndScrollToDate(weekStartDate, true);
        } else if (sender == _dayRecylerView | sender == _followRecylerView) {
          selectAndScrollToDate(weekStartDate, true);
        } else if (sender == _weekView) {
          // Week pagers keep the same weekday. With Wednesday selected (index 2), swiping to a
          // week starting on Monday X selects X+2.
          selectAndScrollToDate(YMD.offsetDays(weekStartDate, YMD.dayOfWeekIndex(_selectedDate, Calendar.MONDAY)), true);
        } else if (sender == _weekCalendar) {
          selectAndScrollToDate(YMD.offsetDays(weekStartDate, YMD.dayOfWeekIndex(_selectedDate, Calendar.MONDAY)), true);
        }
      }
      updateMonthIndicator();
    }
  }

  /**
   * Refreshes the progress bar, the doctor label and the room label. It returns early while
   * _currentDoctor is null.
   */
  void updateView() {
    if (_currentDoctor == null) return;
    // The pull-to-refresh header already shows progress, so the bar is hidden during a pull;
    // otherwise it follows apptsFetcher's request state.
    if (_pullToRefresh.isRefreshing()) {
      _progress.hide();
    } else if (_data.apptsFetcher.isRequesting()) {
      _progress.show();
    } else {
      _progress.hide();
    }
    String doctor = "";
    if (_pageMode == MODE_APPT) {
      // With all doctors selected, a single label is shown instead of the joined names.
      if (isAllSelected) {
        doctor = "全部医生";
      } else {
        for (Doctor d : _currentDoctor) {
          if (!TextUtils.isEmpty(doctor)) {
            doctor += ", ";
          }
          doctor += d.getName();
        }
      }
    } else {
      for (Doctor d : _currentFollowupDoctor) {
        if (!TextUtils.isEmpty(doctor)) {
          doctor += ", ";
        }
        if (d.getId() == -1) {
          doctor += "未指定随访人";
        } else {
          doctor += d.getName();
        }
      }
    }
    // The room label fills in asynchronously once the office preset is loaded. It shows the
    // all-rooms text unless an operatory matches _operatoryId.
    PresetDataManage.getInstance(getContext())
        .getPreset(this, Session.getInstance(getContext()).getCurrentOffice().getId(), preset -> {
          List<Operator> operatories = preset.getOperatories();
          _cuurentOffice.setText("全部诊室");
          for (Operator o : operatories) {
            if (_operatoryId == o.getId()) {
              _cuurentOffice.setText(o.getDescription());
            }
          }
        });
    _doctorName.setText(doctor);
  }

  /**
   * With the drawer open, the indicator shows the drawer's visible month; otherwise it shows the
   * selected date. The day view shows year and month, and the week view shows the week strip's
   * range from its first day to six days later.
   */
  void updateMonthIndicator() {
    final int ym = _monthCalendarDrawer.isOpened() ?
        _monthCalendar.getFirstDayOfRange(_monthCalendar.getCurrentItem()) :
        _weekCalendar.getSelectedDate();

    Calendar c = Calendar.getInstance();
    c.set(YMD.year(ym), YMD.month(ym), YMD.day(ym));

    StringBuilder text = new StringBuilder();
    if (_composedApptView.isDayViewShown()) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
      text.append(format.format(c.getTime()));
    } else {
      SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
      int range = _weekCalendar.getFirstDayOfRange(_weekCalendar.getCurrentItem());
      c.set(YMD.year(range), YMD.month(range), YMD.day(range));

      text.append(format.format(c.getTime()));
      text.append("-");
      c.add(Calendar.DATE, 6);
      text.append(format.format(c.getTime()));
    }
    _monthIndicator.setText(text);
    // The Today button is shown only when another day is selected.
    if (_selectedDate == YMD.today()) {
      _today.setVisibility(View.GONE);
    } else {
      _today.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adapter of Day and Week View
   */
  final AgendaView.Adapter<BaseViewHolder, Item> _agendaAdapter =
      new AgendaView.Adapter<BaseViewHolder, Item>() {

        // Returns the day's visible appointments, or null when the week is not cached. Each
        // non-null list is rearranged into side-by-side groups before layout.
        @Override public ArrayList<Item> getItems(int ymd) {
          ArrayList<Item> items = getItemsLimit(ymd);
          if (items != null) {
            Strip.rearrangeStripsByGroup(items);
          }
          return items;
        }

        // The holder layout depends on the pager asking: week pagers get the narrow week item.
        @Override public BaseViewHolder onCreateViewHolder(AgendaView parent) {
          if (parent.getMode() == BaseCalendarPager.Mode.Week) {
            return new WeekViewHolder(parent);
          } else {
            return new DayViewHolder(parent);
          }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, Item object, RectF tempRect) {
          // Places the strip in the pager's unit square before binding.
          setToLogicalFrame(object, tempRect);
          holder.onBind(object);
        }
      };

  /**
   * Opens the pending and out-of-hours list only in appointment mode and only when there is
   * something to show.
   */
  @OnClick(R.id.followup_count_wrap) void onFollowUpWrapClick() {
    if (_pageMode == MODE_APPT && upDateFollowUpCount(_selectedDate) > 0) {
      startActivity(
          AppointmentAndFollowUpListFragment.buildPickIntent(getContext(), _selectedDate));
    }
  }

  /**
   * Toggles between the week and day layouts. Leaving a day list marks it INVISIBLE rather than
   * GONE, and on return that marker restores the list view instead of the day grid.
   */
  @OnClick(R.id.btn_week) void onWeekClick() {
    _popupOverlay.close();
    if (_composedApptView.isDayViewShown()) {
      onEvent("schedule_week");
      if (_dayRecylerView.getVisibility() == View.GONE) {
        _dayRecylerView.setVisibility(View.GONE);
      } else {
        _dayRecylerView.setVisibility(View.INVISIBLE);
      }
      showWeekView();
    } else {
      btnWeek.setImageResource(R.drawable.ic_week_nor);
      _composedApptView.showDayViewNoAni(true);
      if (_dayRecylerView.getVisibility() == View.INVISIBLE) {
        showDayListView();
      } else {
        showDayApptView();
      }
      if (!_pickMode) {
        btnDay.setVisibility(View.VISIBLE);
      }
      _ivMonthDown.setVisibility(View.VISIBLE);
    }
    updateMonthIndicator();
  }

  /**
   * Switches the day layout between grid and list. It does nothing in the week view, and the
   * follow-up list is hidden first.
   */
  @OnClick(R.id.btn_day) void onDayClick() {
    _popupOverlay.close();
    if (!_composedApptView.isDayViewShown()) return;
    _followRecylerView.setVisibility(View.GONE);
    if (_dayRecylerView.getVisibility() == View.VISIBLE) {
      onEvent("schedule_list");
      showDayApptView();
    } else if (_composedApptView.getVisibility() == View.VISIBLE && _composedApptView.isDayViewShown()) {
      showDayListView();
    } else {
      showDayApptView();
    }
    // An INVISIBLE list, left by a week switch, is always brought back as the list layout.
    if (_dayRecylerView.getVisibility() == View.INVISIBLE) {
      showDayListView();
    }
    updateMonthIndicator();
  }



  /**
   * Each show* method persists its layout in Settings for the next visit and records it in
   * _currentViewMode for analytics and page-mode switching.
   */
  void showDayListView() {
    onEvent("schedule_list_view");
    _dayRecylerView.setVisibility(View.VISIBLE);
    btnDay.setImageResource(R.drawable.ic_day);
    _followRecylerView.setVisibility(View.GONE);
    _composedApptView.setVisibility(View.GONE);
    _settings.setApptViewMode(STATUS_DAY_LIST_VIEW);
    _currentViewMode = STATUS_DAY_LIST_VIEW;
  }

  void showWeekView() {
    onEvent("schedule_week_view");
    _composedApptView.showDayViewNoAni(false);
    _composedApptView.setVisibility(View.VISIBLE);
    _followRecylerView.setVisibility(View.GONE);
    btnWeek.setImageResource(R.drawable.ic_week);
    // The list toggle and month arrow do not apply to the week layout.
    btnDay.setVisibility(View.INVISIBLE);
    _ivMonthDown.setVisibility(View.GONE);
    _settings.setApptViewMode(STATUS_WEEK_VIEW);
    upDateFollowUpCount(_selectedDate);
    _currentViewMode = STATUS_WEEK_VIEW;
  }

  void showDayApptView() {
    onEvent("schedule_day_view");
    _composedApptView.setVisibility(View.VISIBLE);
    _dayRecylerView.setVisibility(View.GONE);
    _composedApptView.showDayViewNoAni(true);
    _followRecylerView.setVisibility(View.GONE);
    btnDay.setImageResource(R.drawable.ic_day_nor);
    // The list toggle stays hidden in pick mode.
    btnDay.setVisibility(_pickMode ? View.INVISIBLE : View.VISIBLE);
    upDateFollowUpCount(_selectedDate);
    _settings.setApptViewMode(STATUS_DAY_APPT_VIEW);
    _currentViewMode = STATUS_DAY_APPT_VIEW;
  }

  /**
   * Follow-up layout: saves the day-grid code in Settings but leaves _currentViewMode unchanged,
   * so returning to appointment mode restores the previous layout.
   */
  void showFollowupView() {
    _followRecylerView.setVisibility(View.VISIBLE);
    _composedApptView.setVisibility(View.GONE);
    _dayRecylerView.setVisibility(View.GONE);
    _composedApptView.showDayViewNoAni(false);
    btnWeek.setVisibility(View.INVISIBLE);
    btnDay.setVisibility(View.INVISIBLE);
    upDateFollowUpCount(_selectedDate);
    _settings.setApptViewMode(STATUS_DAY_APPT_VIEW);
  }

  /**
   * The analytics event names whichever layout is visible. The permission check then decides
   * whether an appointment or a follow-up editor opens, according to the page mode.
   */
  @OnClick(R.id.add_appt) void btnAdd() {
    if (_dayRecylerView.getVisibility() != View.VISIBLE
        && _composedApptView.isDayViewShown()) {
      onEvent("schedule_normalnew_day");
    } else if (_dayRecylerView.getVisibility() != View.VISIBLE) {
      onEvent("schedule_normalnew_week");
    } else if (_dayRecylerView.getVisibility() == View.VISIBLE) {
      onEvent("schedule_normalnew_list");
    }
    if (_pageMode == MODE_APPT) {
      boolean can = ValidateUtil.getInstance(getContext())
          .isHasPermission("scheduleCenter.createAppt");
      if (!can) return;

      rightNewSchedule("预约");
      Appointment nAppt = new Appointment();
      // The doctor is prefilled only when exactly one is selected.
      if ((!_currentDoctor.isEmpty()) && (_currentDoctor.size() == 1)) {
        nAppt.setDoctorId((_currentDoctor.get(0).getId()));
        nAppt.setDoctorName(_currentDoctor.get(0).getName());
      }
      startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), nAppt
          , 0),
          REQUEST_CODE_NEW_APPT);
    } else {
      boolean can = ValidateUtil.getInstance(getContext())
          .isHasPermission("patientFollowup.create");
      if (!can) return;
      rightNewSchedule("随访");
      ArrayList<Appointment> list = new ArrayList<>();
      Followup f = new Followup();
      startActivity(ReviewEditFragment.buildIntent(getContext(), f, list, true));
    }
  }

  /**
   * Maps the current layout to the label sent with the new-schedule analytics event, defaulting to
   * the day label.
   */
  private void rightNewSchedule(String type) {
    String mode = "日";
    switch (_currentViewMode) {
      case STATUS_DAY_APPT_VIEW:
        mode = "日";
        break;
      case STATUS_DAY_LIST_VIEW:
        mode = "列表";
        break;
      case STATUS_WEEK_VIEW:
        mode = "周";
        break;
      default:
        mode = "日";
    }
    new EventBuilder("NewSchedule").put("operation_way", "点击右上角")
        .put("schedule_type",type)
        .put("schedule_model",mode)
        .postEvent();
  }
  /**
   * Used only in pick mode. The tapped slot is converted to a Date and returned with its length,
   * and the host activity then finishes. For example, 570 minutes becomes 9:30.
   */
  @Override public void onDateTimeClicked(AgendaView sender, Rect whole, Point dayOffsetPosition,
      int selectedDate, int dateTimeInMinutes, int lengthInMinutes) {
    if (!_pickMode) {
      return;
    }

    Calendar cal = Calendar.getInstance();
    cal.set(YMD.year(selectedDate), YMD.month(selectedDate), YMD.day(selectedDate),
        dateTimeInMinutes / 60, dateTimeInMinutes % 60, 0);
    cal.set(Calendar.MILLISECOND, 0);

    if (_pickMode) {
      Intent data = new Intent();
      data.putExtra(RESULT_DATE_TIME, cal.getTime());
      data.putExtra(RESULT_PERIOD_IN_MINUTES, lengthInMinutes);
      getActivity().setResult(Activity.RESULT_OK, data);
      getActivity().finish();
    }
  }

  /**
   * One appointment as a layout strip. Its lower and upper bounds are minutes of the day.
   */
  public static class Item extends Strip {
    public final Appointment appt;

    /**
     * Clamps the strip into the visible window and gives it at least 15 minutes. With a window
     * from 480 lasting 720, an appointment from 07:30 to 07:45 gives lower max(480, 450) = 480 and
     * upper max(465, 495) = 495.
     */
    Item(Appointment a) {
      this.appt = a;
      this.lower = calcLower(a);
      this.upper = calcUpper(a);
      this.lower = Math.min(Math.max(Consts.START_TIME_IN_MINUTES(), this.lower),
          Consts.START_TIME_IN_MINUTES() + Consts.TOTAL_TIME_IN_MINUTES() - 15);
      this.upper = Math.max(this.upper, this.lower + 15);
    }

    static int calcLower(Appointment a) {
      tempCalendar.setTime(RestHelper.getDate(a.getStartTime()));
      return tempCalendar.get(Calendar.HOUR_OF_DAY) * 60 + tempCalendar.get(Calendar.MINUTE);
    }

    static int calcUpper(Appointment a) {
      tempCalendar.setTime(RestHelper.getDate(a.getEndTime()));
      return tempCalendar.get(Calendar.HOUR_OF_DAY) * 60 + tempCalendar.get(Calendar.MINUTE);
    }

    /**
     * Shared by calcLower and calcUpper; each call resets it with setTime before reading.
     */
    static Calendar tempCalendar = Calendar.getInstance();
  }

  /**
   * Cache changes of type 0 or 1 trigger a full refetch of the selected week, but only while the
   * fragment is resumed.
   */
  @Override public void onDataChange(int type) {
    if (!isResumed()) {
      return;
    }
    if (type == 0 || type == 1) {
      queryApptIfNeeded(_selectedDate, true);
      queryStatIfNeeded(_selectedDate, true);
      queryFolowUpIfNeeded(_selectedDate, true);
      queryScheduleIfNeed(_selectedDate, true);
    }
  }


  /**
   * Appointment strip in the week view. _color comes from Tools.getColor: entries 0 and 1 are the
   * normal line and background colors, and entries 2 and 3 are the pressed ones.
   */
  class WeekViewHolder extends BaseViewHolder {
    @Bind(R.id.left_line) View _leftLine;

    @Bind(R.id.ic_status) SlantedView _status;

    @Bind(R.id.appointmentDayItem) AppointmentDayItem appointmentDayItem;

    int[] _color;

    Appointment _appt;

    int _hitY;

    public WeekViewHolder(final AgendaView parent) {

      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.flex_appt_new_week_view_item, parent, false));
      ButterKnife.bind(this, view);
      view.setOnTouchListener(new PageTouchListener(view) {
        @TargetApi(23) @Override
        protected void onPressed(MotionEvent event, boolean isPressed) {

          if (isPressed) {
            // The touch y is kept so the popup can be placed where the finger pressed.
            _hitY = (int) event.getY();
            _leftLine.setBackgroundColor(_color[2]);
            appointmentDayItem.setBackgroundColor(_color[3]);
            appointmentDayItem.setWhiteColor();
          } else {
            _leftLine.setBackgroundColor(_color[0]);
            appointmentDayItem.setBackgroundColor(_color[1]);
            appointmentDayItem.setNormalColor();
          }
        }

        @Override protected void onClicked() {
          if (_pickMode) {
            return;
          }
          onEvent("schedule_order_week");

          int[] xy = new int[] { 0, 0 };
          view.getLocationOnScreen(xy);
          // Screen y of the touch: the item's top on screen plus the offset stored on press.
          int y = xy[1] + _hitY;
          ApptStripPopup popup = new ApptStripPopup(getContext(), _appt);
          popup.setPopupOperationListener(mPopupListener);
          _popupOverlay.popup(popup.getView(), view, y, null);
        }

        @Override public void onLongPress(MotionEvent e) {
          if (_pickMode) {
            return;
          }
          // Hands the item to the agenda view to start a drag; the drop arrives later in drop().
          parent.onLongClick(view);
          onEvent("schedule_alter_week");
          new EventBuilder("EditAppointment").put("operation_way","长按拖拽")
              .put("schedule_model","周").postEvent();
          super.onLongPress(e);
        }
      });
    }

    @TargetApi(23) @Override void onBind(Item item){
      _appt = item.appt;
      // The tag is how drop() finds the appointment behind a dragged view.
      view.setTag(R.id.appt, _appt);
      _color = Tools.getColor(getColorIndex(_appt));
      _leftLine.setBackgroundColor(_color[0]);
      appointmentDayItem.setBackgroundColor(_color[1]);
      appointmentDayItem.setAppointment(_appt);
      _status.setVisibility(View.VISIBLE);
      _status.setColor(_appt.getAppStatusColor(getContext()));
    }
  }

  /**
   * Same behavior as WeekViewHolder, but with the day-view item layout and the day analytics
   * names.
   */
  class DayViewHolder extends BaseViewHolder {
    @Bind(R.id.left_line) View _leftLine;

    @Bind(R.id.ic_status) SlantedView _status;

    @Bind(R.id.appointmentDayItem) AppointmentDayItem appointmentDayItem;

    Appointment _appt;

    int[] _color;

    int _hitY;

    public DayViewHolder(final AgendaView parent) {
      super(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.flex_appt_day_view_item, parent, false));

      ButterKnife.bind(this, view);

      view.setOnTouchListener(new PageTouchListener(view) {
        @TargetApi(23) @Override
        protected void onPressed(MotionEvent event, boolean isPressed) {
          if (isPressed) {
            _hitY = (int) event.getY();
            _leftLine.setBackgroundColor(_color[2]);
            appointmentDayItem.setBackgroundColor(_color[3]);
            appointmentDayItem.setWhiteColor();
          } else {
            _leftLine.setBackgroundColor(_color[0]);
            appointmentDayItem.setBackgroundColor(_color[1]);
            appointmentDayItem.setNormalColor();
          }
        }

        @Override protected void onClicked() {
          if (_pickMode) {
            return;
          }
          onEvent("schedule_order_day");
          int[] xy = new int[] { 0, 0 };
          view.getLocationOnScreen(xy);
          int y = xy[1] + _hitY;
          ApptStripPopup popup = new ApptStripPopup(getContext(), _appt);
          popup.setPopupOperationListener(mPopupListener);
          _popupOverlay.popup(popup.getView(), view, y, null);
        }

        @Override public void onLongPress(MotionEvent e) {
          if (_pickMode) {
            return;
          }
          parent.onLongClick(view);
          onEvent("schedule_alter_day");
          new EventBuilder("EditAppointment").put("operation_way","长按拖拽")
              .put("schedule_model","日").postEvent();
          super.onLongPress(e);
        }
      });
    }

    @TargetApi(23) @Override void onBind(Item item){
      _appt = item.appt;
      view.setTag(R.id.appt, _appt);
      _color = Tools.getColor(getColorIndex(_appt));
      _leftLine.setBackgroundColor(_color[0]);
      appointmentDayItem.setBackgroundColor(_color[1]);
      appointmentDayItem.setAppointment(_appt);
      _status.setVisibility(View.VISIBLE);
      _status.setColor(_appt.getAppStatusColor(getContext()));
    }
  }

  /**
   * Common holder base so _agendaAdapter can bind either week or day items through onBind.
   */
  abstract class BaseViewHolder extends FreeLayout.ViewHolder {
    public BaseViewHolder(View view) {
      super(view);
    }

    abstract void onBind(Item object);
  }

  /**
   * Shading is only defined for one doctor: with none or several selected it returns null.
   */
  @Override public List<WorkTime> getWorkTime(int ymd) {
    if (_currentDoctor.size() > 1) {
      return null;
    }
    if (!_currentDoctor.isEmpty()) {
      return getWorkTime(ymd, _currentDoctor.get(0).getId());
    }
    return null;
  }

  /**
   * Returns the blocks to shade as off-hours for one doctor on one day: from the day start up to
   * the first working range, between consecutive ranges, and from the last range end to the day
   * end. With a 08:00–20:00 day, a 09:00–12:00 range gives 08:00–09:00 and 12:00–20:00.
   */
  public List<WorkTime> getWorkTime(int ymd, long doctorId) {
    // When Session.isPerssion is true, no shading is drawn.
    if (Session.getInstance(getContext()).isPerssion()) {
      return new ArrayList<>();
    }
    List<WorkTime> list = new ArrayList<>();
    int dayOfWeek = YMD.dayOfWeekIndex(ymd, Calendar.MONDAY);
    int sd = YMD.offsetDays(ymd, -dayOfWeek);
    ArrayList<Schedule> scheduleList[] =
        ApptCache.getInstance().getScheduleOfWeek(sd);
    boolean isEmpty = true;
    WorkTime lastWorkTime = null;
    // A doctor with no schedule that day leaves isEmpty true and gets a single block covering the
    // whole day.
    if (scheduleList != null && scheduleList[dayOfWeek] != null) {
      for (Schedule schedule : scheduleList[dayOfWeek]) {
        if (schedule.getDoctorId() == doctorId &&
            schedule.getWorkingTimeRanges() != null) {
          isEmpty = false;
          for (WorkTime w : schedule.getWorkingTimeRanges()) {
            // Ranges with this status are added as they are, as shaded blocks.
            if ("休息".equals(w.getStatus())) {
              list.add(w);
            } else {
              // Chains the gaps. The block opened by the previous range ends where this range
              // starts. For ranges 09–12 and 14–18, this yields start–09, 12–14 and 18–end.
              WorkTime workDoctorTime = lastWorkTime;
              if (workDoctorTime == null) {
                workDoctorTime = new WorkTime();
                workDoctorTime.setTime(schedule.getDate());
                workDoctorTime.setStartTime(Consts.START_TIME());
                list.add(workDoctorTime);
              }
              workDoctorTime.setEndTime(w.getStartTime());
              WorkTime workTime = new WorkTime();
              workTime.setTime(schedule.getDate());
              workTime.setStartTime(w.getEndTime());
              workTime.setEndTime(Consts.END_TIME());
              list.add(workTime);
              lastWorkTime = workTime;
            }
          }
        }
      }
    }
    if (isEmpty) {
      WorkTime w = new WorkTime();
      w.setRuleName("不出诊");
      w.setStartTime(Consts.START_TIME());
      w.setEndTime(Consts.END_TIME());
      list.add(w);
    }
    return list;
  }

  /**
   * Returns the day's cached appointments that start inside the visible window, after filtering by
   * user type. Type 1 with a doctor filter applies room and doctor checks; type 0 applies none;
   * others filter by room only. It returns null when the week is not cached.
   */
  private ArrayList<Item> getItemsLimit(int ymd) {
    int dayOfWeek = YMD.dayOfWeekIndex(ymd, Calendar.MONDAY);
    int sd = YMD.offsetDays(ymd, -dayOfWeek);
    ArrayList<Item> weekViewList[] = ApptCache.getInstance().getApptsOfWeek(sd);
    if (weekViewList == null) {
      return null;
    }
    ArrayList<Item> apptList = new ArrayList<>();
    if (weekViewList[dayOfWeek] != null) {
      for (final Item item : weekViewList[dayOfWeek]) {
        boolean isCanceled = item.appt.isCancelled() && !item.appt.isFailed();
        if (isCanceled) {
          continue;
        }
        Calendar startDate = Calendar.getInstance();
        int h = Consts.START_TIME_IN_MINUTES() / 60, m = Consts.START_TIME_IN_MINUTES() % 60;
        startDate.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), h, m, 0);
        long start = startDate.getTimeInMillis();
        startDate.add(Calendar.MINUTE, Consts.TOTAL_TIME_IN_MINUTES());
        long end = startDate.getTimeInMillis();
        Appointment appt = item.appt;
        // Compares in whole seconds, so the milliseconds of each time are ignored.
        if (RestHelper.getDate(appt.getStartTime()).getTime() / 1000 >= (start / 1000) && RestHelper.getDate(appt.getStartTime()).getTime() / 1000 < (end / 1000)) {
          if (Session.getInstance(getContext()).getUserType() == 1 && !isAllSelected) {
            if (item.appt.getOperatoryId() != _operatoryId && _operatoryId != 0) continue;
            // Appointments without a doctor (id 0) are kept when the filter holds the -1 entry.
            boolean isContain = containDoctor(item.appt.getDoctorId(), item.appt);
            if (isContain) {
              apptList.add(item);
            } else if (item.appt.getDoctorId() == 0) {
              isContain = containDoctor(-1, item.appt);
              if (isContain) {
                apptList.add(item);
              }
            }
          } else if (Session.getInstance(getContext()).getUserType() == 0) {
            apptList.add(item);
          } else {
            if (item.appt.getOperatoryId() != _operatoryId && _operatoryId != 0) continue;
            apptList.add(item);
          }
        }
      }
    }
    return apptList;
  }

  /**
   * Pending appointments for the day, from the pending cache. For user type 1 the doctor and room
   * filter applies whether or not all doctors are selected.
   */
  private ArrayList<Appointment> getPenddingAppt(int ymd) {
    ArrayList apptList = new ArrayList<>();
    int dayOfWeek = YMD.dayOfWeekIndex(ymd, Calendar.MONDAY);
    int sd = YMD.offsetDays(ymd, -dayOfWeek);
    ArrayList<Item> weekViewList[] = ApptCache.getInstance().getApptsPendingOfWeek(sd);
    if (weekViewList == null) {
      return apptList;
    }
    if (weekViewList[dayOfWeek] != null) {
      for (Item item : weekViewList[dayOfWeek]) {
        boolean isCanceled = item.appt.isCancelled() && !item.appt.isFailed();
        if (isCanceled) {
          continue;
        }
        if (Session.getInstance(getContext()).getUserType() == 1) {
          if (item.appt.getOperatoryId() != _operatoryId && _operatoryId != 0) continue;
          boolean isContain = containDoctor(item.appt.getDoctorId(), item.appt);
          if (isContain) {
            apptList.add(item);
          } else if (item.appt.getDoctorId() == 0) {
            isContain = containDoctor(-1, item.appt);
            if (isContain) {
              apptList.add(item);
            }
          }
        } else if (Session.getInstance(getContext()).getUserType() == 0) {
          apptList.add(item);
        } else {
          if (item.appt.getOperatoryId() != _operatoryId && _operatoryId != 0) continue;
          apptList.add(item);
        }
      }
    }
    return apptList;
  }

  /**
   * Follow-ups for the day. For user type 1 with a non-empty selection, it keeps only those whose
   * provider is selected or, for provider 0, when the -1 entry is selected.
   */
  private ArrayList<Followup> getFollowUp(int ymd) {
    Session session = Session.getInstance(getContext());
    ArrayList<Followup> apptList = new ArrayList<>();
    int dayOfWeek = YMD.dayOfWeekIndex(ymd, Calendar.MONDAY);
    int sd = YMD.offsetDays(ymd, -dayOfWeek);
    ArrayList<Followup> weekViewList[] = ApptCache.getInstance().getFollowUpOfWeek(sd);
    if (weekViewList == null) {
      return apptList;
    }
    if (weekViewList[dayOfWeek] != null) {
      for (Followup f : weekViewList[dayOfWeek]) {
        if (session.getUserType() == 1 && _currentFollowupDoctor != null && !_currentFollowupDoctor.isEmpty()) {
          boolean isExist = false;
          for (Doctor d : _currentFollowupDoctor) {
            if (d.getId() == f.getOtherProviderId() ||
                    (f.getOtherProviderId() == 0 && d.getId() == -1)) {
              isExist = true;
              break;
            }
          }
          if (isExist) {
            apptList.add(f);
          }
        } else {
          apptList.add(f);
        }
      }
    }
    return apptList;
  }

  /**
   * With isAllDay it returns every uncancelled appointment of the day, filtered by doctor when a
   * type-1 user has narrowed the selection. Without it, it returns only appointments starting
   * outside the visible window, which feed the summary count.
   */
  private ArrayList<Appointment> getAppointment(int ymd, boolean isAllDay) {
    ArrayList<Appointment> apptList = new ArrayList<>();
    int dayOfWeek = YMD.dayOfWeekIndex(ymd, Calendar.MONDAY);
    int sd = YMD.offsetDays(ymd, -dayOfWeek);
    ArrayList<Item> weekViewList[] = ApptCache.getInstance().getApptsOfWeek(sd);
    if (weekViewList == null) {
      return apptList;
    }
    if (weekViewList[dayOfWeek] != null) {
      for (Item item : weekViewList[dayOfWeek]) {
        boolean isCanceled = item.appt.isCancelled() && !item.appt.isFailed();
        if (isCanceled) {
          continue;
        }
        if (isAllDay) {
          if (Session.getInstance(getContext()).getUserType() == 1 && !isAllSelected) {
            boolean isContain = containDoctor(item.appt.getDoctorId(), item.appt);
            if (isContain) {
              apptList.add(item.appt);
            } else if (item.appt.getDoctorId() == 0) {
              isContain = containDoctor(-1, item.appt);
              if (isContain) {
                apptList.add(item.appt);
              }
            }
          } else {
            apptList.add(item.appt);
          }
        } else {
          Calendar startDate = Calendar.getInstance();
          int h = Consts.START_TIME_IN_MINUTES() / 60, m = Consts.START_TIME_IN_MINUTES() % 60;
          startDate.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), h, m, 0);
          long start = startDate.getTimeInMillis();
          startDate.add(Calendar.MINUTE, Consts.TOTAL_TIME_IN_MINUTES());
          long end = startDate.getTimeInMillis();
          Appointment appt = item.appt;
          if (RestHelper.getDate(appt.getStartTime()).getTime() / 10000 < (start / 10000) || RestHelper.getDate(appt.getStartTime()).getTime() / 1000 >= (end / 1000)) {
            if (Session.getInstance(getContext()).getUserType() == 1) {
              boolean isContain = containDoctor(item.appt.getDoctorId(), item.appt);
              if (isContain) {
                apptList.add(item.appt);
              } else if (item.appt.getDoctorId() == 0) {
                isContain = containDoctor(-1, item.appt);
                if (isContain) {
                  apptList.add(item.appt);
                }
              }
            } else {
              apptList.add(item.appt);
            }
          }
        }
      }
    }
    return apptList;
  }

  /**
   * Builds the day list rows: a follow-up label when the day has follow-ups, then one appointment
   * label if there are pending or regular appointments, then the day's appointments themselves.
   */
  private ArrayList getDayItemAll(int ymd) {
    ArrayList dayItemList = new ArrayList<>();
    if (!getFollowUp(ymd).isEmpty()) {
      dayItemList.add("随访");
    }
    boolean isExsit = false;
    if (!getPenddingAppt(ymd).isEmpty()) {
      isExsit = true;
      dayItemList.add("预约");
    }
    ArrayList<Appointment> dayAppt = getAppointment(ymd, true);
    if (!dayAppt.isEmpty()) {
      if (!isExsit) {
        dayItemList.add("预约");
      }
      dayItemList.addAll(dayAppt);
    }
    return dayItemList;
  }

  /**
   * Survives recreation through saveInstanceData. The two ApptsFetcher instances are told apart by
   * identity in onData, and the lastQuery fields tell onData which week a response belongs to.
   */
  static class Data {
    final ApptsFetcher apptsFetcher, apptsPendingFetcher;

    final ApptStatFetcher2 apptStatFetcher;

    final FollowupFetcher followUpFetcher;

    final ScheduleFetcher scheduleFetcher;

    final CancelApptFetcher _cancelApptFetcher;

    final InsertOrEditApptFetcher insertOrEditApptFetcher;

    int lastQueryApptYmd;

    int lastQueryApptStatYmd;

    int lastQueryFollowUpYmd;

    int lastQueryScheduleYmd;

    Data(final Context ctx) {
      this.apptsFetcher = new ApptsFetcher(ctx);
      this.apptsPendingFetcher = new ApptsFetcher(ctx);
      this.apptStatFetcher = new ApptStatFetcher2(ctx);
      this.followUpFetcher = new FollowupFetcher(ctx);
      this.scheduleFetcher = new ScheduleFetcher(ctx);
      this._cancelApptFetcher = new CancelApptFetcher(ctx);
      this.insertOrEditApptFetcher = new InsertOrEditApptFetcher(ctx);
    }
  }

  /**
   * Maps a strip to fractions of the day view. With a window from 480 lasting 720 and lower 600,
   * y0 = 120/720 ≈ 0.167. Index 1 with span 1 out of 3 columns gives x from 0.333 to 0.667.
   */
  void setToLogicalFrame(Strip container, RectF tempRect) {
    final float y0 = (float) (container.lower - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
    final float y1 = (float) (container.upper - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
    tempRect.set((float) container.getIndex() / container.getCount(), y0,
        (float) (container.getIndex() + container.getSpan()) / container.getCount(), y1);
  }

  /**
   * Gives each office (user types other than 1) or each doctor (type 1) a stable index in
   * first-seen order. Doctors 7, 3, 7 get indices 0, 1, 0. It returns 0 while the office list is
   * null.
   */
  public int getColorIndex(Appointment appt) {
    int result = 0;
    if (_officeArrayList != null) {
      if (Session.getInstance(getContext()).getUserType() != 1) {
        if ((_colorIn.contains(appt.getOfficeId()))) {
          result = _colorIn.indexOf(appt.getOfficeId());
        } else {
          _colorIn.add(appt.getOfficeId());
          result = _colorIn.size() - 1;
        }
      } else {
        if ((_colorIn.contains(appt.getDoctorId()))) {
          result = _colorIn.indexOf(appt.getDoctorId());
        } else {
          _colorIn.add(appt.getDoctorId());
          result = _colorIn.size() - 1;
        }
      }
    }
    return result;
  }

  /**
   * Appointment mode shows the cached stat counts, which are null until they are loaded. Follow-up
   * mode counts each day's cached follow-ups with the same doctor filter as getFollowUp.
   */
  @Override public int[] onGetBadgeCountsForWeek(int weekStartDate) {
    final Session session = Session.getInstance(getContext());
    if (_pageMode == MODE_APPT) {
      return ApptCache.getInstance().getApptStatsOfWeek(weekStartDate, this);
    }
    int[] countArry = new int[7];
    ArrayList<Followup> weekViewList[] = ApptCache.getInstance().getFollowUpOfWeek(weekStartDate);
    if (weekViewList != null) {
      for (int i = 0; i < weekViewList.length; ++i) {
        if (weekViewList[i] != null) {
          for (Followup f : weekViewList[i]) {
            if (session.getUserType() == 1
                && _currentFollowupDoctor != null && !_currentFollowupDoctor.isEmpty()) {
              boolean isExist = false;
              for (Doctor d : _currentFollowupDoctor) {
                if (d.getId() == f.getOtherProviderId() ||
                        (f.getOtherProviderId() == 0 && d.getId() == -1)) {
                  isExist = true;
                  break;
                }
              }
              if (isExist) {
                countArry[i]++;
              }
            } else {
              countArry[i]++;
            }
          }
        }
      }
    }
    return countArry;
  }

  /**
   * Process-wide store of per-week arrays, each kept in an LRU of 100 entries. Weeks are keyed by
   * their first day; stats use the same keys because onData stores each of the six weeks under its
   * own start.
   */
  public static class ApptCache implements Cache.OnCacheDataChangeObserver {
    private final LruCache<Integer, ArrayList<Item>[]> apptCache = new LruCache<>(100);

    private final LruCache<Integer, ArrayList<Item>[]> apptPendingCache = new LruCache<>(100);

    private final LruCache<Integer, int[]> apptStatCache = new LruCache<>(100);

    private final LruCache<Integer, ArrayList<Followup>[]> followupCache = new LruCache<>(100);

    private final LruCache<Integer, ArrayList<Schedule>[]> scheduleCache = new LruCache<>(100);

    private ApptCache() {}

    public ArrayList<Item>[] getApptsOfWeek(int weekStartDate) {
      return apptCache.get(weekStartDate);
    }

    public void putApptsOfWeek(int weekStartDate, ArrayList<Item>[] items) {
      apptCache.put(weekStartDate, items);
    }

    public ArrayList<Item>[] getApptsPendingOfWeek(int weekStartDate) {
      return apptPendingCache.get(weekStartDate);
    }

    public void putApptsPendingOfWeek(int weekStartDate, ArrayList<Item>[] items) {
      apptPendingCache.put(weekStartDate, items);
    }

    public int[] getApptStatsOfWeek(int startDate, AppointmentViewFragment container) {
      return apptStatCache.get(startDate);
    }

    public void putFollowUpOfWeek(int weekStartDate, ArrayList<Followup>[] items) {
      followupCache.put(weekStartDate, items);
    }

    public ArrayList<Followup>[] getFollowUpOfWeek(int weekStartDate) {
      return followupCache.get(weekStartDate);
    }

    public void putApptStatsOfWeek(int beginDate, int[] statArry) {
      apptStatCache.put(beginDate, statArry);
    }

    public ArrayList<Schedule>[] getScheduleOfWeek(int weekStartDate) {
      return scheduleCache.get(weekStartDate);
    }

    public void putScheduleOfWeek(int weekStartDate, ArrayList<Schedule>[] items) {
      scheduleCache.put(weekStartDate, items);
    }

    public void clear() {
      apptStatCache.evictAll();
      apptCache.evictAll();
      followupCache.evictAll();
      apptPendingCache.evictAll();
      scheduleCache.evictAll();
    }

    private static ApptCache _instance;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls create only one.
     */
    synchronized public static ApptCache getInstance() {
      if (_instance == null) {
        _instance = new ApptCache();
      }
      return _instance;
    }

    @Override public void onDataChange(int type) {
    }

    public int findApptYMDById(int apptId) {
      return 0;
    }
  }

  /**
   * Adapter of Day List View
   */
  final AgendaRecyclerView.Adapter<Object, AgendaRecyclerView.BaseViewHolder>
      _agendaRecyclerViewAdapter = new ApptAndFollowUpAdapter();

  /**
   * Day list adapter whose rows mix label strings, appointments and follow-ups, as built by
   * getDayItemAll. The row type is chosen from the item's class.
   */
  class ApptAndFollowUpAdapter implements AgendaRecyclerView.Adapter<Object, AgendaRecyclerView.BaseViewHolder> {

    private final int TYPE_LABEL = 0, TYPE_FOLLOWUP = 1, TYPE_APPT = 2;

    @Override public ArrayList getItems(int ymd) {
      return getDayItemAll(ymd);
    }

    @Override public ArrayList<AgendaRecyclerView.Header> getHeaders(int ymd) {

      ArrayList<AgendaRecyclerView.Header> mList = new ArrayList<>();
      return mList;
    }

    /**
     * Labels are the fallback, including the -1 type returned for an unknown item.
     */
    @Override public AgendaRecyclerView.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_APPT) {
        return new AppointmentAndFollowUpAdapter.ApptHolder(AppointmentViewFragment.this, parent);
      }
      if (viewType == TYPE_FOLLOWUP) {
        return new AppointmentAndFollowUpAdapter.FollowUpHoler(AppointmentViewFragment.this, parent);
      }
      return new AppointmentAndFollowUpAdapter.LabelHolder(getContext(), parent);
    }

    @Override
    public void onBindViewHolder(AgendaRecyclerView.BaseViewHolder holder, int position, Object item, int type) {
      if (holder instanceof AppointmentAndFollowUpAdapter.ApptHolder) {
        ((AppointmentAndFollowUpAdapter.ApptHolder) holder).onBind((Appointment) item);
      } else if (holder instanceof AppointmentAndFollowUpAdapter.FollowUpHoler) {
        ((AppointmentAndFollowUpAdapter.FollowUpHoler) holder).onBind((Followup) item);
      } else {
        ((AppointmentAndFollowUpAdapter.LabelHolder) holder).onBind((String) item);
      }
    }

    @Override public int getItemViewType(Object mObject, int position) {
      if (mObject instanceof String) return TYPE_LABEL;
      if (mObject instanceof Appointment) return TYPE_APPT;
      if (mObject instanceof Followup) return TYPE_FOLLOWUP;
      return -1;
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder holder,
        Object header) {
      if (holder instanceof SHHeader) {
        ((SHHeader) holder).onBind((AgendaRecyclerView.Header) header);
      }
    }

    @Override public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(
        ViewGroup parent, int headerType) {
      return null;
    }
  }

  ApptStripPopup.PopupOperationListener mPopupListener = new AppointmentViewPopupListener(this);

  /**
   * A non-null view means an existing appointment was dropped at a new time. It is moved only with
   * edit permission, a real minute change, and a modifiable appointment, and only after
   * confirmation. A null view means a long press on an empty slot, which opens a new 30-minute
   * appointment there.
   */
  @Override public void drop(View dragView, long time) {
    if (dragView != null) {
      final Appointment tempAppt =
          (Appointment) dragView.getTag(R.id.appt);
      if (tempAppt != null) {
        boolean can = ValidateUtil.getInstance(getContext()).isHasPermission("scheduleCenter.editAllAppt");
        if (!can) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final String afterMinute = sf.format(calendar.getTime());
        final String beforeMinute = sf.format(RestHelper.getDate(tempAppt.getStartTime()));
        // Times are compared to the minute, so a drop back onto the same minute does nothing.
        if (afterMinute.equals(beforeMinute)) {
          return;
        }
        if (tempAppt.isCanModify()) {
          // Edits a copy so the shown appointment stays unchanged until the save returns. The
          // length is kept: 09:00–09:45 dropped at 14:00 becomes 14:00–14:45.
          final Appointment apt = (Appointment) tempAppt.copy();
          Date startTime = RestHelper.getDate(apt.getStartTime());
          Date endTime = RestHelper.getDate(apt.getEndTime());
          long delta = endTime.getTime() - startTime.getTime();
          long newEndTime = time + delta;
          apt.setStartTime(RestHelper.getDateString(new Date(time)));
          apt.setEndTime(RestHelper.getDateString(new Date(newEndTime)));
          long dateToMillis = System.currentTimeMillis();
          YesNoDialogFragment dlg = new YesNoDialogFragment();
          dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override public void onDismiss(YesNoDialogFragment sender, boolean isYes) {
              if (isYes) {
                // The save result is handled in onData, which refetches the week of the new date.
                _data.insertOrEditApptFetcher.put(apt);
                showProgressDialog();
              }
            }
          });
          dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(),
              "是否确定更改预约时间?");
        } else {
          Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
        }
      }
    } else {
      boolean can = ValidateUtil.getInstance(getContext()).isHasPermission("scheduleCenter.createAppt");
      if (!can) return;
      if (_composedApptView.isDayViewShown()) {
        onEvent("schedule_new_day");
        new EventBuilder("NewSchedule").put("schedule_model", "日")
            .put("schedule_type","预约").put("operation_way", "长按空白处")
            .postEvent();
      } else {
        onEvent("schedule_new_week");
        new EventBuilder("NewSchedule").put("schedule_model","周")
            .put("schedule_type","预约").put("operation_way","长按空白处")
            .postEvent();
      }
      Appointment nAppt = new Appointment();
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(time));
      nAppt.setStartTime(RestHelper.getDateString(cal.getTime()));
      cal.add(Calendar.MINUTE, 30);
      nAppt.setEndTime(RestHelper.getDateString(cal.getTime()));
      if ((!_currentDoctor.isEmpty()) && (_currentDoctor.size() == 1)) {
        nAppt.setDoctorId(_currentDoctor.get(0).getId());
        nAppt.setDoctorName(_currentDoctor.get(0).getName());
      }
      long end = cal.getTimeInMillis();
      long dateToMillis = System.currentTimeMillis();
      startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), nAppt
          , 0),
          REQUEST_CODE_NEW_APPT);
    }
  }

  /**
   * Adapter of Follow-up List View
   */
  class FollowUpAdapter implements AgendaRecyclerView.Adapter<Followup, AppointmentAndFollowUpAdapter.FollowUpHoler> {

    /**
     * Follow-up list adapter with a single row type and no headers.
     */
    @Override public ArrayList<Followup> getItems(int ymd) {
      return getFollowUp(ymd);
    }

    @Override public ArrayList<AgendaRecyclerView.Header> getHeaders(int ymd) {
      ArrayList<AgendaRecyclerView.Header> mList = new ArrayList<>();
      return mList;
    }

    @Override
    public AppointmentAndFollowUpAdapter.FollowUpHoler onCreateViewHolder(ViewGroup parent,
        int type) {
      return new AppointmentAndFollowUpAdapter.FollowUpHoler(AppointmentViewFragment.this, parent);
    }

    @Override public void onBindViewHolder(AppointmentAndFollowUpAdapter.FollowUpHoler holder,
        int position, Followup item, int type) {
      holder.onBind(item);
    }

    @Override public int getItemViewType(Followup mObject, int position) {
      return 0;
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder holder,
        Object header) {
    }

    @Override public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent,
        int headerType) {
      return null;
    }
  }

  class SHHeader extends StickyHeaderDecoration.HeaderViewHolder {
    @Bind(R.id.label) TextView _lable;

    @Bind(R.id.icon) ImageView _icon;

    /**
     * Inflates the label layout and looks its views up directly.
     */
    public SHHeader(ViewGroup parent) {
      super(LayoutInflater.from(AppointmentViewFragment.this.context).inflate(R.layout.items_lebel, parent, false));
      _lable = (TextView) view.findViewById(R.id.label);
      _icon = (ImageView) view.findViewById(R.id.icon);
    }

    void onBind(AgendaRecyclerView.Header header) {
      this._lable.setText(header.label.toString());
      this._icon.setImageResource(header.imgId);
    }
  }

      /**
       * Chains the first-run tips in order. Dismissing tip 4 (add) leads to tip 1 and then, for
       * user type 1, to doctor selection (2) or, otherwise, straight to content (6). A tip that
       * should not be shown reports its own dismissal, so the chain keeps going.
       */
      @Override public void onDialogDismiss(int dialogId) {
        if (dialogId == 1) {
          if (Session.getInstance(getContext()).getUserType() == 1) {
            showSelectDoctorTips();
          } else {
            showApptContent();
          }
        } else if (dialogId == 4) {
          showFollowUpTips();
        } else if (dialogId == 2) {
          showApptContent();
        }
      }

      /**
       * The dialog's tag decides the action on yes: "new" opens the editor, "delete" cancels the
       * appointment, and any other tag saves the edited appointment if it can still be modified.
       */
      @Override public void onDismiss(YesNoDialogFragment sender, boolean isYes) {
        if (isYes) {
          Appointment a =
              RestHelper.getInstanceByJSON(sender.getArguments().getString("appt"),
                  Appointment.class);
          if ("new".equals(sender.getTag())) {
            startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), a
                , 0),
                REQUEST_CODE_NEW_APPT);
          } else if ("delete".equals(sender.getTag())) {
            _data._cancelApptFetcher.go(a.getId(), a.getOfficeId());
            showProgressDialog("正在删除预约...");
          } else {
            if (a.isCanModify()) {
              _data.insertOrEditApptFetcher.put(a);
              showProgressDialog();
            } else {
              Toast.makeText(getContext(), "就诊已结束/已收费，无法修改", Toast.LENGTH_SHORT).show();
            }
          }
        }
      }

      @Override public void moveDown(boolean enable) {
        scrollView(enable, true);
      }

      @Override public void moveUp(boolean enable) {
        scrollView(enable, false);
      }

      private boolean isScrolling = false;

      private Runnable runScroll = null;

      /**
       * Auto-scrolls during a drag near an edge, by 10 px every 10 ms in the given direction.
       * isScrolling keeps a single loop running; disabling clears it, and the loop stops at its
       * next tick.
       */
      void scrollView(boolean enable, final boolean isDown) {
        if (!enable) {
          isScrolling = false;
          return;
        }else {
          if(isScrolling){
            return;
          }else {
            isScrolling = true;
          }
        }
        final int move = isDown ? 10 : -10;
        runScroll = new Runnable() {
          @Override public void run() {
            if (isScrolling) {
              _scrollView.scrollBy(0, move);
              _scrollView.postDelayed(runScroll, 10);
            }
          }
        };
        _scrollView.postDelayed(runScroll, 10);
      }

      /**
       * Scrolls the day grid so the current time sits two half-hour rows below the top. With half
       * hours of 60 px and a 720-minute window from 480, 14:00 gives 1440 * 0.5 - 120 = 600 px.
       */
      void firstScroll() {
        int halfHourHeight =
            getResources().getDimensionPixelSize(R.dimen.appt_view_half_hour_height);
        int timeHeight = Consts.TOTAL_TIME_IN_MINUTES() * halfHourHeight / 30;
        Calendar now = Calendar.getInstance();
        // fraction of the visible day that has passed, in seconds
        float per =
            (float) (now.get(Calendar.HOUR_OF_DAY) * 60L * 60L + now.get(Calendar.MINUTE) * 60L
                + now.get(Calendar.SECOND) - Consts.START_TIME_IN_MINUTES() * 60)
                / (long) (Consts.TOTAL_TIME_IN_MINUTES() * 60);
        int mPosition = (int) (timeHeight * per);
        mPosition = mPosition - halfHourHeight * 2;
        final int finalMPosition = mPosition;
        _scrollView.post(new Runnable() {
          @Override public void run() {
            _scrollView.scrollTo(0, finalMPosition);
          }
        });
      }

      /**
       * Tints the status and navigation bars with the app's status bar color.
       */
      @Override protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.statusbar_color));
      }

      @Override public void pick() {
      }

      /**
       * Points at the doctor selector once laid out when getGuideIndex(2) is true, and otherwise
       * moves straight on in the tip chain.
       */
      public void showSelectDoctorTips() {
        boolean haveShow = Settings.getInstance(getContext()).getGuideIndex(2);
        if (haveShow) {
          _doctorNameWrap.post(new Runnable() {
            @Override public void run() {
              List<GrayBackgroundView.ShowItem> showViews = new ArrayList<>();
              int[] xy = new int[2];
              _doctorNameWrap.getLocationOnScreen(xy);
              RectF doctorNameRect = new RectF(xy[0], xy[1],
                  xy[0] + _doctorNameWrap.getWidth(), xy[1] + _doctorNameWrap.getHeight());
              GrayBackgroundView.ShowItem item = new GrayBackgroundView.ShowItem();
              item.content = getResources().getString(R.string.tips_appt_select_doctor);
              item.dir = GrayBackgroundView.DIR.TOP;
              item.rectF = doctorNameRect;
              showViews.add(item);

              _floatingAlertDialog.showTips(2, showViews);
            }
          });
        } else {
          onDialogDismiss(2);
        }
      }

      /**
       * Shows the appointment content tip (6) when enabled. Dismissing 6 ends the chain.
       */
      public void showApptContent() {
        boolean haveShow = Settings.getInstance(getContext()).getGuideIndex(6);
        if (haveShow) {
          _followUpCountWrap.post(new Runnable() {
            @Override public void run() {
              View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_tip_appt, null);
              _floatingAlertDialog.showView(6, contentView);
            }
          });
        } else {
          onDialogDismiss(6);
        }
      }

      /**
       * Always moves on to the next tip.
       */
      public void showFollowUpTips() {
        Settings.getInstance(getContext()).getGuideIndex(1);
        onDialogDismiss(1);
      }

      /**
       * Called from every onResume, it starts the tip chain. In appointment mode, when
       * getGuideIndex(4) is true, it highlights the add button and the list toggle once they are
       * laid out.
       */
      public void showAddAppt() {
        boolean haveShow = Settings.getInstance(getContext()).getGuideIndex(4);
        if (haveShow && _pageMode == MODE_APPT) {
          _addAppt.post(new Runnable() {
            @Override public void run() {
              List<GrayBackgroundView.ShowItem> mAllList = new ArrayList<>();
              int[] xy = new int[2];
              _addAppt.getLocationOnScreen(xy);
              RectF addRect = new RectF(xy[0], xy[1],
                  xy[0] + _addAppt.getWidth(), xy[1] + _addAppt.getHeight());
              GrayBackgroundView.ShowItem item = new GrayBackgroundView.ShowItem();
              item.content = getResources().getString(R.string.tips_appt_add);
              item.dir = GrayBackgroundView.DIR.DOWN;
              item.rectF = addRect;
              mAllList.add(item);

              int[] xy1 = new int[2];
              btnDay.getLocationOnScreen(xy1);
              RectF listRect = new RectF(xy1[0], xy1[1],
                  xy1[0] + btnDay.getWidth(), xy1[1] + btnDay.getHeight());
              GrayBackgroundView.ShowItem item1 = new GrayBackgroundView.ShowItem();
              item1.content = getResources().getString(R.string.tips_appt_list);
              item1.dir = GrayBackgroundView.DIR.LEFT;
              item1.rectF = listRect;
              mAllList.add(item1);
              _floatingAlertDialog.showTips(4, mAllList);
            }
          });
        } else {
          onDialogDismiss(4);
        }
      }

      /**
       * After the presenter reports a status change, the doctor filter is reloaded and the
       * selected week refetched.
       */
      @Override public void responseModifyStatus(Appointment appointment) {
        _currentDoctor = Session.getInstance(getContext()).getApptDoctors();
        queryApptIfNeeded(_selectedDate, true);
        queryStatIfNeeded(_selectedDate, true);
        queryFolowUpIfNeeded(_selectedDate, true);
      }

      void updateApptCache(List<Appointment> list) {

      }

      /**
       * Persists the page mode and switches its controls. Appointment mode restores the last
       * appointment layout; follow-up mode shows the follow-up list. Labels, the summary and the
       * badges are then refreshed, because the badge source depends on the mode.
       */
      void updatePageMode() {
        Settings.getInstance(getContext()).setApptPageMode(_pageMode);
        if (_pageMode == MODE_APPT) {
          _tvModeAppt.setBackgroundResource(R.drawable.bg_blue_gradient_introduce_r13);
          _tvModeFollowup.setBackgroundResource(R.color.transparent);
          btnWeek.setVisibility(View.VISIBLE);
          btnDay.setVisibility(_pickMode ? View.INVISIBLE : View.VISIBLE);
          _ivOpen.setVisibility(View.VISIBLE);
          followpCount.setVisibility(View.VISIBLE);
          if (_currentViewMode == STATUS_DAY_APPT_VIEW) {
            showDayApptView();
          } else if (_currentViewMode == STATUS_DAY_LIST_VIEW) {
            showDayListView();
          } else {
            showWeekView();
          }
          _buttomLine.setVisibility(View.VISIBLE);
          _cuurentOffice.setVisibility(View.VISIBLE);
        } else {
          _tvModeAppt.setBackgroundResource(R.color.transparent);
          _tvModeFollowup.setBackgroundResource(R.drawable.bg_blue_gradient_introduce_r13);
          _ivOpen.setVisibility(View.INVISIBLE);
          followpCount.setVisibility(View.INVISIBLE);
          showFollowupView();
          _buttomLine.setVisibility(View.GONE);
          _cuurentOffice.setVisibility(View.GONE);
        }
        updateView();
        upDateFollowUpCount(_selectedDate);
        _customMonthView.updateBadgeCount();
        _weekCalendar.updateBadgeCount();
      }

      /**
       * Each mode switch requires its own permission; without it the tap is ignored.
       */
      @OnClick(R.id.tv_mode_appt) void onModeApptClicked() {
        boolean can = ValidateUtil.getInstance(getContext())
            .isHasPermission("scheduleCenter.calendar");
        if (!can) return;
        _pageMode = MODE_APPT;
        updatePageMode();
      }

      @OnClick(R.id.tv_mode_followup) void onModeFollowupClicked() {
        boolean can = ValidateUtil.getInstance(getContext())
            .isHasPermission("patientFollowup.history");
        if (!can) return;
        _pageMode = MODE_FOLLOWUP;
        updatePageMode();
      }

      @OnClick(R.id.btn_back) void onBackClicked() {
        getActivity().finish();
      }

      /**
       * The month grid toggles in day layouts and in follow-up mode; in the appointment week
       * layout the tap does nothing.
       */
      @OnClick({ R.id.month_indicator, R.id.iv_month_down }) void onMonthIndicatorClicked() {
        _popupOverlay.close();
        if (!_composedApptView.isDayViewShown() && _pageMode== MODE_APPT) {
          return;
        }
        if (_customMonthViewWrap.getVisibility() != View.VISIBLE) {
          _customMonthViewWrap.setVisibility(View.VISIBLE);
        } else {
          _customMonthViewWrap.setVisibility(View.GONE);
        }
      }

      @OnClick(R.id.month_view_wrap) void onMonthViewWrapClicked() {
        _customMonthViewWrap.setVisibility(View.GONE);
      }

      /**
       * Opens the doctor chooser that matches the page mode; the choice comes back in
       * onActivityResult.
       */
      @OnClick(R.id.current_doctor) void onDoctorNameClick() {
        _popupOverlay.close();
        onEvent("schedule_changedoctor_tap");
        if(_pageMode==MODE_APPT) {
          startActivityForResult(
              ChooseDoctorListFragment.buildPickIntent(getActivity(), _currentDoctor,
                  _selectedDate, true), REQ_CHANGE_DOCTOR);
        }else{
          startActivityForResult(
                  ChooseStaffListFragment.
                          buildPickIntent(getActivity(), _currentFollowupDoctor, 0L), REQ_CHANGE_FOLLOWUP_DOCTOR);
        }
      }

      /**
       * Jumps to today and refetches all four sources for its week and month.
       */
      @OnClick(R.id.btn_today) void onTodayClicked() {
        onEvent("schedule_today");
        int today = YMD.today();
        selectAndScrollToDate(today, true);
        updateMonthIndicator();
        queryApptIfNeeded(today, true);
        queryStatIfNeeded(today, true);
        queryFolowUpIfNeeded(today, true);
        queryScheduleIfNeed(today, true);
      }

      /**
       * Central date setter that keeps every calendar and agenda pager on the same day. The
       * calendars always scroll; the agenda pagers scroll only when smoothScroll is true.
       */
      void selectAndScrollToDate(int ymd, boolean smoothScroll) {
        _weekIndicator.setSelection(ymd);
        _selectedDate = ymd;
        _weekCalendar.setSelectedDate(ymd);
        _monthCalendar.setSelectedDate(ymd);
        _weekView.setSelectedDate(ymd);
        _dayView.setSelectedDate(ymd);
        _dayRecylerView.setSelectedDate(ymd);
        _followRecylerView.setSelectedDate(ymd);
        _weekCalendar.scrollTo(ymd, true);
        _monthCalendar.scrollTo(ymd, true);
        _customMonthView.setSelectedDate(ymd);
        if (smoothScroll) {
          _weekView.scrollTo(ymd, true);
          _dayView.scrollTo(ymd, true);
          _dayRecylerView.scrollTo(ymd, true);
          _followRecylerView.scrollTo(ymd, true);
        }
      }

      /**
       * Rejects first on the room filter; then matches the id against the selected doctors. It
       * returns false when no doctor list is held.
       */
      boolean containDoctor(long doid, Appointment appt) {
        if (appt.getOperatoryId() != _operatoryId && _operatoryId != 0) return false;
        if (_currentDoctor != null) {
          for (Doctor d : _currentDoctor) {
            if (d.getId() == doid) {
              return true;
            }
          }
        }
        return false;
      }

      /**
       * Lists the office's operatories behind an "all rooms" entry at index 0. That offset is why
       * onActivityResult maps a returned index n to operatory n-1.
       */
      @OnClick(R.id.current_office) void onRoomClicked() {
        PresetDataManage.getInstance(getContext())
            .getPreset(AppointmentViewFragment.this, Session.getInstance(getContext()).getCurrentOffice().getId(),
                preset -> {
                  List<Operator> operatories = preset.getOperatories();
                  List<String> operatoriesName = new ArrayList<String>();
                  operatoriesName.add("全部诊室");
                  for (Operator operator : operatories) {
                    operatoriesName.add(operator.getDescription());
                  }
                  startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), operatoriesName),
                      REQUEST_SELECT_OPERATORY_ID);
                });
      }
}
