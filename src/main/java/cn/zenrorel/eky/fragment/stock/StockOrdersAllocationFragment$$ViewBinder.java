/*
 * Attaches the allocation-order detail fragment to its inflated layout. Each bound field is looked
 * up by id and cast into the target, and three clickable views are routed to the fragment's
 * handlers. bind must run before the fragment reads those fields. unbind clears only the fields,
 * and the listeners stay on the views.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockOrdersAllocationFragment$$ViewBinder<T extends StockOrdersAllocationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the member in
    // that error.
    view = finder.findRequiredView(source, R.id.iv_info, "field '_ivInfo'");
    target._ivInfo = finder.castView(view, R.id.iv_info, "field '_ivInfo'");
    view = finder.findRequiredView(source, R.id.iv_list, "field '_ivList'");
    target._ivList = finder.castView(view, R.id.iv_list, "field '_ivList'");
    // This one lookup both fills _tvCommit and receives the commit listener.
    view = finder.findRequiredView(source, R.id.tv_commit, "field '_tvCommit' and method 'onCommitClicked'");
    target._tvCommit = finder.castView(view, R.id.tv_commit, "field '_tvCommit'");
    // DebouncingOnClickListener drops repeat clicks that land in quick succession, so a fast
    // double tap does not send two commit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onCommitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tabhost, "field '_tabHost'");
    target._tabHost = finder.castView(view, R.id.tabhost, "field '_tabHost'");
    // tv_info and tv_list are looked up only for their clicks and are stored in no field.
    view = finder.findRequiredView(source, R.id.tv_info, "method 'onStockManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onStockManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_list, "method 'onCommodityManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onCommodityManageClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._ivInfo = null;
    target._ivList = null;
    target._tvCommit = null;
    target._tabHost = null;
  }
}
