/*
 * Connects one history row's views to a HistoryHolder: the name text, the icon and the divider
 * line, plus a debounced click on the row's layout_wrap view that calls onItemClicked. unbind
 * nulls the three fields.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CommoditySearchFragment$HistoryHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.stock.CommoditySearchFragment.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = view;
    view = finder.findRequiredView(source, R.id.line, "field '_line'");
    target._line = view;
    // layout_wrap is looked up for its click alone and has no field, so unbind leaves it
    // untouched.
    view = finder.findRequiredView(source, R.id.layout_wrap, "method 'onItemClicked'");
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
