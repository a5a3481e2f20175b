/*
 * Binds CmGroupManagerFragment's two views from the inflated layout and sends their clicks to the
 * fragment's handlers; unbind clears the same two fields. findRequiredView fails when an id is
 * missing, so the layout must contain both change_manager and manager_on.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;

public class CmGroupManagerFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.chat.CmGroupManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_manager, "field '_changeManager' and method 'onChangeManagerClicked'");
    target._changeManager = (ClickableItemView) finder.castView(view, R.id.change_manager, "field '_changeManager'");
    // Clicks go through ButterKnife's debouncing listener, so a burst of rapid taps is collapsed
    // instead of each one calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeManagerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.manager_on, "field '_managerOn' and method 'onManagerClicked'");
    target._managerOn = (ImageView) finder.castView(view, R.id.manager_on, "field '_managerOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onManagerClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._changeManager = null;
    target._managerOn = null;
  }
}
