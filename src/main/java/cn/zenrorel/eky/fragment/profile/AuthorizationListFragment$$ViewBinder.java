/*
 * Binds the authorization list fragment's refreshable list container by id and clears that
 * reference on unbinding, so the fragment may only use the container between the two calls.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class AuthorizationListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.AuthorizationListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup is required: a layout without recycler_view stops binding with an error naming
    // this field.
    target._compoundedRecyclerView = (CompoundedLoadRecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.recycler_view, "field '_compoundedRecyclerView'"), R.id.recycler_view, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
