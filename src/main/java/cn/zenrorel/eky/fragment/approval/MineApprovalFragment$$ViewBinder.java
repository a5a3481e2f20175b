/*
 * Fills the MineApprovalFragment tab and pager fields from the inflated layout by id. Every lookup
 * is required, so a missing id fails the bind. unbind nulls both fields so the fragment keeps no
 * reference to old views.
 */
package cn.zenrorel.eky.fragment.approval;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class MineApprovalFragment$$ViewBinder<T extends MineApprovalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'"), R.id.tabLayout, "field '_tabLayout'");
    target._viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'"), R.id.view_pager, "field '_viewPager'");
  }

  @Override
  public void unbind(T target) {
    target._tabLayout = null;
    target._viewPager = null;
  }
}
