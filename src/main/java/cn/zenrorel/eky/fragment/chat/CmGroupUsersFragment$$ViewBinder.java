/*
 * Connects the fragment's layout to its fields and its click handler. bind looks up the list and
 * the complete wrapper by id and casts the list view. Debounced taps on the complete button go to
 * onCompleteClicked. unbind clears the two fields.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmGroupUsersFragment$$ViewBinder<T extends CmGroupUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.complete_wrap, "field '_completeWrap'");
    target._completeWrap = view;
    // The complete button is not stored in a field; only its listener holds the target.
    view = finder.findRequiredView(source, R.id.complete, "method 'onCompleteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
  }
  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._completeWrap = null;
  }
}
