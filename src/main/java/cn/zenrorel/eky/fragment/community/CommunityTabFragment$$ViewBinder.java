/*
 * Connects CommunityTabFragment's view fields to views in its inflated layout and wires click
 * handlers for the search bar, new-post banner, publish menu and its entries. bind looks up each
 * view by resource id, checks its type, stores it on the target and attaches debounced listeners
 * that forward to the fragment's methods. unbind clears the stored references. bind needs the
 * layout to exist already, and unbind only nulls fields, leaving the listeners on the views.
 */
package cn.zenrorel.eky.fragment.community;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;

public class CommunityTabFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.CommunityTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, and
    // castView fails on a wrong view type; the quoted description names the field or method in
    // that failure message.
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field '_tabLayout'");
    target._tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field '_tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field '_viewPager'");
    target._viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field '_viewPager'");
    // This field is a plain View, so no cast is needed; the same lookup also serves the click
    // handler below.
    view = (View) finder.findRequiredView(source, R.id.new_post_wrap, "field '_newPostWrap' and method 'onNewPostWrapClicked'");
    target._newPostWrap = view;
    // The debouncing listener ignores further clicks until the current one has been handled and
    // re-enabled on the next frame, so a fast double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewPostWrapClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.new_post_count, "field '_newPostCount'");
    target._newPostCount = (TextView) finder.castView(view, R.id.new_post_count, "field '_newPostCount'");
    view = (View) finder.findRequiredView(source, R.id.search_wrap, "field '_searchWrap' and method 'onSearchClick'");
    target._searchWrap = (LinearLayout) finder.castView(view, R.id.search_wrap, "field '_searchWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_search, "field '_imgSearch'");
    target._imgSearch = (ImageView) finder.castView(view, R.id.img_search, "field '_imgSearch'");
    view = (View) finder.findRequiredView(source, R.id.search_line, "field 'search_line'");
    target.search_line = view;
    view = (View) finder.findRequiredView(source, R.id.search_name, "field 'searchName'");
    target.searchName = (TextView) finder.castView(view, R.id.search_name, "field 'searchName'");
    view = (View) finder.findRequiredView(source, R.id.header_wrap, "field '_headerWrap'");
    target._headerWrap = view;
    view = (View) finder.findRequiredView(source, R.id.add, "field '_add'");
    target._add = (ImageView) finder.castView(view, R.id.add, "field '_add'");
    // add_wrap routes to onPublishCaseClicked, which starts the case-publishing chooser, while
    // publish_wrap below only hides the publish menu.
    view = (View) finder.findRequiredView(source, R.id.add_wrap, "field '_addWrap' and method 'onPublishCaseClicked'");
    target._addWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishCaseClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.publish_wrap, "field '_publishWrap' and method 'onPulishWrapClicked'");
    target._publishWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPulishWrapClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_shadowline, "field '_ivShadowline'");
    target._ivShadowline = (ImageView) finder.castView(view, R.id.iv_shadowline, "field '_ivShadowline'");
    view = (View) finder.findRequiredView(source, R.id.pull_to_refresh, "field '_ptrFrameLayout'");
    target._ptrFrameLayout = (MyPtrFrameLayout) finder.castView(view, R.id.pull_to_refresh, "field '_ptrFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.coordinator_layout, "field '_coordinatorLayout'");
    target._coordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.coordinator_layout, "field '_coordinatorLayout'");
    view = (View) finder.findRequiredView(source, R.id.appbar, "field '_appBarLayout'");
    target._appBarLayout = (AppBarLayout) finder.castView(view, R.id.appbar, "field '_appBarLayout'");
    // publish_post is looked up only for its click handler and is never stored on the fragment, so
    // unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.publish_post, "method 'onPublishPostClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishPostClicked();
      }
    });
  }

  /**
   * Nulls every field set in bind so the fragment stops holding views of a destroyed layout;
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target._tabLayout = null;
    target._viewPager = null;
    target._newPostWrap = null;
    target._newPostCount = null;
    target._searchWrap = null;
    target._imgSearch = null;
    target.search_line = null;
    target.searchName = null;
    target._headerWrap = null;
    target._add = null;
    target._addWrap = null;
    target._publishWrap = null;
    target._ivShadowline = null;
    target._ptrFrameLayout = null;
    target._coordinatorLayout = null;
    target._appBarLayout = null;
  }
}
