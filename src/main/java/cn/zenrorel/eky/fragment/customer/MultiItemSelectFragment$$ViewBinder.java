/*
 * Finds the main item list and the horizontal selection list by id and assigns them to the
 * fragment's fields. A missing id fails with the quoted field name, and unbind nulls both
 * references.
 */
package cn.zenrorel.eky.fragment.customer;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MultiItemSelectFragment$$ViewBinder<T extends MultiItemSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._compoundedRecyclerView = finder.castView(finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'"), R.id.list, "field '_compoundedRecyclerView'");
    target._horizontalRecyclerView = finder.castView(finder.findRequiredView(source, R.id.horizontal_list, "field '_horizontalRecyclerView'"), R.id.horizontal_list, "field '_horizontalRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._horizontalRecyclerView = null;
  }
}
