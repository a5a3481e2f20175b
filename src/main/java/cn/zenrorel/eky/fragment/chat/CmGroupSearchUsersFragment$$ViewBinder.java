/*
 * Binds CmGroupSearchUsersFragment's list container and completion bar from its layout, and routes
 * the complete and cancel buttons to the fragment's handlers. complete and cancel are looked up
 * only to attach listeners, so they have no fields, and unbind clears just the two fields that
 * were set. Each id must exist in the layout or findRequiredView fails.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class CmGroupSearchUsersFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.chat.CmGroupSearchUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_recyclerView, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view, R.id.ptr_recyclerView, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.complete_wrap, "field '_completeWrap'");
    // The bar is kept as a plain View because the fragment only changes its visibility.
    target._completeWrap = view;
    view = finder.findRequiredView(source, R.id.complete, "method 'onCompleteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._completeWrap = null;
  }
}
