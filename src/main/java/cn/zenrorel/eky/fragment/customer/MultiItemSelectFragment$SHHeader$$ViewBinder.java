/*
 * Assigns the sticky header's label view, found by id in the header view, and clears it on unbind.
 * A missing id fails with the quoted field name.
 */
package cn.zenrorel.eky.fragment.customer;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MultiItemSelectFragment$SHHeader$$ViewBinder<T extends MultiItemSelectFragment.SHHeader> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._lable = finder.castView(finder.findRequiredView(source, R.id.label, "field '_lable'"), R.id.label, "field '_lable'");
  }

  @Override
  public void unbind(T target) {
    target._lable = null;
  }
}
