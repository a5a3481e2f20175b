/*
 * Binds the feed header row's views to HeaderHolder fields: banner pager, page indicator, channel
 * strip and three shortcut entries. It also routes page selection and clicks to the holder's
 * methods. bind is given the holder's item view as source; unbind clears the stored view fields
 * but leaves the listeners in place.
 */
package cn.zenrorel.eky.fragment.community;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CommunityTabFragment$SupportFragment$HeaderHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.CommunityTabFragment.SupportFragment.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // One lookup serves both the _viewPager field and the onPageSelected handler, so the view is
    // cast and then given a page listener.
    view = (View) finder.findRequiredView(source, R.id.header_pager, "field '_viewPager' and method 'onPageSelected'");
    target._viewPager = (ViewPager) finder.castView(view, R.id.header_pager, "field '_viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      // Only onPageSelected is forwarded; scroll progress and scroll state changes are ignored by
      // this listener.
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.banner_wrap, "field '_bannerWrap'");
    target._bannerWrap = view;
    view = (View) finder.findRequiredView(source, R.id.page_indicator, "field '_pageIndicator'");
    target._pageIndicator = (RadioGroup) finder.castView(view, R.id.page_indicator, "field '_pageIndicator'");
    view = (View) finder.findRequiredView(source, R.id.channel_wrap, "field '_channel_wrap'");
    target._channel_wrap = (LinearLayout) finder.castView(view, R.id.channel_wrap, "field '_channel_wrap'");
    view = (View) finder.findRequiredView(source, R.id.post_case, "field '_post_case' and method 'onPostCaseClicked'");
    target._post_case = (TextView) finder.castView(view, R.id.post_case, "field '_post_case'");
    // Each shortcut click goes through a debouncing listener, so a rapid double tap opens its
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostCaseClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.post_new, "field '_post_new' and method 'onPostNewClicked'");
    target._post_new = (TextView) finder.castView(view, R.id.post_new, "field '_post_new'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostNewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.post_video, "field '_post_video' and method 'onPostVideoClicked'");
    target._post_video = (TextView) finder.castView(view, R.id.post_video, "field '_post_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostVideoClicked();
      }
    });
    // post_search has a click handler but no field, which is why it does not appear in unbind.
    view = (View) finder.findRequiredView(source, R.id.post_search, "method 'onPostSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostSearch();
      }
    });
  }

  /**
   * Clears every field set in bind; the holder keeps its timer, adapter and banner list, which are
   * not views.
   */
  @Override
  public void unbind(T target) {
    target._viewPager = null;
    target._bannerWrap = null;
    target._pageIndicator = null;
    target._channel_wrap = null;
    target._post_case = null;
    target._post_new = null;
    target._post_video = null;
  }
}
