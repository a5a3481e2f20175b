/*
 * Connects CompanyListFragment to its layout: bind looks up the add button and the tenant list by
 * id, stores them in the fragment's fields and sends add-button clicks to onAddClicked, while
 * unbind nulls both fields.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CompanyListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.CompanyListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so a layout without R.id.add fails here; the description string names
    // the field and method that need it.
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onAddClicked'");
    target.mAdd = finder.castView(view, R.id.add, "field 'mAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onAddClicked();
        }
      });
    target.mllTenants = finder.castView((View) finder.findRequiredView(source, R.id.ll_tenants, "field 'mllTenants'"), R.id.ll_tenants, "field 'mllTenants'");
  }

  @Override public void unbind(T target) {
    target.mAdd = null;
    target.mllTenants = null;
  }
}
