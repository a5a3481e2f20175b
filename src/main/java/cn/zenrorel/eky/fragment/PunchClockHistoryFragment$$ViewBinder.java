/*
 * Looks up the required view with id list in the given source and casts it into the fragment's
 * CompoundedRecyclerView field. Unbind sets that field back to null so the fragment holds no view
 * reference after its view is gone.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class PunchClockHistoryFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.PunchClockHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
