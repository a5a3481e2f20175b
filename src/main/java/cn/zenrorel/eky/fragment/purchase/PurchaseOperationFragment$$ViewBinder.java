/*
 * Binds PurchaseOperationFragment's list field to the recycler view in its layout and clears it in
 * unbind; no click handlers are attached here because the rows handle their own.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PurchaseOperationFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseOperationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target._recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'"), R.id.recycler, "field '_recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._recyclerView = null;
  }
}
