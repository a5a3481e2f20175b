/*
 * Connects the fragment's layout to its code: bind looks up the list view by id and stores it in
 * its field, then attaches a debounced click listener that calls onLookDetailClicked.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PunchClockHistoryFragment$$ViewBinder<T extends PunchClockHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.look_detail, "method 'onLookDetailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
  }

  /**
   * Only the list field is cleared here; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
