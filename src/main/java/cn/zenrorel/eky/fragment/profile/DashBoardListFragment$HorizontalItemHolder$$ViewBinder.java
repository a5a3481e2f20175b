/*
 * Fills a chosen-item cell's icon and name fields from its view tree. It hangs a
 * DebouncingOnClickListener on the delete view, so a tap calls onDeleteClicked and rapid repeat
 * taps are dropped. unbind clears only the two fields; the delete view keeps its listener, and no
 * field holds that view.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class DashBoardListFragment$HorizontalItemHolder$$ViewBinder<T extends DashBoardListFragment.HorizontalItemHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = finder.castView(view, R.id.icon, "field '_icon'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._icon = null;
    target._name = null;
  }
}
