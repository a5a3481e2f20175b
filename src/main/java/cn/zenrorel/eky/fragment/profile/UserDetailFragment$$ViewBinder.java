/*
 * Connects UserDetailFragment's view fields to views in its layout by resource ID, and wires click
 * handlers onto the header image and the follow button; unbind clears those same field references.
 */
package cn.zenrorel.eky.fragment.profile;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class UserDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UserDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view under source; a missing ID fails inside findRequiredView, and the quoted
   * text names the field or method for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view, "field '_headerView' and method 'onHeaderViewClicked'");
    target._headerView = finder.castView(view, R.id.header_view, "field '_headerView'");
    // The listener goes on the view just found, before the variable is reused for the next lookup;
    // debouncing drops repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.job, "field '_job'");
    target._job = finder.castView(view, R.id.job, "field '_job'");
    view = finder.findRequiredView(source, R.id.zan, "field '_zan'");
    target._zan = finder.castView(view, R.id.zan, "field '_zan'");
    view = finder.findRequiredView(source, R.id.shoucang, "field '_shoucang'");
    target._shoucang = finder.castView(view, R.id.shoucang, "field '_shoucang'");
    view = finder.findRequiredView(source, R.id.desc, "field '_desc'");
    target._desc = finder.castView(view, R.id.desc, "field '_desc'");
    view = finder.findRequiredView(source, R.id.good_at, "field '_goodAt'");
    target._goodAt = finder.castView(view, R.id.good_at, "field '_goodAt'");
    view = finder.findRequiredView(source, R.id.followup, "field '_followup' and method 'onFollowClicked'");
    target._followup = finder.castView(view, R.id.followup, "field '_followup'");
    // Clicks reach onFollowClicked, which picks follow or unfollow from the fragment's current
    // flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    // Both tab layouts are bound as separate views; the fragment later attaches each of them to
    // the same pager.
    view = finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = finder.findRequiredView(source, R.id.tabLayout_indicator, "field '_tabLayoutIndicator'");
    target._tabLayoutIndicator = finder.castView(view, R.id.tabLayout_indicator, "field '_tabLayoutIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field '_viewPager'");
    target._viewPager = finder.castView(view, R.id.view_pager, "field '_viewPager'");
  }

  /**
   * Drops every field set in bind, so the fragment keeps no view references after unbinding; the
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target._headerView = null;
    target._job = null;
    target._zan = null;
    target._shoucang = null;
    target._desc = null;
    target._goodAt = null;
    target._followup = null;
    target._tabLayout = null;
    target._tabLayoutIndicator = null;
    target._viewPager = null;
  }
}
