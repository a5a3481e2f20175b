/*
 * Binds LableHolder's single label TextView from the inflated item view and clears it on unbind.
 * LableHolder calls bind from its constructor.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerListFragment$LableHolder$$ViewBinder<T extends CustomerListFragment.LableHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
