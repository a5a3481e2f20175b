/*
 * Binds a history row's name, icon and divider views into HistoryHolder and sends clicks on the
 * row's layout_wrap view to onItemClicked. unbind drops the three view references.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockSearchFragment$HistoryHolder$$ViewBinder<T extends StockSearchFragment.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field '_name'"), R.id.name, "field '_name'");
    target._icon = (View) finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._line = (View) finder.findRequiredView(source, R.id.line, "field '_line'");
    View view;
    // The click goes on layout_wrap, which is not a bound field, so the holder keeps no reference
    // to that view.
    view = (View) finder.findRequiredView(source, R.id.layout_wrap, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
