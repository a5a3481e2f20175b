/*
 * Binds a logistics row holder to its item view. bind fills five widget fields from the row
 * layout, and two views, the checkbox and the whole row, both call onSelectClicked. unbind clears
 * the five fields; the click listeners stay attached to the views themselves.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PurchaseLogisticsFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseLogisticsFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target._company = finder.castView((View) finder.findRequiredView(source, R.id.company, "field '_company'"), R.id.company, "field '_company'");
    target._wayBillNo = finder.castView((View) finder.findRequiredView(source, R.id.wayBillNo, "field '_wayBillNo'"), R.id.wayBillNo, "field '_wayBillNo'");
    target._status = finder.castView((View) finder.findRequiredView(source, R.id.status, "field '_status'"), R.id.status, "field '_status'");
    target._customListView = finder.castView((View) finder.findRequiredView(source, R.id.custom_list_view, "field '_customListView'"), R.id.custom_list_view, "field '_customListView'");
    // The view looked up here is both the _select field, cast to the field's type, and the source
    // of the first click listener.
    view = (View) finder.findRequiredView(source, R.id.select, "field '_select' and method 'onSelectClicked'");
    target._select = finder.castView(view, R.id.select, "field '_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
    // The row container is looked up only to attach a listener and is not kept in a field, so
    // unbind has nothing to clear for it. A tap anywhere on the row toggles selection the same way
    // a tap on the checkbox does.
    view = (View) finder.findRequiredView(source, R.id.item, "method 'onSelectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._company = null;
    target._wayBillNo = null;
    target._status = null;
    target._customListView = null;
    target._select = null;
  }
}
