/*
 * Binds StaffManagerIdentityFragment's add button and first message text to the layout and sends
 * add-button taps through a debouncing listener to onAddStaff. unbind clears both fields. A layout
 * missing either id fails at bind time, and the message names the field.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StaffManagerIdentityFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.staff.StaffManagerIdentityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_staff, "field '_add_staff' and method 'onAddStaff'");
    target._add_staff = finder.castView(view, R.id.add_staff, "field '_add_staff'");
    // Taps in quick succession are dropped, so one double tap does not run onAddStaff twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddStaff();
      }
    });
    view = finder.findRequiredView(source, R.id.message_first, "field '_message_first'");
    target._message_first = finder.castView(view, R.id.message_first, "field '_message_first'");
  }

  @Override
  public void unbind(T target) {
    target._add_staff = null;
    target._message_first = null;
  }
}
