/*
 * Looks up the fragment's list view by id, stores it in the recycler field on bind, and clears
 * that field on unbind.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class ReminderSupportListFragment$$ViewBinder<T extends ReminderSupportListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with this field description when the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
