/*
 * Connects the outbound order detail fragment to its layout. bind stores four views in the
 * target's fields and attaches click listeners. The listeners on tv_commit, tv_info and tv_list
 * call the target's commit and tab-switch handlers. unbind sets the four fields back to null.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockOrdersOutFragment$$ViewBinder<T extends StockOrdersOutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the quoted field or method.
    view = finder.findRequiredView(source, R.id.iv_info, "field '_ivInfo'");
    target._ivInfo = finder.castView(view, R.id.iv_info, "field '_ivInfo'");
    view = finder.findRequiredView(source, R.id.iv_list, "field '_ivList'");
    target._ivList = finder.castView(view, R.id.iv_list, "field '_ivList'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field '_tvCommit' and method 'onCommitClicked'");
    target._tvCommit = finder.castView(view, R.id.tv_commit, "field '_tvCommit'");
    // Debouncing drops clicks that follow one another too quickly, so a double tap fires the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tabhost, "field '_tabHost'");
    target._tabHost = finder.castView(view, R.id.tabhost, "field '_tabHost'");
    // tv_info and tv_list are looked up only to attach click handlers. The target keeps no field
    // for them, so unbind has nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.tv_info, "method 'onStockManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStockManageClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_list, "method 'onCommodityManageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
