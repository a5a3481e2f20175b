/*
 * Shows a brand zone screen for the brand id passed in the launching intent. The view model loads
 * the brand detail. Each time that detail arrives, the observer fills the header banner, the intro
 * video list, the entrance banner, the training and management video fragments, a three-item
 * article preview and the tabbed pager, in that order. It then scrolls the app bar to the
 * entrances. Entrance clicks and video plays first go through checkResourcePermission, which
 * either runs the action or shows a denied overlay that tvTipConfirm hides. The delayed scroll job
 * is kept in a field so onDestroy can cancel it.
 */
package cn.zenrorel.business.community.brand

import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.community.bean.Article
import cn.zenrorel.business.community.bean.EntranceItem
import cn.zenrorel.business.community.bean.MediaItem
import cn.zenrorel.business.community.bean.ResourcePermission
import cn.zenrorel.business.community.bean.VideoItem
import cn.zenrorel.business.community.fragment.MaterialFragment
import cn.zenrorel.business.databinding.ActCommunityBrandZoneBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.service.fragment.FragmentHelpWorkflow
import cn.zenrorel.service.fragment.FragmentHelpXiaoe
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.NavigationUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/communityV2/brand/zone")
class BrandZoneAct : BaseAct<ActCommunityBrandZoneBinding, BrandZoneVM>(), VideoContainer {
    /**
     * Set by autoScrollToEntrance and cancelled in onDestroy if it has not finished yet.
     */
    private var mAutoScrollJob: Job? = null
    /**
     * Parallel to mFragments: the title at index i labels the fragment at index i, and the pager
     * adapter reads both lists by the same position.
     */
    private val mTabTitles = ArrayList<String>()
    private val mFragments = ArrayList<androidx.fragment.app.Fragment>()
    private val mIntroVideoAdapter = IntroVideoAdapter()
    private val mArticleAdapter = ArticleAdapter()

    override fun getLayoutId() = R.layout.act_community_brand_zone

    override fun getViewModelClass() = BrandZoneVM::class.java

    override fun initView() {
        // Every analytics event and route on this screen reads rid, so it is assigned before any
        // of them can run.
        mViewModel.rid = intent?.getStringExtra("id").orEmpty()
        // The tabs take their titles from the pager adapter's getPageTitle, and that adapter is
        // only attached later in initFragments.
        findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // Intro video taps use the same playVideo path as VideoContainer callers, so the URL check
        // and permission check apply here too.
        mIntroVideoAdapter.setOnItemClickListener { _, _, position ->
            val item = mIntroVideoAdapter.getItem(position)
            playVideo(item)
        }
        findViewById<RecyclerView>(R.id.rvIntroVideo).run {
            layoutManager = LinearLayoutManager(this@BrandZoneAct)
            adapter = mIntroVideoAdapter
        }
        mArticleAdapter.setOnItemClickListener { _, _, position ->
            jump2ArticleDetail(mArticleAdapter.getItem(position))
        }
        findViewById<RecyclerView>(R.id.rvArticles).run {
            layoutManager = LinearLayoutManager(this@BrandZoneAct)
            adapter = mArticleAdapter
        }
        findViewById<TextView>(R.id.tvArticleMore).setOnClickListener {
            jump2ArticleList()
        }
        findViewById<TextView>(R.id.tvTipConfirm).setOnClickListener {
            dismissResourcePermissionDeniedTips()
        }

        // Posted once per initView with the brand id read just above.
        EventBuilder("BrandViewScreen")
            .put("brand_id", mViewModel.rid)
            .postEvent()
    }

