/*
 * Connects a ChooseStaffListFragment to its layout through ButterKnife: bind looks up the list and
 * the OK button by id, casts them into the fragment's fields and routes button clicks to
 * onBtnOkClicked through a debouncing listener, while unbind nulls both fields. findRequiredView
 * throws if an id is absent, quoting the given description.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ChooseStaffListFragment$$ViewBinder<T extends ChooseStaffListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field '_btnOk' and method 'onBtnOkClicked'");
    target._btnOk = finder.castView(view, R.id.btn_ok, "field '_btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOkClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target._btnOk = null;
  }
}
