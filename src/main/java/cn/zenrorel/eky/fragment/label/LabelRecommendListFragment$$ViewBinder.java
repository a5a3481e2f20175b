/*
 * Connects LabelRecommendListFragment to three views: the recycler list, the wrapper around the
 * complete button, and the complete button itself, whose clicks are routed to onCompleteClick.
 */
package cn.zenrorel.eky.fragment.label;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class LabelRecommendListFragment$$ViewBinder<T extends LabelRecommendListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.complete_wrap, "field '_complete_wrap'");
    target._complete_wrap = finder.castView(view, R.id.complete_wrap, "field '_complete_wrap'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onCompleteClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so one tap
    // does not run onCompleteClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._complete_wrap = null;
    target.complete = null;
  }
}
