/*
 * Assigns the label of one selected-item entry in the horizontal list, found by id. A missing id
 * fails with the field name, and unbind clears it.
 */
package cn.zenrorel.eky.fragment.customer;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MultiItemSelectFragment$HorizontalItemHolder$$ViewBinder<T extends MultiItemSelectFragment.HorizontalItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._label = finder.castView(finder.findRequiredView(source, R.id.tv_label, "field '_label'"), R.id.tv_label, "field '_label'");
  }

  @Override
  public void unbind(T target) {
    target._label = null;
  }
}
