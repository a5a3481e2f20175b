/*
 * Connects the comment reminder fragment to its layout. bind looks up the list and notice views by
 * id and stores them in the fragment's fields, then puts a click listener on the support area that
 * calls onSupportClicked. unbind clears only the two view fields and leaves the listener on its
 * view.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class ReminderCommnetListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.ReminderCommnetListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so the layout must contain list,
    // message_notice and support_wrap.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.message_notice, "field '_notice'");
    target._notice = view;
    view = finder.findRequiredView(source, R.id.support_wrap, "method 'onSupportClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSupportClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._notice = null;
  }
}
