/*
 * Attaches the follow-up list fragment's tab strip and view pager to views found by id in the
 * source, casting each to its field's type. unbind sets both fields back to null.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class FollowUpListFragment$$ViewBinder<T extends FollowUpListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
