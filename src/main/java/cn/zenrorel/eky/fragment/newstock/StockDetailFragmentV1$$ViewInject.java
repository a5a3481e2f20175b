/*
 * Fills the stock detail fragment's widget fields by looking up each id in the source through the
 * finder and casting it to the field's type. The fragment calls BindView.bindView with its
 * inflated root in onViewCreated and reads these fields only after that.
 */
package cn.zenrorel.eky.fragment.newstock;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailFragmentV1$$ViewInject implements Bind<StockDetailFragmentV1> {
  /**
   * Each cast assumes the layout gives that id the named widget class; a mismatched type throws
   * ClassCastException, and a field stays whatever the finder returns for an id the source lacks.
   */
  @Override public void bindView(StockDetailFragmentV1 host, Object source, Finder finder) {
    host.mAppbarLayout = (com.google.android.material.appbar.AppBarLayout) finder.findView(source, cn.zenrorel.eky.R.id.appbarLayout);
    host.mRlProduct = (android.widget.RelativeLayout) finder.findView(source, cn.zenrorel.eky.R.id.rl_product);
    host.mImageContent = (android.widget.FrameLayout) finder.findView(source, cn.zenrorel.eky.R.id.image_content);
    host.mIvProductPicture = (android.widget.ImageView) finder.findView(source, cn.zenrorel.eky.R.id.iv_product_picture);
    host.mIvArrow = (android.widget.ImageView) finder.findView(source, cn.zenrorel.eky.R.id.iv_arrow);
    host.mTvProductName = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.tv_product_name);
    host.mTvProductSpecification = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.tv_product_specification);
    host.mTvProductProducer = (android.widget.TextView) finder.findView(source, cn.zenrorel.eky.R.id.tv_product_producer);
    host.mInventoryCount = (cn.zenrorel.core.widget.CommonTitleContentView) finder.findView(source, cn.zenrorel.eky.R.id.inventory_count);
    host.mTabLayout = (com.google.android.material.tabs.TabLayout) finder.findView(source, cn.zenrorel.eky.R.id.tabLayout);
    host.mViewPager = (androidx.viewpager.widget.ViewPager) finder.findView(source, cn.zenrorel.eky.R.id.view_pager);
  }
}
