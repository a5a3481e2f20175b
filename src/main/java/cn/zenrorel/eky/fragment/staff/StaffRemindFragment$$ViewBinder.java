/*
 * Binds the three text views of StaffRemindFragment by id and routes debounced clicks on
 * staff_leave and unbinding to onStaffLeaveClick and onUnbindingClick. unbind nulls the three
 * fields so the fragment drops its view references.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class StaffRemindFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.staff.StaffRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here is both stored in the field and given the click listener. If the view is
    // missing, findRequiredView fails with the quoted description.
    view = finder.findRequiredView(source, R.id.staff_leave, "field '_staff_leave' and method 'onStaffLeaveClick'");
    target._staff_leave = (TextView) finder.castView(view, R.id.staff_leave, "field '_staff_leave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onStaffLeaveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.unbinding, "field '_unbinding' and method 'onUnbindingClick'");
    target._unbinding = (TextView) finder.castView(view, R.id.unbinding, "field '_unbinding'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onUnbindingClick();
        }
      });
    // _text only gets a field and has no click handler.
    view = finder.findRequiredView(source, R.id.text, "field '_text'");
    target._text = (TextView) finder.castView(view, R.id.text, "field '_text'");
  }

  @Override
  public void unbind(T target) {
    target._staff_leave = null;
    target._unbinding = null;
    target._text = null;
  }
}
