/*
 * Binds DoctorListFragment's recyclerView to the R.id.recycler_view view found in source, which
 * findRequiredView requires to exist, and clears the field again on unbind.
 */
package cn.zenrorel.eky.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class DoctorListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.DoctorListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
