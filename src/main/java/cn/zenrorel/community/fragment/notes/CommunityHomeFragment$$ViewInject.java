/*
 * Copies views from an inflated layout into the fields of CommunityHomeFragment. For each field,
 * bindView asks the Finder for the view with that id under source, then casts it to the field's
 * type. If the layout's view does not match that type, the cast throws ClassCastException.
 */
package cn.zenrorel.community.fragment.notes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.core.widget.CornerImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import privivex.api.Bind;
import privivex.api.Finder;

public class CommunityHomeFragment$$ViewInject implements Bind<CommunityHomeFragment> {
  /**
   * Every assignment runs in a fixed order with no null check. A field whose id the layout lacks
   * gets whatever the Finder returns for that id.
   */
  public void bindView(final CommunityHomeFragment target, final Object source, Finder finder) {
    target.mViewPager = ((ViewPager) finder.findView(source, R.id.view_pager));
    target.mAppBar = ((AppBarLayout) finder.findView(source, R.id.appBar));
    target.mToolbarCollapse = ((CollapsingToolbarLayout) finder.findView(source, R.id.toolbarCollapse));
    target.mBeautyBanner = ((ImageView) finder.findView(source, R.id.beauty_banner));
    target.mFcvModule = ((FragmentContainerView) finder.findView(source, R.id.fcv_module));
    target.mTags = ((LinearLayout) finder.findView(source, R.id.tags));
    target.mFloating = ((RelativeLayout) finder.findView(source, R.id.floating));
    target.mClose = ((ImageView) finder.findView(source, R.id.close));
    target.mFloatingIcon = ((CornerImageView) finder.findView(source, R.id.floating_icon));
  }
}
