/*
 * Wires one history row: the name text, icon and divider views are stored in the holder, and a
 * debounced click on the row's wrapper calls onItemClicked. unbind clears the three stored views.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class TemplateSearchFragment$HistoryHolder$$ViewBinder<T extends TemplateSearchFragment.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = view;
    view = finder.findRequiredView(source, R.id.line, "field '_line'");
    target._line = view;
    // The wrapper is looked up only for its click listener and is kept in no field.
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
