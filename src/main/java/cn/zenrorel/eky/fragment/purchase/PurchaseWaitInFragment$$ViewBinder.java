/*
 * Finds the view with id list in the bound source and casts it onto the fragment's
 * _compoundedLoadRecyclerView field; unbind sets that field back to null, so no view reference
 * outlives the layout.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class PurchaseWaitInFragment$$ViewBinder<T extends PurchaseWaitInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
