/*
 * Binds a HistoryHolder to one history row: the name text, the icon and the divider line are
 * looked up as required views, and a tap on the row wrapper calls the holder's onItemClicked.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class OverallBaseFragment$HistoryHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.search.OverallBaseFragment.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    // _icon and _line are declared as plain View, so the found view is assigned without a cast.
    target._icon = view;
    view = finder.findRequiredView(source, R.id.line, "field '_line'");
    target._line = view;
    view = finder.findRequiredView(source, R.id.layout_wrap, "method 'onItemClicked'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // runs onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._name = null;
    target._icon = null;
    target._line = null;
  }
}
