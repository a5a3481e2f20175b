/*
 * Fills the tab strip and view pager fields of DashBoardConfigFragment from a view tree; bind
 * finds each required view by id and casts it into its field, and unbind sets both fields back to
 * null.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class DashBoardConfigFragment$$ViewBinder<T extends DashBoardConfigFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
  }

  @Override
  public void unbind(T target) {
    target._tabLayout = null;
    target._viewPager = null;
  }
}
