/*
 * Looks up ChooseDoctorListFragment's list, department tabs, confirm button and pager in the
 * inflated layout, and routes confirm clicks to onBtnOkClicked; unbind nulls the same four fields.
 * findRequiredView fails with the quoted description when an id is missing, so the layout must
 * contain recycler_view, label_items, btn_ok and choosePager.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ChooseDoctorListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.label_items, "field '_labelItems'");
    target._labelItems = finder.castView(view, R.id.label_items, "field '_labelItems'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field '_btnOk' and method 'onBtnOkClicked'");
    target._btnOk = finder.castView(view, R.id.btn_ok, "field '_btnOk'");
    // The debouncing listener ignores clicks that follow the first one until the main thread posts
    // again, so a quick double tap calls onBtnOkClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOkClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.choosePager, "field '_imagChoosePager'");
    target._imagChoosePager = finder.castView(view, R.id.choosePager, "field '_imagChoosePager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after the view is gone keeps the fragment from holding the old views.
    target.recyclerView = null;
    target._labelItems = null;
    target._btnOk = null;
    target._imagChoosePager = null;
  }
}
