/*
 * Butter Knife binder for the application detail screen: bind looks up ten required views by id
 * and casts them into the fragment's ClickableTextView fields, then attaches click handlers that
 * call accept and reject. unbind nulls those ten fields.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class AppointmentApplyDetailFragment$$ViewBinder<T extends AppointmentApplyDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, with the quoted field or method name in the
    // message, so the layout must contain every listed id.
    view = finder.findRequiredView(source, R.id.appt_date, "field '_appt_date'");
    target._appt_date = finder.castView(view, R.id.appt_date, "field '_appt_date'");
    view = finder.findRequiredView(source, R.id.appt_doctor, "field '_appt_doctor'");
    target._appt_doctor = finder.castView(view, R.id.appt_doctor, "field '_appt_doctor'");
    view = finder.findRequiredView(source, R.id.appt_office, "field '_appt_office'");
    target._appt_office = finder.castView(view, R.id.appt_office, "field '_appt_office'");
    view = finder.findRequiredView(source, R.id.appt_note, "field '_appt_note'");
    target._appt_note = finder.castView(view, R.id.appt_note, "field '_appt_note'");
    view = finder.findRequiredView(source, R.id.commit_time, "field '_commit_time'");
    target._commit_time = finder.castView(view, R.id.commit_time, "field '_commit_time'");
    view = finder.findRequiredView(source, R.id.nike_name, "field '_nike_name'");
    target._nike_name = finder.castView(view, R.id.nike_name, "field '_nike_name'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.phone_number, "field '_phone_number'");
    target._phone_number = finder.castView(view, R.id.phone_number, "field '_phone_number'");
    view = finder.findRequiredView(source, R.id.sex, "field '_sex'");
    target._sex = finder.castView(view, R.id.sex, "field '_sex'");
    view = finder.findRequiredView(source, R.id.age, "field '_age'");
    target._age = finder.castView(view, R.id.age, "field '_age'");
    view = finder.findRequiredView(source, R.id.accept, "method 'accept'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread re-enables it, which keeps accept from opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accept();
      }
    });
    view = finder.findRequiredView(source, R.id.reject, "method 'reject'");
    // The same debounce applies to reject, so a double tap does not put the cancellation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reject();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the accept and reject views.
   */
  @Override public void unbind(T target) {
    target._appt_date = null;
    target._appt_doctor = null;
    target._appt_office = null;
    target._appt_note = null;
    target._commit_time = null;
    target._nike_name = null;
    target._name = null;
    target._phone_number = null;
    target._sex = null;
    target._age = null;
  }
}
