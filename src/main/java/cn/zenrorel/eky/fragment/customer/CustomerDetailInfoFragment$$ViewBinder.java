/*
 * Wires the views and click handlers that CustomerDetailInfoFragment declares. bind looks up two
 * image views and the tab host by id and stores them in the fragment's fields, then hooks the two
 * text labels so that a tap calls the fragment's matching handler. unbind clears the stored field
 * references.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.TabFragmentHost;
import cn.zenrorel.eky.R;

public class CustomerDetailInfoFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.customer.CustomerDetailInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is missing from the
    // inflated layout, so a renamed id shows up at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.iv_info, "field '_ivInfo'");
    target._ivInfo = finder.castView(view, R.id.iv_info, "field '_ivInfo'");
    view = finder.findRequiredView(source, R.id.iv_list, "field '_ivList'");
    target._ivList = finder.castView(view, R.id.iv_list, "field '_ivList'");
    view = finder.findRequiredView(source, R.id.tabhost, "field '_tabHost'");
    target._tabHost = finder.castView(view, R.id.tabhost, "field '_tabHost'");
    view = finder.findRequiredView(source, R.id.tv_info, "method 'onStockManageClicked'");
    // The debouncing listener ignores clicks that follow the first one within the same main-thread
    // pass, so a double tap switches the view type only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onStockManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_list, "method 'onCommodityManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCommodityManageClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on their views.
    target._ivInfo = null;
    target._ivList = null;
    target._tabHost = null;
  }
}
