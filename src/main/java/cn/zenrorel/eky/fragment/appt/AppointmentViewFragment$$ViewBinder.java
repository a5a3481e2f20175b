/*
 * Binds the appointment screen's views into fields of an AppointmentViewFragment and wires click
 * handlers to its methods. bind looks up each id under the source with findRequiredView, which
 * fails if the view is absent. Where the field has a specific type it casts with castView, and
 * where a click method is named it attaches a DebouncingOnClickListener that calls back into the
 * target. unbind clears the same fields, while the listeners stay attached to the views. The month
 * label and the down arrow both lead to onMonthIndicatorClicked, and the back button gets a
 * handler but no field.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.AgendaRecyclerPager;
import cn.zenrorel.eky.appt.CalendarPager;
import cn.zenrorel.eky.appt.ComposedAgendaView;
import cn.zenrorel.eky.appt.CustomMonthView;
import cn.zenrorel.eky.appt.DragLayout;
import cn.zenrorel.eky.appt.MonthCalendarPagerDrawer;
import cn.zenrorel.eky.appt.MyNestedScrollView;
import cn.zenrorel.eky.appt.WeekIndicator;
import cn.zenrorel.eky.widget.PopupOverlay;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The bound on T lets the same binder serve the fragment and any subclass of it.
 */
