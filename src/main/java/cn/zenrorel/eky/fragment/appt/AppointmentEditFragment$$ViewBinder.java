/*
 * Connects the appointment edit fragment to its layout. It finds nineteen views by id, casts most
 * of them to their field types, stores them on the fragment, and attaches debounced click
 * listeners that call fourteen fragment methods. Eleven fields also act as click targets, and
 * eight (the comment, the button wrapper and the query area) are only stored. Three views, accept,
 * pick-from-appointment-view and reject, are never stored but only given a handler. unbind nulls
 * the nineteen fields; the listeners stay on the views.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class AppointmentEditFragment$$ViewBinder<T extends AppointmentEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached to the view found just
    // before it, so each lookup and its listener must stay together.
    View view;
    // findRequiredView throws with the quoted description when an id is absent, so every id used
    // here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.office, "field '_office' and method 'onOfficeClick'");
    target._office = finder.castView(view, R.id.office, "field '_office'");
    // The debouncing listener ignores further clicks until a re-enable step it posts has run, so a
    // quick double tap calls onOfficeClick only once; the same holds for every handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOfficeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.consultant, "field '_consultant' and method 'onConsultantClick'");
    target._consultant = finder.castView(view, R.id.consultant, "field '_consultant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConsultantClick();
      }
    });
    view = finder.findRequiredView(source, R.id.doctor, "field '_doctor' and method 'onDoctorClick'");
    target._doctor = finder.castView(view, R.id.doctor, "field '_doctor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoctorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.assistant, "field '_assistant' and method 'onAssistantClick'");
    target._assistant = finder.castView(view, R.id.assistant, "field '_assistant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAssistantClick();
      }
    });
    // The layout's type id feeds the visit-type field and its handler.
    view = finder.findRequiredView(source, R.id.type, "field '_visitType' and method 'onVisitTypeClicked'");
    target._visitType = finder.castView(view, R.id.type, "field '_visitType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVisitTypeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_status, "field '_status' and method 'onStatusClicked'");
    target._status = finder.castView(view, R.id.appt_status, "field '_status'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field '_time' and method 'onSelectTime'");
    target._time = finder.castView(view, R.id.time, "field '_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.duration, "field '_duration' and method 'onDurationClicked'");
    target._duration = finder.castView(view, R.id.duration, "field '_duration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDurationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.operations, "field '_operations' and method 'onSelectOperations'");
    target._operations = finder.castView(view, R.id.operations, "field '_operations'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectOperations();
      }
    });
    view = finder.findRequiredView(source, R.id.comment, "field '_comment'");
    target._comment = finder.castView(view, R.id.comment, "field '_comment'");
    // The comment view just above is the only field in this block that gets no click handler.
    view = finder.findRequiredView(source, R.id.room, "field '_room' and method 'onRoomClicked'");
    target._room = finder.castView(view, R.id.room, "field '_room'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRoomClicked();
      }
    });
    // The header info view is kept as _headerView and also opens onHeaderViewClick.
    view = finder.findRequiredView(source, R.id.header_info, "field '_headerView' and method 'onHeaderViewClick'");
    target._headerView = finder.castView(view, R.id.header_info, "field '_headerView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderViewClick();
      }
    });
    // The button wrapper and query wrapper are stored as plain views without a cast; the query
    // text fields after them are cast like the rest.
    view = finder.findRequiredView(source, R.id.apply_btn_wrap, "field '_buttomView'");
    target._buttomView = view;
    view = finder.findRequiredView(source, R.id.query_wrap, "field '_queryWrap'");
    target._queryWrap = view;
    view = finder.findRequiredView(source, R.id.query_date, "field '_queryDate'");
    target._queryDate = finder.castView(view, R.id.query_date, "field '_queryDate'");
    view = finder.findRequiredView(source, R.id.query_patient, "field '_queryName'");
    target._queryName = finder.castView(view, R.id.query_patient, "field '_queryName'");
    view = finder.findRequiredView(source, R.id.query_office, "field '_queryOffice'");
    target._queryOffice = finder.castView(view, R.id.query_office, "field '_queryOffice'");
    view = finder.findRequiredView(source, R.id.query_project, "field '_queryProject'");
    target._queryProject = finder.castView(view, R.id.query_project, "field '_queryProject'");
    view = finder.findRequiredView(source, R.id.query_notes, "field '_queryNotes'");
    target._queryNotes = finder.castView(view, R.id.query_notes, "field '_queryNotes'");
    // From here on the views are looked up only to attach handlers. No fragment field receives
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.accept, "method 'accept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accept();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_from_appt_view, "method 'onPickFromApptView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickFromApptView();
      }
    });
    view = finder.findRequiredView(source, R.id.reject, "method 'onRejectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRejectClicked();
      }
    });
  }

  /**
   * Clears exactly the nineteen fields set in bind; the fragment must not use them again until
   * bind runs once more.
   */
  @Override public void unbind(T target) {
    target._office = null;
    target._consultant = null;
    target._doctor = null;
    target._assistant = null;
    target._visitType = null;
    target._status = null;
    target._time = null;
    target._duration = null;
    target._operations = null;
    target._comment = null;
    target._room = null;
    target._headerView = null;
    target._buttomView = null;
    target._queryWrap = null;
    target._queryDate = null;
    target._queryName = null;
    target._queryOffice = null;
    target._queryProject = null;
    target._queryNotes = null;
  }
}
