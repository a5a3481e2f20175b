/*
 * Binds EditBindCustomerListFragment's list view and bottom text view by id. It routes clicks on
 * the add_bind_wrap view to onBindClicked through a debouncing listener, which drops a click that
 * arrives right after another so the unbind dialog cannot be opened twice by a double tap. unbind
 * clears the two view fields but leaves the click listener attached to its view.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedListView;
import cn.zenrorel.eky.R;

public class EditBindCustomerListFragment$$ViewBinder<T extends EditBindCustomerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedListView'");
    // castView fails with an error naming the field if the view at R.id.list is not a
    // CompoundedListView.
    target._compoundedListView = (CompoundedListView) finder.castView(view, R.id.list, "field '_compoundedListView'");
    view = finder.findRequiredView(source, R.id.add_followup, "field '_addFollowup'");
    target._addFollowup = (TextView) finder.castView(view, R.id.add_followup, "field '_addFollowup'");
    view = finder.findRequiredView(source, R.id.add_bind_wrap, "method 'onBindClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._compoundedListView = null;
    target._addFollowup = null;
  }
}
