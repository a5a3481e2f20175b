/*
 * Binds a history row's name text, icon and divider views to the HistoryHolder fields. Debounced
 * clicks on the row wrapper go to onItemClicked. unbind nulls the three fields but leaves the
 * click listener on the view.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CustomerSearchFragment$HistoryHolder$$ViewBinder<T extends CustomerSearchFragment.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = view;
    view = finder.findRequiredView(source, R.id.line, "field '_line'");
    target._line = view;
    // The click target is the layout_wrap container rather than the name text, so a tap anywhere
    // on the row counts.
    view = finder.findRequiredView(source, R.id.layout_wrap, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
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
