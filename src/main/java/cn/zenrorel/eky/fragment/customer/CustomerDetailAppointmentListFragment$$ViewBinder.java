/*
 * Looks up the fragment's R.id.list view, casts it onto the target's list field, and nulls that
 * field again on unbind so the view is no longer held.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class CustomerDetailAppointmentListFragment$$ViewBinder<T extends CustomerDetailAppointmentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels this lookup in any failure message.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundRecyclerView'");
    target._compoundRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundRecyclerView = null;
  }
}
