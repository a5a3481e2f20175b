/*
 * Connects the search fragment's list container, the selection footer and its count label to the
 * fragment's fields, and sends taps on the complete and cancel buttons to the fragment's handlers.
 * ButterKnife.bind calls bind once the layout exists. Each id is looked up with findRequiredView,
 * which fails if the layout lacks it. unbind clears the three stored views. The two buttons are
 * never kept in fields, so unbind has nothing to release for them.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class CmSearchUsersFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.chat.CmSearchUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_recyclerView, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.<CompoundedLoadRecyclerView>castView(view, R.id.ptr_recyclerView, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.complete_wrap, "field '_completeWrap'");
    // The footer wrapper is only shown or hidden, so it is stored as a plain View with no cast.
    target._completeWrap = view;
    view = finder.findRequiredView(source, R.id.select_count, "field '_selectCount'");
    target._selectCount = finder.<TextView>castView(view, R.id.select_count, "field '_selectCount'");
    view = finder.findRequiredView(source, R.id.complete, "method 'onCompleteClicked'");
    // The debouncing listener drops rapid repeat taps, so a double tap cannot finish the activity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._completeWrap = null;
    target._selectCount = null;
  }
}
