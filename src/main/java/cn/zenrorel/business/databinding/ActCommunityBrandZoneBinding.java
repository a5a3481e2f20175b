/*
 * Binds the views of the act_community_brand_zone layout to typed fields and to a BrandZoneVM view
 * model. The static inflate and bind factories hand the layout id to DataBindingUtil, which builds
 * the concrete subclass. That subclass passes the found views into the protected constructor,
 * where each field is assigned once. The view model is stored in mViewModel by the subclass's
 * setViewModel and read back through getViewModel, and the layout's expressions get their data
 * only once a model is set.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.business.R;
import cn.zenrorel.business.community.brand.BrandZoneVM;
import cn.zenrorel.business.component.LCToolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

/**
 * Leaves setViewModel to a subclass, which also tracks which parts of the model changed and pushes
 * them onto these views.
 */
public abstract class ActCommunityBrandZoneBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout clPermissionDenied;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llEntrance;

  @NonNull
  public final FragmentContainerView manageVideoContainer;

  @NonNull
  public final RecyclerView rvArticles;

  @NonNull
  public final RecyclerView rvIntroVideo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LCToolbar toolbar;

  @NonNull
  public final FragmentContainerView trainingVideoContainer;

  @NonNull
  public final TextView tvArticleLabel;

  @NonNull
  public final View tvArticleLine;

  @NonNull
  public final TextView tvArticleMore;

  @NonNull
  public final TextView tvBrandDesc;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTipConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Banner vBanner;

  @NonNull
  public final Banner vEntrance;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected BrandZoneVM mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches. The views arrive in
   * field order, so swapping two arguments of the same type, such as the two RecyclerViews, the
   * two Banners or the many TextViews, would compile yet bind the wrong view.
   */
  protected ActCommunityBrandZoneBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, ConstraintLayout clPermissionDenied,
      ImageView ivIcon, LinearLayout llEntrance, FragmentContainerView manageVideoContainer,
      RecyclerView rvArticles, RecyclerView rvIntroVideo, TabLayout tabLayout, LCToolbar toolbar,
      FragmentContainerView trainingVideoContainer, TextView tvArticleLabel, View tvArticleLine,
      TextView tvArticleMore, TextView tvBrandDesc, TextView tvContent, TextView tvTipConfirm,
      TextView tvTitle, Banner vBanner, Banner vEntrance, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.clPermissionDenied = clPermissionDenied;
    this.ivIcon = ivIcon;
    this.llEntrance = llEntrance;
    this.manageVideoContainer = manageVideoContainer;
    this.rvArticles = rvArticles;
    this.rvIntroVideo = rvIntroVideo;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.trainingVideoContainer = trainingVideoContainer;
    this.tvArticleLabel = tvArticleLabel;
    this.tvArticleLine = tvArticleLine;
    this.tvArticleMore = tvArticleMore;
    this.tvBrandDesc = tvBrandDesc;
    this.tvContent = tvContent;
    this.tvTipConfirm = tvTipConfirm;
    this.tvTitle = tvTitle;
    this.vBanner = vBanner;
    this.vEntrance = vEntrance;
    this.viewPager = viewPager;
  }

  /**
   * With null the subclass rebinds using null defaults, so views fall back to their empty-model
   * state instead of keeping old values.
   */
  public abstract void setViewModel(@Nullable BrandZoneVM viewModel);

  @Nullable
  public BrandZoneVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActCommunityBrandZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil holds as its default, which may be null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCommunityBrandZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated tree is added to root; when it is false, root only
    // supplies layout parameters.
    return DataBindingUtil.<ActCommunityBrandZoneBinding>inflate(inflater, R.layout.act_community_brand_zone, root, attachToRoot, component);
  }

  @NonNull
  public static ActCommunityBrandZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCommunityBrandZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so no parent layout parameters apply and the caller must attach the
    // root view itself.
    return DataBindingUtil.<ActCommunityBrandZoneBinding>inflate(inflater, R.layout.act_community_brand_zone, null, false, component);
  }

  public static ActCommunityBrandZoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActCommunityBrandZoneBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated act_community_brand_zone layout, since the cast
    // result comes from the bind path keyed on that layout id.
    return (ActCommunityBrandZoneBinding)bind(component, view, R.layout.act_community_brand_zone);
  }
}
