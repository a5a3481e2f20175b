/*
 * Wires the imaging pick fragment to its layout: bind looks up the pager, progress bar and error
 * view by id, failing through findRequiredView if any is absent, and routes error-view clicks
 * through a debouncing listener to onErrorViewClicked, which retries the fetch. unbind clears the
 * three view fields so the fragment holds no views afterwards.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CustomerImagingPhilipPickFragment$$ViewBinder<T extends CustomerImagingPhilipPickFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._pager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field '_pager'"), R.id.pager, "field '_pager'");
    target._progress = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field '_progress'"), R.id.progress, "field '_progress'");
    View view;
    view = finder.findRequiredView(source, R.id.error_view, "field '_errorView' and method 'onErrorViewClicked'");
    target._errorView = finder.castView(view, R.id.error_view, "field '_errorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._pager = null;
    target._progress = null;
    target._errorView = null;
  }
}
