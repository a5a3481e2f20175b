/*
 * Binds the fragment's list view and button container from the given view tree and routes taps on
 * the commit and search views to the fragment's click methods; unbind clears only the two view
 * fields.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CommodityListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.stock.CommodityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the bound view tree, so all four ids here
    // must exist there.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
    view = finder.findRequiredView(source, R.id.button_warp, "field '_buttonWarp'");
    target._buttonWarp = view;
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'onCommitClicked'");
    // The debouncing listener drops taps that arrive while an earlier tap is still being
    // debounced, so a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_search, "method 'onSearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to their views; only the fields are nulled.
    target._compoundedLoadRecyclerView = null;
    target._buttonWarp = null;
  }
}
