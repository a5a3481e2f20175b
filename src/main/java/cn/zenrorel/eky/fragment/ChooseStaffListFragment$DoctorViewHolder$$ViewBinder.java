/*
 * Fills a DoctorViewHolder's name text and check-mark image from its inflated item view by id,
 * throwing if either view is absent, and unbind nulls them again; the holder's constructor call to
 * ButterKnife.bind is what runs this binding.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChooseStaffListFragment$DoctorViewHolder$$ViewBinder<T extends ChooseStaffListFragment.DoctorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.is_checked, "field '_checked'");
    target._checked = finder.castView(view, R.id.is_checked, "field '_checked'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target._checked = null;
  }
}
