/*
 * Binds the staff list, the invite wrapper and the invite button by resource id onto the
 * fragment's fields, and sends debounced clicks on the invite button to onInviteStaff. Unbind
 * clears those three fields.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StaffAddFragment$$ViewBinder<T extends StaffAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.staff_list, "field '_staff_list'");
    target._staff_list = finder.castView(view, R.id.staff_list, "field '_staff_list'");
    view = finder.findRequiredView(source, R.id.invite_staff_wrap, "field '_invite_staff_wrap'");
    target._invite_staff_wrap = finder.castView(view, R.id.invite_staff_wrap, "field '_invite_staff_wrap'");
    view = finder.findRequiredView(source, R.id.invite_staff, "field '_invite_staff' and method 'onInviteStaff'");
    target._invite_staff = finder.castView(view, R.id.invite_staff, "field '_invite_staff'");
    // The listener goes on the view just cast into _invite_staff, because view is reused between
    // lookups. The debouncing base class drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteStaff();
      }
    });
  }

  @Override public void unbind(T target) {
    target._staff_list = null;
    target._invite_staff_wrap = null;
    target._invite_staff = null;
  }
}
