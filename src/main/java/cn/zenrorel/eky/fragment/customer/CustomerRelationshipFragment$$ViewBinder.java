/*
 * Binds the view with id list to CustomerRelationshipFragment._compoundedLoadRecyclerView through
 * ButterKnife, casting it to the field's type; unbind clears it, and a missing view fails with the
 * quoted field name.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerRelationshipFragment$$ViewBinder<T extends CustomerRelationshipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
