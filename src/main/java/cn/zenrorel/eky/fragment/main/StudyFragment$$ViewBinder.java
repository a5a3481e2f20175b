/*
 * Binds the four views of StudyFragment's layout into its fields by id: the drawer layout, the
 * drawer list, the tab strip and the pager. findRequiredView throws if an id is absent from the
 * inflated tree, and castView converts the view to the field's type. unbind nulls all four fields
 * so the fragment stops pointing at a destroyed view.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StudyFragment$$ViewBinder<T extends StudyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field '_drawerLayout'");
    target._drawerLayout = finder.castView(view, R.id.drawer_layout, "field '_drawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_drawer, "field '_drawerView'");
    target._drawerView = finder.castView(view, R.id.nav_drawer, "field '_drawerView'");
    view = finder.findRequiredView(source, R.id.tab, "field '_tab'");
    target._tab = finder.castView(view, R.id.tab, "field '_tab'");
    view = finder.findRequiredView(source, R.id.pager, "field '_pager'");
    target._pager = finder.castView(view, R.id.pager, "field '_pager'");
  }

  @Override
  public void unbind(T target) {
    target._drawerLayout = null;
    target._drawerView = null;
    target._tab = null;
    target._pager = null;
  }
}
