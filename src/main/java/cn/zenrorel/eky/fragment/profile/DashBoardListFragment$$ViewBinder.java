/*
 * Fills DashBoardListFragment's grid of chosen items and its recycler list of candidates by
 * looking up each view by id and casting it into its field. unbind clears both fields, and a
 * layout that lacks either id makes the lookup fail with the quoted description.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class DashBoardListFragment$$ViewBinder<T extends DashBoardListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.function_grid, "field '_gridView'");
    target._gridView = finder.castView(view, R.id.function_grid, "field '_gridView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.recyclerView, "field '_recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._gridView = null;
    target._recyclerView = null;
  }
}
