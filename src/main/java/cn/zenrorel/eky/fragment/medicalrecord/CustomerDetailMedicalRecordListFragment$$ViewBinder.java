/*
 * Binds the fragment's list view: bind finds the required view with id list, casts it to
 * CompoundedRecyclerView and stores it in _compoundedRecyclerView, and unbind sets that field back
 * to null so the view is no longer held.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class CustomerDetailMedicalRecordListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailMedicalRecordListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
