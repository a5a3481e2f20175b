/*
 * Binds the fragment's list widget. bind finds the required view with id list inside source, which
 * fails if the id is missing, casts it to CompoundedRecyclerView and stores it in
 * _compoundedRecyclerView. unbind clears that field.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class AppointmentApplyListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentApplyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
