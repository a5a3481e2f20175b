/*
 * Binds a LabelListHolder: the list view goes into _list, and a tap on more_tags calls
 * onMoreTagsClick through a listener that drops repeated taps.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$LabelListHolder$$ViewBinder<T extends CommunityHolders.LabelListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_list'");
    target._list = finder.castView(view, R.id.list, "field '_list'");
    // more_tags is not stored on the holder, so unbind has only _list to clear; the listener stays
    // on the view.
    view = finder.findRequiredView(source, R.id.more_tags, "method 'onMoreTagsClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreTagsClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._list = null;
  }
}
