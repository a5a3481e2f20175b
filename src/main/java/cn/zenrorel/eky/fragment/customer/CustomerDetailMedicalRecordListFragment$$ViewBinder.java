/*
 * Butter Knife binder for the record list fragment. bind looks up the view with id list and stores
 * it in the fragment's compounded recycler view field. unbind clears that field so the fragment no
 * longer holds the old view.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class CustomerDetailMedicalRecordListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.customer.CustomerDetailMedicalRecordListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is the text used in the error Butter Knife raises when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
