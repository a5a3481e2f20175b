/*
 * Connects the change-log fragment to its layout. It finds the list widget and the look-detail
 * view by id and stores them in the fragment, then routes clicks on look-detail to
 * onLookDetailClicked. unbind clears both fields again.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class AppointmentChangeInfoListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentChangeInfoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // both ids must exist there.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.look_detail, "field '_lookDetail' and method 'onLookDetailClicked'");
    target._lookDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._lookDetail = null;
  }
}
