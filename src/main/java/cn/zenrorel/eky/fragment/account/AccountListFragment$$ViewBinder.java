/*
 * Binds the list fragment's _compoundedRecyclerView field to the view with id list, and clears
 * that field on unbind.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class AccountListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.AccountListFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no list view,
    // so the fragment's layout must contain one.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
