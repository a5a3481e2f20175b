/*
 * Binds the schedule fragment's views: bind looks up the required R.id.tabLayout and
 * R.id.view_pager views in the source, casts them and stores them in the target's tab and pager
 * fields. unbind nulls both fields.
 */
package cn.zenrorel.eky.fragment.charge;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChargeScheduleFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.ChargeScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field '_viewPager'");
  }

  @Override public void unbind(T target) {
    target._tabLayout = null;
    target._viewPager = null;
  }
}
