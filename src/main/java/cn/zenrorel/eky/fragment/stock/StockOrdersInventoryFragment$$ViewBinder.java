/*
 * Connects the inventory order detail fragment to its layout. bind looks up six views in the given
 * source and stores each in the target's matching field. It also attaches click listeners to
 * tv_info, tv_list and tv_commit that forward to the target's handlers. unbind sets the six fields
 * back to null, so the target must not touch them before bind or after unbind.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockOrdersInventoryFragment$$ViewBinder<T extends StockOrdersInventoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so a layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.iv_info, "field '_ivInfo'");
    target._ivInfo = finder.castView(view, R.id.iv_info, "field '_ivInfo'");
    view = finder.findRequiredView(source, R.id.iv_list, "field '_ivList'");
    target._ivList = finder.castView(view, R.id.iv_list, "field '_ivList'");
    view = finder.findRequiredView(source, R.id.tv_info, "field '_tvInfo' and method 'onStockManageClicked'");
    target._tvInfo = finder.castView(view, R.id.tv_info, "field '_tvInfo'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStockManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_list, "field '_tvList' and method 'onCommodityManageClicked'");
    target._tvList = finder.castView(view, R.id.tv_list, "field '_tvList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommodityManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit, "field '_tvCommit' and method 'onCommitClicked'");
    target._tvCommit = finder.castView(view, R.id.tv_commit, "field '_tvCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tabhost, "field '_tabHost'");
    target._tabHost = finder.castView(view, R.id.tabhost, "field '_tabHost'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target._ivInfo = null;
    target._ivList = null;
    target._tvInfo = null;
    target._tvList = null;
    target._tvCommit = null;
    target._tabHost = null;
  }
}
