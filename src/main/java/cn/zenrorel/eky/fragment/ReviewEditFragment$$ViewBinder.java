/*
 * Wires the fragment to its layout. bind looks up each view id in source through the finder, casts
 * it to the field's declared type where that type is narrower than View, and attaches click
 * listeners that forward to the fragment's handlers. findRequiredView throws, naming the quoted
 * field or method, when an id is missing, so every id here must exist in the inflated layout.
 * unbind clears the same view fields; views that only carry a listener have no field to clear.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;

public class ReviewEditFragment$$ViewBinder<T extends ReviewEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind in onViewCreated. The local view is reused
   * for every lookup, so each listener has to be attached right after its own lookup and before
   * the next one replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appt_date, "field '_apptDate' and method 'onApptDateClicked'");
    target._apptDate = finder.castView(view, R.id.appt_date, "field '_apptDate'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not run the handler twice or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApptDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.date, "field '_date'");
    target._date = finder.castView(view, R.id.date, "field '_date'");
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
    target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
    view = finder.findRequiredView(source, R.id.tv_person, "field '_tvPerson'");
    target._tvPerson = finder.castView(view, R.id.tv_person, "field '_tvPerson'");
    view = finder.findRequiredView(source, R.id.tv_doctor, "field '_tvDoctor'");
    target._tvDoctor = finder.castView(view, R.id.tv_doctor, "field '_tvDoctor'");
    view = finder.findRequiredView(source, R.id.tv_status, "field '_tvStatus'");
    target._tvStatus = finder.castView(view, R.id.tv_status, "field '_tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_edit_status, "field '_editStatus'");
    target._editStatus = finder.castView(view, R.id.tv_edit_status, "field '_editStatus'");
    // The four flag views are stored as plain View with no cast, because the fragment only changes
    // their visibility.
    view = finder.findRequiredView(source, R.id.iv_date_flag, "field '_ivDate'");
    target._ivDate = view;
    view = finder.findRequiredView(source, R.id.iv_person_flag, "field '_ivPerson'");
    target._ivPerson = view;
    view = finder.findRequiredView(source, R.id.iv_doctor_flag, "field '_ivDoctor'");
    target._ivDoctor = view;
    view = finder.findRequiredView(source, R.id.iv_status_flag, "field '_ivStatus'");
    target._ivStatus = view;
    // The header view gets both a field and a click listener, so it needs a cast for the field and
    // a listener for onHeaderViewClicked.
    view = finder.findRequiredView(source, R.id.header_info, "field '_headerView' and method 'onHeaderViewClicked'");
    target._headerView = finder.castView(view, R.id.header_info, "field '_headerView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.person_doctor_wrap, "field '_personDoctorWrap'");
    target._personDoctorWrap = view;
    view = finder.findRequiredView(source, R.id.et_content, "field '_content'");
    target._content = finder.castView(view, R.id.et_content, "field '_content'");
    view = finder.findRequiredView(source, R.id.result, "field '_result'");
    target._result = finder.castView(view, R.id.result, "field '_result'");
    // Both the delete view and the review-and-delete view call the same onDeleteClicked. That
    // method then decides by edit mode whether to ask for deletion or to open the appointment.
    view = finder.findRequiredView(source, R.id.delete, "field '_delete' and method 'onDeleteClicked'");
    target._delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.review_and_delete, "field '_reviewAndDelete' and method 'onDeleteClicked'");
    target._reviewAndDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    // The next four views have no field; they are looked up only to attach listeners, which is why
    // unbind has nothing to null for them.
    view = finder.findRequiredView(source, R.id.followup_time, "method 'onDateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_wrap, "method 'onDoctorClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoctorClick();
      }
    });
    view = finder.findRequiredView(source, R.id.person_wrap, "method 'onStaffsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStaffsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.status_wrap, "method 'onStatusClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
  }

  /**
   * Nulling each bound field drops the fragment's references to the old view hierarchy; any later
   * use of these fields before the next bind will throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target._apptDate = null;
    target._date = null;
    target._tvDate = null;
    target._tvPerson = null;
    target._tvDoctor = null;
    target._tvStatus = null;
    target._editStatus = null;
    target._ivDate = null;
    target._ivPerson = null;
    target._ivDoctor = null;
    target._ivStatus = null;
    target._headerView = null;
    target._personDoctorWrap = null;
    target._content = null;
    target._result = null;
    target._delete = null;
    target._reviewAndDelete = null;
  }
}
