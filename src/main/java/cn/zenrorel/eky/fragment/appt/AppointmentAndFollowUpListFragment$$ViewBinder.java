/*
 * Butter Knife binder that, on bind, finds the required view with id list in the source and casts
 * it into the fragment's _compoundedRecyclerView, and on unbind sets that field back to null.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class AppointmentAndFollowUpListFragment$$ViewBinder<T extends AppointmentAndFollowUpListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
