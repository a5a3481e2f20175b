/*
 * Wires the fragment's views. The required list view is found and cast into _compoundedListView,
 * and a debounced click handler on the add-binding area calls onBindClicked; unbind clears only
 * the list reference.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedListView;
import cn.zenrorel.eky.R;

public class BindCustomerListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.customer.BindCustomerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedListView'");
    target._compoundedListView = (CompoundedListView) finder.castView(view, R.id.list, "field '_compoundedListView'");
    // The click target is looked up but not stored in a field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.add_bind_wrap, "method 'onBindClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBindClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target._compoundedListView = null;
  }
}
