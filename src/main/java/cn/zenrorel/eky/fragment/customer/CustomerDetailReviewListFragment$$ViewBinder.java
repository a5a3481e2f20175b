/*
 * ButterKnife binder for the fragment: bind finds the required view with id list in the source,
 * casts it to CompoundedRecyclerView and stores it on the fragment, and unbind clears that
 * reference.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class CustomerDetailReviewListFragment$$ViewBinder<T extends CustomerDetailReviewListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'"), R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
