/*
 * Binds the views of StaffInfoFragment's layout to its five widget fields and routes taps on the
 * delete and invite buttons to onDeleteStaff and onInviteStaff; unbind clears those same fields
 * again.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StaffInfoFragment$$ViewBinder<T extends StaffInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target._staff_name = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.staff_name, "field '_staff_name'"), R.id.staff_name, "field '_staff_name'");
    target._staff_phone = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.staff_phone, "field '_staff_phone'"), R.id.staff_phone, "field '_staff_phone'");
    target._staff_status = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.staff_status, "field '_staff_status'"), R.id.staff_status, "field '_staff_status'");
    // The delete and invite views are looked up once, kept in a local, and used for both the field
    // cast and the click listener; the description string names both uses, so a missing view
    // reports the field and the method together.
    view = finder.findRequiredView(source, R.id.delete_staff, "field '_delete_staff' and method 'onDeleteStaff'");
    target._delete_staff = (Button) finder.castView(view, R.id.delete_staff, "field '_delete_staff'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap does not run onDeleteStaff twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteStaff();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_staff, "field '_invite_staff' and method 'onInviteStaff'");
    target._invite_staff = (Button) finder.castView(view, R.id.invite_staff, "field '_invite_staff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteStaff();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target._staff_name = null;
    target._staff_phone = null;
    target._staff_status = null;
    target._delete_staff = null;
    target._invite_staff = null;
  }
}