public class AppointmentViewFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentViewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder searches under source. target is final so the anonymous listeners below can call it
   * when a click arrives later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error when the id is missing or the
    // cast fails, so a broken layout names the field involved.
    view = finder.findRequiredView(source, R.id.week_ind, "field '_weekIndicator'");
    target._weekIndicator = finder.castView(view, R.id.week_ind, "field '_weekIndicator'");
    view = finder.findRequiredView(source, R.id.week_calendar, "field '_weekCalendar'");
    target._weekCalendar = finder.castView(view, R.id.week_calendar, "field '_weekCalendar'");
    view = finder.findRequiredView(source, R.id.month_calendar_drawer, "field '_monthCalendarDrawer'");
    target._monthCalendarDrawer = finder.castView(view, R.id.month_calendar_drawer, "field '_monthCalendarDrawer'");
    view = finder.findRequiredView(source, R.id.composed_appt_view, "field '_composedApptView'");
    target._composedApptView = finder.castView(view, R.id.composed_appt_view, "field '_composedApptView'");
    // This one view feeds both a field and a click handler, so its description names both uses.
    view = finder.findRequiredView(source, R.id.month_indicator, "field '_monthIndicator' and method 'onMonthIndicatorClicked'");
    target._monthIndicator = finder.castView(view, R.id.month_indicator, "field '_monthIndicator'");
    // DebouncingOnClickListener ignores further clicks until its re-enable callback runs on the
    // main thread, so a rapid double tap reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMonthIndicatorClicked();
        }
      });
    // The view is assigned without castView, so the field is a plain View.
    view = finder.findRequiredView(source, R.id.bottom, "field '_doctorNameWrap'");
    target._doctorNameWrap = view;
    view = finder.findRequiredView(source, R.id.current_doctor, "field '_doctorName' and method 'onDoctorNameClick'");
    target._doctorName = finder.castView(view, R.id.current_doctor, "field '_doctorName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoctorNameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.buttom_line, "field '_buttomLine'");
    target._buttomLine = view;
    view = finder.findRequiredView(source, R.id.current_office, "field '_cuurentOffice' and method 'onRoomClicked'");
    target._cuurentOffice = finder.castView(view, R.id.current_office, "field '_cuurentOffice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRoomClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.followup_count, "field 'followpCount'");
    target.followpCount = finder.castView(view, R.id.followup_count, "field 'followpCount'");
    // This wrap is both a click target and the anchor whose screen bounds
    // AppointmentViewFollowUpTip measures, so it must be bound before that tip runs.
    view = finder.findRequiredView(source, R.id.followup_count_wrap, "field '_followUpCountWrap' and method 'onFollowUpWrapClick'");
    target._followUpCountWrap = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFollowUpWrapClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field '_pullToRefresh'");
    target._pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field '_pullToRefresh'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
    // AppointmentViewPopupListener closes this overlay before it carries out most appointment
    // actions.
    view = finder.findRequiredView(source, R.id.overlay, "field '_popupOverlay'");
    target._popupOverlay = finder.castView(view, R.id.overlay, "field '_popupOverlay'");
    view = finder.findRequiredView(source, R.id.drag_layout, "field '_dragLayout'");
    target._dragLayout = finder.castView(view, R.id.drag_layout, "field '_dragLayout'");
    view = finder.findRequiredView(source, R.id.iv_open, "field '_ivOpen'");
    target._ivOpen = finder.castView(view, R.id.iv_open, "field '_ivOpen'");
    view = finder.findRequiredView(source, R.id.btn_today, "field '_today' and method 'onTodayClicked'");
    target._today = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTodayClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.day_view_recycler, "field '_dayRecylerView'");
    target._dayRecylerView = finder.castView(view, R.id.day_view_recycler, "field '_dayRecylerView'");
    view = finder.findRequiredView(source, R.id.follow_view_recycler, "field '_followRecylerView'");
    target._followRecylerView = finder.castView(view, R.id.follow_view_recycler, "field '_followRecylerView'");
    view = finder.findRequiredView(source, R.id.tv_mode_appt, "field '_tvModeAppt' and method 'onModeApptClicked'");
    target._tvModeAppt = finder.castView(view, R.id.tv_mode_appt, "field '_tvModeAppt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onModeApptClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mode_followup, "field '_tvModeFollowup' and method 'onModeFollowupClicked'");
    target._tvModeFollowup = finder.castView(view, R.id.tv_mode_followup, "field '_tvModeFollowup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onModeFollowupClicked();
        }
      });
    // The month view and its wrapper are bound separately, and only the wrapper receives clicks.
    view = finder.findRequiredView(source, R.id.month_view, "field '_customMonthView'");
    target._customMonthView = finder.castView(view, R.id.month_view, "field '_customMonthView'");
    view = finder.findRequiredView(source, R.id.month_view_wrap, "field '_customMonthViewWrap' and method 'onMonthViewWrapClicked'");
    target._customMonthViewWrap = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMonthViewWrapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_week, "field 'btnWeek' and method 'onWeekClick'");
    target.btnWeek = finder.castView(view, R.id.btn_week, "field 'btnWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWeekClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_day, "field 'btnDay' and method 'onDayClick'");
    target.btnDay = finder.castView(view, R.id.btn_day, "field 'btnDay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDayClick();
        }
      });
    // This is the second view wired to onMonthIndicatorClicked, so tapping the arrow does the same
    // as tapping the month label.
    view = finder.findRequiredView(source, R.id.iv_month_down, "field '_ivMonthDown' and method 'onMonthIndicatorClicked'");
    target._ivMonthDown = finder.castView(view, R.id.iv_month_down, "field '_ivMonthDown'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMonthIndicatorClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.add_appt, "field '_addAppt' and method 'btnAdd'");
    target._addAppt = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnAdd();
        }
      });
    // Only a listener is attached here; with no field, unbind has nothing to clear for the back
    // button and leaves its listener in place.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Nulls each field that bind assigned, in the same order, so the fragment drops its view
   * references; click listeners are not removed. Any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target._weekIndicator = null;
    target._weekCalendar = null;
    target._monthCalendarDrawer = null;
    target._composedApptView = null;
    target._monthIndicator = null;
    target._doctorNameWrap = null;
    target._doctorName = null;
    target._buttomLine = null;
    target._cuurentOffice = null;
    target.followpCount = null;
    target._followUpCountWrap = null;
    target._pullToRefresh = null;
    target._scrollView = null;
    target._progress = null;
    target._popupOverlay = null;
    target._dragLayout = null;
    target._ivOpen = null;
    target._today = null;
    target._dayRecylerView = null;
    target._followRecylerView = null;
    target._tvModeAppt = null;
    target._tvModeFollowup = null;
    target._customMonthView = null;
    target._customMonthViewWrap = null;
    target.btnWeek = null;
    target.btnDay = null;
    target._ivMonthDown = null;
    target._addAppt = null;
  }
}
