/*
 * Binds the list row holder's four display fields and its checkbox to views inside one inflated
 * row. Clicks on both the checkbox and the row's item view are routed to the same onSelectClicked
 * method. Every lookup is required, so a row layout lacking any of the six ids fails at bind time.
 * unbind clears the five stored fields.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

public class PurchaseWaybillFragment$ViewHolder$$ViewBinder<T extends PurchaseWaybillFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company, "field '_company'");
    target._company = finder.castView(view, R.id.company, "field '_company'");
    view = finder.findRequiredView(source, R.id.wayBillNo, "field '_wayBillNo'");
    target._wayBillNo = finder.castView(view, R.id.wayBillNo, "field '_wayBillNo'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.custom_list_view, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.custom_list_view, "field '_customListView'");
    // One lookup serves two purposes: the view is cast and stored as the checkbox field, and it
    // also receives the click listener.
    view = finder.findRequiredView(source, R.id.select, "field '_select' and method 'onSelectClicked'");
    target._select = finder.castView(view, R.id.select, "field '_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
    // The item id is looked up only to attach a listener and is stored in no field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.item, "method 'onSelectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._company = null;
    target._wayBillNo = null;
    target._status = null;
    target._customListView = null;
    target._select = null;
  }
}
