/*
 * Binds the fragment's CompoundedRecyclerView field to the required view with id list, and clears
 * that field again on unbind.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;

public class PunchClockDetailHistoryFragment$$ViewBinder<T extends PunchClockDetailHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference stops the fragment from keeping the old view alive after unbind.
    target._compoundedRecyclerView = null;
  }
}
