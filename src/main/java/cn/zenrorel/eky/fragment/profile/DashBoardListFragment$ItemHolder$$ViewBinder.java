/*
 * Fills a candidate row's icon, name, description and status fields from the row view. The status
 * view also receives a debounced click listener that calls onAddClicked, so the status label is
 * itself the add button. unbind nulls all four fields but leaves the listener on the status view.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class DashBoardListFragment$ItemHolder$$ViewBinder<T extends DashBoardListFragment.ItemHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = finder.castView(view, R.id.icon, "field '_icon'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.desc, "field '_desc'");
    target._desc = finder.castView(view, R.id.desc, "field '_desc'");
    // The status view is looked up once and used both as a field and as the click target; the
    // description names both uses.
    view = finder.findRequiredView(source, R.id.status, "field '_status' and method 'onAddClicked'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._icon = null;
    target._name = null;
    target._desc = null;
    target._status = null;
  }
}
