/*
 * Attaches the pager container, delayed progress bar and error view from the inflated layout to
 * the fragment's fields, and wires a click on the error view to the fragment's reload handler;
 * unbind clears the three view fields so the fragment holds no views once its layout is gone.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

public class CustomerDetailImagingListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.customer.CustomerDetailImagingListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field '_pager'");
    target._pager = finder.castView(view, R.id.pager, "field '_pager'");
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
    view = finder.findRequiredView(source, R.id.error_view, "field '_errorView' and method 'onErrorViewClicked'");
    target._errorView = finder.castView(view, R.id.error_view, "field '_errorView'");
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled, so one tap triggers one reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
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
