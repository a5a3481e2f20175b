/*
 * Connects the allocation form's fields to its layout views and wires the add button. bind fills
 * five fields through required lookups and casts, then attaches a click handler on tv_add that
 * calls the target's onAddClicked. unbind nulls the five fields and leaves the click handler in
 * place.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockEditAllocationFragment$$ViewBinder<T extends StockEditAllocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
    target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
    view = finder.findRequiredView(source, R.id.tv_ware, "field '_tvWare'");
    target._tvWare = finder.castView(view, R.id.tv_ware, "field '_tvWare'");
    view = finder.findRequiredView(source, R.id.tv_dealer, "field '_tvDealer'");
    target._tvDealer = finder.castView(view, R.id.tv_dealer, "field '_tvDealer'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field '_tvConsignee'");
    target._tvConsignee = finder.castView(view, R.id.tv_consignee, "field '_tvConsignee'");
    view = finder.findRequiredView(source, R.id.commodity_list, "field '_commodityList'");
    target._commodityList = finder.castView(view, R.id.commodity_list, "field '_commodityList'");
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onAddClicked'");
    // The debouncing listener ignores repeat clicks that follow too closely, so a quick double tap
    // triggers onAddClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._tvDate = null;
    target._tvWare = null;
    target._tvDealer = null;
    target._tvConsignee = null;
    target._commodityList = null;
  }
}