    override fun initObserver() {
        super.initObserver()
        // Runs again on each new value; a null value is ignored and leaves the current views as
        // they are.
        mViewModel.brandDetailBean.observe(this) {
            brandDetailBean ->
            if (brandDetailBean == null) {
                return@observe
            }

            setToolbarTitle(brandDetailBean.name.orEmpty())
            initBanner(brandDetailBean.mediaData?.bannerItems)
            // The intro videos come from the view model's getIntroVideos, not straight from the
            // detail bean.
            initIntroVideos(mViewModel.getIntroVideos())
            initEntranceView(brandDetailBean.mediaData?.navItems)
            initVideoView()
            initArticleView()
            initFragments()
            // The entrance count only decides whether the auto-scroll runs; with zero entrances
            // there is nothing to scroll to.
            val entranceSize = brandDetailBean.mediaData?.navItems?.size ?: 0
            autoScrollToEntrance(entranceSize)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only a job that is still pending, such as one still inside its 300 ms delay.
        mAutoScrollJob?.takeIf { !it.isCompleted }?.cancel()
    }

    private fun initBanner(bannerItems: List<MediaItem>?) {
        // The first item is needed for the aspect ratio, so an empty list leaves the banner
        // untouched.
        if (bannerItems.isNullOrEmpty()) return
        val fullWidth = ScreenUtils.getScreenWidth()
        // Height equals screen width divided by the first item's width, times its height. For
        // example, a 1080 px screen and a 750x300 item give 1080 / 750 * 300 = 432 px.
        val ratio = fullWidth.toDouble() / bannerItems[0].width * bannerItems[0].height
        findViewById<Banner<*, *>>(R.id.vBanner).run banner@{
            // The params are fetched, their height is changed, and they are assigned back so the
            // new height is applied to the view.
            layoutParams = findViewById<Banner<*, *>>(R.id.vBanner).layoutParams.also {
                it.height = ratio.toInt()
            }

            // Ties the banner to this activity's lifecycle before the adapter and indicator are
            // attached.
            addBannerLifecycleObserver(this@BrandZoneAct)
                .setAdapter(object : BannerImageAdapter<MediaItem>(bannerItems) {
                    override fun onBindView(holder: BannerImageHolder, data: MediaItem, position: Int, size: Int) {
                        holder.imageView.let {
                            Glide.with(this@BrandZoneAct).load(data.url).centerCrop().into(it)
                        }
                    }
                })
                .setIndicator(CircleIndicator(this@BrandZoneAct))
        }
    }

    private fun initIntroVideos(videos: List<VideoItem>?) {
        if (videos.isNullOrEmpty()) return
        // The list is copied into a mutable list because setNewInstance takes a MutableList.
        mIntroVideoAdapter.setNewInstance(videos.toMutableList())
    }

    private fun initEntranceView(entrances: List<EntranceItem>?) {
        if (entrances.isNullOrEmpty()) return

        findViewById<Banner<*, *>>(R.id.vEntrance).run banner@{
            addBannerLifecycleObserver(this@BrandZoneAct)
                .setAdapter(object : BannerImageAdapter<EntranceItem>(entrances) {
                    override fun onBindView(
                        holder: BannerImageHolder,
                        data: EntranceItem,
                        position: Int,
                        size: Int
                    ) {
                        holder.imageView.let {
                            // The cover may be null, in which case Glide is asked to load null.
                            Glide.with(this@BrandZoneAct).load(data.cover?.url).centerCrop().into(it)
                        }
                    }
                })
                .setIndicator(CircleIndicator(this@BrandZoneAct))
                .setOnBannerListener(object : OnBannerListener<Any> {
                    override fun OnBannerClick(data: Any?, position: Int) {
                        // The cast holds because the adapter was built from the entrances list of
                        // EntranceItem.
                        val item = data as EntranceItem

                        // Navigation and the click event happen only when the entrance is
                        // viewable; otherwise the denied tip is shown.
                        checkResourcePermission(item) {
                            NavigationUtil.handle(this@BrandZoneAct, item.link)
                            postEntranceClickEvent(item)
                        }
                    }

                })
        }
    }

    private fun initVideoView() {
        // A category gets a fragment only if it has videos. replace swaps out any fragment already
        // in the container, and commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        mViewModel.getVideos("专家培训").takeIf { !it.isNullOrEmpty() }?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.trainingVideoContainer, BrandZoneVideoFragment.get("专家培训", it))
                .commitAllowingStateLoss()
        }

        mViewModel.getVideos("经营管理").takeIf { !it.isNullOrEmpty() }?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.manageVideoContainer, BrandZoneVideoFragment.get("经营管理", it))
                .commitAllowingStateLoss()
        }
    }

    private fun initArticleView() {
        val allArticles = mViewModel.brandDetailBean.value?.extArticles ?: arrayListOf()
        // Only the first three articles are shown; with five articles, indexes 0 to 2 are used.
        // subList is a view over the original list.
        val articles = if (allArticles.size > 3) allArticles.subList(0, 3) else allArticles
        mArticleAdapter.setNewInstance(articles)
    }

    private fun initFragments() {
        // Both tab fragments are built by route path through ARouter and cast to Fragment, and
        // each gets the brand id.
        val commFragment = ARouter.getInstance().build("/communityV2/fragment/commodity")
            .withString("id", mViewModel.rid)
            .navigation() as Fragment
        // Uses the name of the first post tag, or an empty string when there are no tags.
        val postNav =
            mViewModel.brandDetailBean.value?.mediaData?.postTagItems?.getOrNull(
                0
            )?.name.orEmpty()
        val postFragment =
            ARouter.getInstance().build("/community/PostListFragment").withString("id", mViewModel.rid)
                .withString("tag", postNav)
                .navigation() as Fragment
        // Tab order is goods (only when goods is not empty), then discussion (always), then
        // materials (only when materialItems is not empty), so the pager has one to three pages.
        if (!mViewModel.brandDetailBean.value?.goods.isNullOrEmpty()) {
            mTabTitles.add("精选商品")
            mFragments.add(commFragment)
        }
        mTabTitles.add("讨论专区")
        mFragments.add(postFragment)
        if (!mViewModel.brandDetailBean.value?.mediaData?.materialItems.isNullOrEmpty()) {
            mTabTitles.add("资料下载")
            mFragments.add(MaterialFragment())
        }
        findViewById<ViewPager>(R.id.viewPager).run {
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int) = mFragments[position]

                override fun getCount() = mFragments.size

                override fun getPageTitle(position: Int) = mTabTitles[position]
            }
        }
    }

    // Scrolls the app bar so that the entrance banner is at the top
    private fun autoScrollToEntrance(navSize: Int) {
        if (navSize == 0) return

        // Runs on the main thread because it touches views. The 300 ms delay gives layout time to
        // place llEntrance before its y is read.
        mAutoScrollJob = GlobalScope.launch(Dispatchers.Main) {
            delay(300)
            val appBarParams = findViewById<AppBarLayout>(R.id.appbar).layoutParams
            // Returns without scrolling if the app bar is not inside a CoordinatorLayout with an
            // AppBarLayout.Behavior.
            if (appBarParams !is CoordinatorLayout.LayoutParams) return@launch

            val behavior = appBarParams.behavior ?: return@launch
            if (behavior !is AppBarLayout.Behavior) return@launch

            // A negative offset equal to the entrance's y moves the app bar up by that many
            // pixels; for example, y = 600 gives an offset of -600.
            behavior.setTopAndBottomOffset(-findViewById<LinearLayout>(R.id.llEntrance).y.toInt())
        }
    }

    override fun playVideo(video: VideoItem) {
        // An empty URL is rejected before the permission check, so no refusal event is posted for
        // it.
        if (video.url.isNullOrEmpty()) {
            ToastUtils.showShort("非法的视频链接")
            return
        }

        checkResourcePermission(video) {
            EventBuilder("BrandviedoClick")
                .put("viedoID", video.url)
                .put("viedo_name", video.title)
                .postEvent()
            // The source type picks the player: userUpload plays in the app, xiaoETech goes
            // through the proxy, and any other type only shows a toast.
            when (video.mediaSourceType) {
                "userUpload" -> {
                    doPlayVideo(video)
                }
                "xiaoETech" -> {
                    jump2XiaoE(video.url)
                }
                else -> {
                    ToastUtils.showShort("非法的视频类型")
                }
            }
        }
    }

    private fun doPlayVideo(video: VideoItem) {
        FragmentHelpWorkflow.startVideoPlayFragment(
            video.title,
            video.url,
            video.cover?.url, false
        )
    }

    private fun jump2XiaoE(videoUrl: String?) {
        FragmentHelpXiaoe.jump2XiaoEProxy(videoUrl)
    }

    private fun jump2ArticleList() {
        EventBuilder("BrandarticleMore")
            .put("brand_id", mViewModel.rid)
            .postEvent()
        ARouter.getInstance().build("/communityV2/article/list")
            .withString("id", mViewModel.rid)
            .navigation()
    }

    private fun jump2ArticleDetail(article: Article) {
        EventBuilder("BrandarticleClick")
            .put("articleID", article.id)
            .put("article_name", article.title)
            .postEvent()
        NavigationUtil.handle(this, article.linkValue)
    }

    /**
     * Shared by entrance clicks and playVideo. If access is denied, it posts a refusal event with
     * the resource's linkScheme and shows that resource's own tip text instead of running the
     * action.
     */
    fun checkResourcePermission(permission: ResourcePermission, doIfPermissionGranted: () -> Unit) {
        if (permission.canView) {
            doIfPermissionGranted()
        } else {
            EventBuilder("BrandrefuseClick")
                .put("brand_id", mViewModel.rid)
                .put("linkSchema", permission.linkScheme)
                .postEvent()
            showResourcePermissionDeniedTips(permission.noViewRightTip)
        }
    }

    private fun showResourcePermissionDeniedTips(tips: String?) {
        // The tip can be null; the text view then shows whatever setText gives for null.
        findViewById<TextView>(R.id.tvContent).text = tips
        findViewById<ConstraintLayout>(R.id.clPermissionDenied).run {
            setViewVisible(true)
        }
    }

    private fun dismissResourcePermissionDeniedTips() {
        findViewById<ConstraintLayout>(R.id.clPermissionDenied).setViewVisible(false)
    }

    private inner class IntroVideoAdapter : BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_brand_intro_video) {
        override fun convert(holder: BaseViewHolder, item: VideoItem) {
            holder.loadImage(R.id.ivCover, item.cover?.url)
        }
    }

    private inner class ArticleAdapter : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_brand_article_overview) {
        override fun convert(holder: BaseViewHolder, item: Article) {
            holder.loadImage(R.id.ivCover, item.cover?.url)
                .setText(R.id.tvTitle, item.title)
                .setText(R.id.tvAuthor, "作者：${item.authorName}")
                .setVisible(
                    R.id.vLine,
                    holder.layoutPosition != mArticleAdapter.data.size - 1
                )
        }
    }

    /**
     * Posted only after a granted entrance click, together with the entrance link.
     */
    internal fun postEntranceClickEvent(item: EntranceItem) {
        EventBuilder("Brandbannerclick")
            .put("brand_id", mViewModel.rid)
            .put("linkSchema", item.link)
            .postEvent()
    }
}
