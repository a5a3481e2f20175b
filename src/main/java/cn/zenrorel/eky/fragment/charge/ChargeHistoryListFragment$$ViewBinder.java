/*
 * Connects the charge history fragment's list widget and its two total labels to the layout's
 * views, and nulls them on unbind. Every view is required, so a layout lacking one of the ids
 * fails at bind time.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ChargeHistoryListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.ChargeHistoryListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each looked-up view is cast to its field type: the loading list widget and two TextViews.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_actual_total, "field '_tvActualTotal'");
    target._tvActualTotal = finder.castView(view, R.id.tv_actual_total, "field '_tvActualTotal'");
    view = finder.findRequiredView(source, R.id.tv_owe_total, "field '_tvOweTotal'");
    target._tvOweTotal = finder.castView(view, R.id.tv_owe_total, "field '_tvOweTotal'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._tvActualTotal = null;
    target._tvOweTotal = null;
  }
}
