/*
 * Binds the fragment's tab strip and pager. bind looks up the required tabLayout and view_pager
 * views in the source and casts them into the target's fields, and unbind clears both fields.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class FollowUpListFragmentV2$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.FollowUpListFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references that bind set, so the target no longer holds the old views.
    target._tabLayout = null;
    target._viewPager = null;
  }
}
