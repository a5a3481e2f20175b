/*
 * Builds an appointment popup's view layer by finding each required child view by id inside the
 * inflated layout, storing it on the popup's fields and attaching click listeners that forward to
 * the popup's handler methods. bind must run before any of those fields are read, and the popup's
 * constructor calls ButterKnife.bind for that reason. unbind sets the same fields back to null so
 * the popup no longer holds its views. The description strings passed with each lookup only label
 * which field or method needed the missing view.
 */
package cn.zenrorel.eky.view.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class ApptStripPopup$$ViewBinder<T extends ApptStripPopup> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from source, so every view listed here must exist in
   * the layout. Results are written straight onto the target's package-visible fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    // castView is used only for fields declared as TextView. Fields typed as plain View are
    // assigned the found view directly.
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.is_first_visit, "field '_isFirstVisit'");
    target._isFirstVisit = finder.castView(view, R.id.is_first_visit, "field '_isFirstVisit'");
    view = finder.findRequiredView(source, R.id.operation, "field '_operation'");
    target._operation = finder.castView(view, R.id.operation, "field '_operation'");
    view = finder.findRequiredView(source, R.id.duration, "field '_duration'");
    target._duration = finder.castView(view, R.id.duration, "field '_duration'");
    view = finder.findRequiredView(source, R.id.notes, "field '_notes'");
    target._notes = finder.castView(view, R.id.notes, "field '_notes'");
    view = finder.findRequiredView(source, R.id.produce_status, "field '_status'");
    target._status = finder.castView(view, R.id.produce_status, "field '_status'");
    view = finder.findRequiredView(source, R.id.office_name, "field '_officeName'");
    target._officeName = finder.castView(view, R.id.office_name, "field '_officeName'");
    view = finder.findRequiredView(source, R.id.insert, "field '_insert' and method 'onInsertClicked'");
    target._insert = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a double tap does not fire insert twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInsertClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_back, "field '_apptBack' and method 'back'");
    target._apptBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_fix, "field '_appt_fix' and method 'onEditClicked'");
    // appt_fix is both a TextView field and a click target, so it is cast for the field and the
    // uncast view gets the listener.
    target._appt_fix = finder.castView(view, R.id.appt_fix, "field '_appt_fix'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.accept_appt, "field '_acceptAppt' and method 'accept'");
    target._acceptAppt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accept();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_cancel, "field 'appt_cancel' and method 'onDeleteClicked'");
    target.appt_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.register, "field '_register' and method 'register'");
    target._register = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field '_next' and method 'next'");
    target._next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    // content only has a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.content, "method 'onContentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContentClicked();
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target._name = null;
    target._isFirstVisit = null;
    target._operation = null;
    target._duration = null;
    target._notes = null;
    target._status = null;
    target._officeName = null;
    target._insert = null;
    target._apptBack = null;
    target._appt_fix = null;
    target._acceptAppt = null;
    target.appt_cancel = null;
    target._register = null;
    target._next = null;
  }
}
