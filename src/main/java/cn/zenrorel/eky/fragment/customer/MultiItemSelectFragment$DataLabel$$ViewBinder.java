/*
 * Assigns the label text of a label row, found by id in its view. A missing id fails with the
 * field name, and unbind clears it.
 */
package cn.zenrorel.eky.fragment.customer;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MultiItemSelectFragment$DataLabel$$ViewBinder<T extends MultiItemSelectFragment.DataLabel> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._label = finder.castView(finder.findRequiredView(source, R.id.tv_label, "field '_label'"), R.id.tv_label, "field '_label'");
  }

  @Override
  public void unbind(T target) {
    target._label = null;
  }
}
