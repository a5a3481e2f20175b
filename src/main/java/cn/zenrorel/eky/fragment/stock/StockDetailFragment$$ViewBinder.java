/*
 * Connects the fragment's view fields to the views of its inflated layout. bind looks up each id
 * in source through the finder, casts the match to the field's type and stores it on the target.
 * unbind sets the same nine fields back to null, so the target stops holding the views. bind must
 * run after the layout exists and before any field is read.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StockDetailFragment$$ViewBinder<T extends StockDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails here, and the quoted text names the field in
    // the resulting error message.
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout_indicator, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout_indicator, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.tv_name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.tv_specification, "field '_tvSpecification'");
    target._tvSpecification = finder.castView(view, R.id.tv_specification, "field '_tvSpecification'");
    view = finder.findRequiredView(source, R.id.tv_manufacturer, "field '_tvManufacturer'");
    target._tvManufacturer = finder.castView(view, R.id.tv_manufacturer, "field '_tvManufacturer'");
    view = finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'");
    target._tvCount = finder.castView(view, R.id.tv_count, "field '_tvCount'");
    view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
    target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_warehouse, "field '_tvWareHouse'");
    target._tvWareHouse = finder.castView(view, R.id.tv_warehouse, "field '_tvWareHouse'");
    view = finder.findRequiredView(source, R.id.iv_warning, "field '_ivWarning'");
    target._ivWarning = finder.castView(view, R.id.iv_warning, "field '_ivWarning'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind filled, in the same order, so a later bind can refill
    // them from a new view.
    target._viewPager = null;
    target._tabLayout = null;
    target._tvName = null;
    target._tvSpecification = null;
    target._tvManufacturer = null;
    target._tvCount = null;
    target._tvPrice = null;
    target._tvWareHouse = null;
    target._ivWarning = null;
  }
}
