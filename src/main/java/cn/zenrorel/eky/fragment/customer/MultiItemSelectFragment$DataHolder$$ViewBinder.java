/*
 * Assigns the label text and the checkbox of one item row, found by id in its inflated view. A
 * missing id fails with the field name, and unbind clears both.
 */
package cn.zenrorel.eky.fragment.customer;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MultiItemSelectFragment$DataHolder$$ViewBinder<T extends MultiItemSelectFragment.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._label = finder.castView(finder.findRequiredView(source, R.id.tv_label, "field '_label'"), R.id.tv_label, "field '_label'");
    target._checkBox = finder.castView(finder.findRequiredView(source, R.id.is_checked, "field '_checkBox'"), R.id.is_checked, "field '_checkBox'");
  }

  @Override
  public void unbind(T target) {
    target._label = null;
    target._checkBox = null;
  }
}
