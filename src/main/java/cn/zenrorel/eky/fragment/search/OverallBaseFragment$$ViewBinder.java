/*
 * Binds OverallBaseFragment's three view fields to the inflated layout. bind looks up each id in
 * source with findRequiredView, which fails with the quoted field description when the id is
 * absent, then casts the view to the field's declared type before assigning it.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.widget.CustomRecyclerView;

public class OverallBaseFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.search.OverallBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_historyList'");
    target._historyList = finder.castView(view, R.id.history_list, "field '_historyList'");
    view = finder.findRequiredView(source, R.id.history_layout, "field '_historyLayout'");
    target._historyLayout = finder.castView(view, R.id.history_layout, "field '_historyLayout'");
    view = finder.findRequiredView(source, R.id.compounded_list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.compounded_list, "field '_compoundedRecyclerView'");
  }

  /**
   * Drops all three view references, so any access between unbind and the next bind sees null.
   */
  @Override public void unbind(T target) {
    target._historyList = null;
    target._historyLayout = null;
    target._compoundedRecyclerView = null;
  }
}
