/*
 * Wires StaffManagerFragment's annotated view fields to the inflated layout and connects the add
 * button to onAddStaff. bind runs once the root view exists, and unbind clears every reference
 * that bind set. Each lookup uses ButterKnife's required-view search, so a layout that lacks one
 * of these ids fails at bind time, and the error message names the field.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StaffManagerFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.staff.StaffManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_staff_wrap, "field '_current_staff_wrap'");
    target._current_staff_wrap = finder.castView(view, R.id.current_staff_wrap, "field '_current_staff_wrap'");
    view = finder.findRequiredView(source, R.id.current_staff, "field '_current_staff'");
    target._current_staff = finder.castView(view, R.id.current_staff, "field '_current_staff'");
    view = finder.findRequiredView(source, R.id.not_add_wrap, "field '_not_add_wrap'");
    target._not_add_wrap = finder.castView(view, R.id.not_add_wrap, "field '_not_add_wrap'");
    view = finder.findRequiredView(source, R.id.not_add, "field '_not_add'");
    target._not_add = finder.castView(view, R.id.not_add, "field '_not_add'");
    view = finder.findRequiredView(source, R.id.add_staff_wrap, "field '_add_staff_wrap'");
    target._add_staff_wrap = finder.castView(view, R.id.add_staff_wrap, "field '_add_staff_wrap'");
    // The add button fills a field and also carries the click handler, so the view found here is
    // reused for the listener below.
    view = finder.findRequiredView(source, R.id.add_staff, "field '_add_staff' and method 'onAddStaff'");
    target._add_staff = finder.castView(view, R.id.add_staff, "field '_add_staff'");
    // The debouncing listener drops taps that come in quick succession, so a fast double tap calls
    // onAddStaff only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddStaff();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views once the fragment's view is gone.
    target._current_staff_wrap = null;
    target._current_staff = null;
    target._not_add_wrap = null;
    target._not_add = null;
    target._add_staff_wrap = null;
    target._add_staff = null;
  }
}
