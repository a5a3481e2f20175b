/*
 * Fills a LabelHolder's label text and icon fields from its inflated item view by id, throwing if
 * either is absent, and unbind nulls them again; it runs from ButterKnife.bind in the holder's
 * constructor.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChooseStaffListFragment$LabelHolder$$ViewBinder<T extends ChooseStaffListFragment.LabelHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = finder.castView(view, R.id.icon, "field '_icon'");
  }

  @Override
  public void unbind(T target) {
    target._label = null;
    target._icon = null;
  }
}
