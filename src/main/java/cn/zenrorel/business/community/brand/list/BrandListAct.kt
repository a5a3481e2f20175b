/*
 * Shows a routed screen that lists brands through the shared list base class, with an image banner
 * above the list. initView sends item clicks to jump2Detail, which logs the brand id and opens the
 * brand zone route. initObserver watches the view model's bannerItem and builds the banner once a
 * non-null list arrives. Each brand row shows only its logo. Banner page changes and clicks post
 * analytics events, and a click also passes the item's url to NavigationUtil.
 */
package cn.zenrorel.business.community.brand.list

import androidx.lifecycle.Observer
import cn.zenrorel.business.R
import cn.zenrorel.business.api.BannerItem
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.community.bean.BrandDetailBean
import cn.zenrorel.business.databinding.ActCommunityBrandListBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.NavigationUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

@Route(path = "/communityV2/brand/list")
class BrandListAct : BaseListAct<ActCommunityBrandListBinding, BrandListVM, BrandDetailBean>() {

    override fun getViewModelClass(): Class<BrandListVM> = BrandListVM::class.java

    override fun getLayoutId(): Int = R.layout.act_community_brand_list

    override fun getItemLayoutId(): Int = R.layout.item_brand

    override fun initView() {
        super.initView()

        // The tapped position is turned back into its adapter item, and that item's rid, which may
        // be null, goes to jump2Detail.
        mAdapter.setOnItemClickListener { _, _, position ->
            jump2Detail(mAdapter.getItem(position).rid)
        }
        // Posts the screen event once for each initView call, after the base class has set up the
        // list.
        EventBuilder("BrandlistScreen").postEvent()
    }

    override fun initObserver() {
        super.initObserver()
        // bannerItem starts as null, so the early return skips that first value. Each later
        // non-null list rebuilds the banner with a new adapter and new listeners.
        mViewModel.bannerItem.observe(this, Observer { items ->
            items ?: return@Observer

            initBanner(items)
        })
    }

    private fun initBanner(bannerItems: List<BannerItem>) {
        // An empty list hides the banner view, but the adapter and listeners below are still
        // attached.
        findViewById<Banner<*, *>>(R.id.vBanner).setViewVisible(bannerItems.isNotEmpty())
        findViewById<Banner<*, *>>(R.id.vBanner)
            .addBannerLifecycleObserver(this)
            .setAdapter(object : BannerImageAdapter<BannerItem>(bannerItems) {
            override fun onBindView(
                holder: BannerImageHolder, data: BannerItem, position: Int, size: Int
            ) {
                // Glide is tied to this activity, and each page's image is center-cropped into the
                // holder's ImageView.
                Glide.with(this@BrandListAct)
                    .load(data.image)
                    .centerCrop()
                    .into(holder.imageView)
            }
        })
            .setIndicator(CircleIndicator(this))
            .addOnPageChangeListener(object : OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Each selected page logs its item's id together with a fixed banner_type value.
                override fun onPageSelected(position: Int) {
                    val item = bannerItems[position]
                    EventBuilder("BannerView").put("banner_id", item.id).put("banner_type", "品牌馆")
                        .postEvent()
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            .setOnBannerListener(object : OnBannerListener<Any?> {
                override fun OnBannerClick(data: Any?, position: Int) {
                    // The cast depends on the adapter above holding only BannerItem data.
                    val item = data as BannerItem
                    EventBuilder("BannerClick").put("banner_id", item.id).put("banner_type", "品牌馆")
                        .postEvent()
                    // The click event is posted first, and then the item's url is handed to
                    // NavigationUtil from this activity.
                    NavigationUtil.handle(this@BrandListAct, item.url)
                }
            })
    }

    override fun convertItem(holder: BaseViewHolder, item: BrandDetailBean) {
        // If mediaData or logoIcon is missing, the safe-call chain passes a null url to loadImage.
        holder.loadImage(R.id.ivBanner, item.mediaData?.logoIcon?.url)
    }

    private fun jump2Detail(rid: String?) {
        // The event is posted before navigation, and rid is passed unchanged as the zone route's
        // "id" string extra.
        EventBuilder("Brandlistclick").put("brand_id", rid).postEvent()
        ARouter.getInstance()
            .build("/communityV2/brand/zone")
            .withString("id", rid)
            .navigation()
    }
}
