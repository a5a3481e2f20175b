/*
 * Connects the fragment's inflated layout to its code. It looks up the list and the next-share
 * button by id and stores them in the fragment. Clicks on next_share are routed to onShareClicked
 * and clicks on cancel_share to onCancelShareClicked. unbind clears the two stored views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ImagingListPickFragment$$ViewBinder<T extends ImagingListPickFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.list, "field '_list'");
    target._list = finder.castView(view, R.id.list, "field '_list'");
    view = finder.findRequiredView(source, R.id.next_share, "field '_nextShare' and method 'onShareClicked'");
    target._nextShare = finder.castView(view, R.id.next_share, "field '_nextShare'");
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap cannot start the share step twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_share, "method 'onCancelShareClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelShareClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target._list = null;
    target._nextShare = null;
  }
}
