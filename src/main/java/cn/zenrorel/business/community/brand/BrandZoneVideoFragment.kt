/*
 * Shows one category of brand-zone videos as a capped preview whose layout depends on the video
 * count: one video as a vertical list, an even count as a two-column grid, and an odd count above
 * one as a horizontal strip. initView reads the name and list written by get, picks the layout
 * manager, adds spacing, and copies the preview slice into mDisplayVideos before hasMore compares
 * it with the full list. A tap hands the video to the host activity as a VideoContainer, and the
 * more button opens the full list route with every video.
 */
package cn.zenrorel.business.community.brand

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseFragment
import cn.zenrorel.business.base.EmptyVM
import cn.zenrorel.business.community.bean.VideoItem
import cn.zenrorel.business.databinding.FragmentCommunityBrandZoneVideoBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.service.util.EventBuilder

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_community_brand_zone_video.*

import kotlin.math.min

/**
 * 品牌专区-视频列表
 */
class BrandZoneVideoFragment : BaseFragment<FragmentCommunityBrandZoneVideoBinding, EmptyVM>() {

    companion object {
        //单个列表为显示的最大个数
        private const val MAX_VERTICAL_COUNT = 4
        private const val MAX_HORIZONTAL_COUNT = 5
        private const val VERTICAL_LIST_SPAN_COUNT = 2

        private const val KEY_CAT_NAME = "catName"
        private const val KEY_VIDEOS = "videos"
        /**
         * Copies the list into an ArrayList because putParcelableArrayList accepts only that type;
         * initView reads both keys back.
         */
        fun get(catName: String, videos: List<VideoItem>): BrandZoneVideoFragment {
            return BrandZoneVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CAT_NAME, catName)
                    putParcelableArrayList(KEY_VIDEOS, ArrayList(videos))
                }
            }
        }
    }


    private val mAdapter = VideoAdapter()
    private var mCatName = ""
    private val mFullVideos = mutableListOf<VideoItem>()
    private val mDisplayVideos = mutableListOf<VideoItem>()
    private var mMargin8 = ConvertUtils.dp2px(8f)
    private var mHorizontalItemWidth = 0


    override fun getViewModelClass() = EmptyVM::class.java

    override fun getLayoutId() = R.layout.fragment_community_brand_zone_video

    override fun initView() {
        // Must run before the adapter binds, since convert reads mHorizontalItemWidth for
        // horizontal items.
        calculateHorizontalItemSize()
        mCatName = arguments?.getString(KEY_CAT_NAME) ?: ""
        tvLabel.text = mCatName

        mAdapter.setOnItemClickListener { _, _, position -> playVideo(mAdapter.getItem(position)) }

        arguments?.run {
            val videos = getParcelableArrayList<VideoItem>(KEY_VIDEOS)
            if (videos != null) {
                mFullVideos.clear()
                mFullVideos.addAll(videos)

                recyclerView.layoutManager = getLayoutManager()

                if (isHorizontalList()) {
                    // An empty 8dp-square header and footer give the horizontal strip its end
                    // margins; the grid and single list use side padding instead.
                    mAdapter.addHeaderView(getPlaceholderView(), orientation = LinearLayout.HORIZONTAL)
                    mAdapter.addFooterView(getPlaceholderView(), orientation = LinearLayout.HORIZONTAL)
                } else {
                    recyclerView.setPadding(mMargin8, 0, mMargin8, 0)
                }

                recyclerView.adapter = mAdapter

                // addAll copies the elements, so mDisplayVideos holds its own slice, and hasMore
                // depends on this having run. Without the videos argument both lists stay empty
                // and the more button is hidden.
                mDisplayVideos.addAll(getDisplayVideos())

                mAdapter.setNewInstance(mDisplayVideos)
            }
        }

        //展示更多按钮
        tvMore.setViewVisible(hasMore())
        tvMore.setOnClickListener {
            jump2VideoList()
        }
    }

    //根据数据列表的显示确定展示的数量
    private fun getDisplayVideos(): List<VideoItem> {
        // maxCount is 4, so a list of at most 4 is shown whole whatever its layout. For example, 6
        // videos is even, so the grid shows the first 4; 7 videos is odd, so the strip shows the
        // first 5 and hasMore is true.
        val maxCount = min(MAX_VERTICAL_COUNT, MAX_HORIZONTAL_COUNT)
        if (isSingList() || getFullVideoSize() <= maxCount) {
            //全部展示
            return mFullVideos
        }
        //只展示前N个
        return if (isVerticalList()) mFullVideos.subList(0, MAX_VERTICAL_COUNT) else mFullVideos.subList(0, MAX_HORIZONTAL_COUNT)
    }

    //根据数据列表的显示确定布局规则
    private fun getLayoutManager(): RecyclerView.LayoutManager {
        return when {
            // Checked first, so one video gets the vertical list even though the other checks
            // would also be evaluated for it.
            isSingList() -> {
                //单个列表：线性垂直布局
                LinearLayoutManager(requireContext())
            }
            isVerticalList() -> {
                //垂直列表：网格布局
                GridLayoutManager(requireContext(), VERTICAL_LIST_SPAN_COUNT)
            }
            isHorizontalList() -> {
                //水平列表：线性水平布局
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            }
            else -> LinearLayoutManager(requireContext())
        }
    }

    //水平列表头尾添加占位Item
    private fun getPlaceholderView(): View {
        return View(requireContext()).apply {
            layoutParams = RecyclerView.LayoutParams(mMargin8, mMargin8)
        }
    }

    //判断是否为单个列表
    private fun isSingList(): Boolean {
        return getFullVideoSize() == 1
    }

    //判断是否为垂直列表
    private fun isVerticalList(): Boolean {
        // An empty list also counts as even here.
        return getFullVideoSize() % 2 == 0 //宫格为两列
    }

    //判断是否为水平列表
    private fun isHorizontalList(): Boolean {
        return !isVerticalList() && !isSingList()
    }

    //判断是否还有更多
    private fun hasMore(): Boolean {
        return getFullVideoSize() > getDisplayVideoSize()
    }

    private fun getFullVideoSize() = mFullVideos.size

    private fun getDisplayVideoSize() = mDisplayVideos.size

    private fun calculateHorizontalItemSize() {
        // Screen width minus 72dp, halved; for example, a 1080px screen at density 3 gives (1080 -
        // 216) / 2 = 432px per item.
        mHorizontalItemWidth = (ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(36 * 2f)) / 2
    }

    private fun jump2VideoList() {
        // Logs the click event before navigating; the path is the one VideoListAct declares, and
        // the full list, not the preview, is passed as data.
        EventBuilder("BrandviedoMore")
            .put("viedo_type", mCatName)
            .postEvent()
        ARouter.getInstance()
            .build("/communityV2/video/list")
            .withString("name", mCatName)
            .withParcelableArrayList("data", ArrayList(mFullVideos))
            .navigation()
    }


    //播放视频，交给容器进行业务处理
    private fun playVideo(video: VideoItem) {
        (activity as VideoContainer).playVideo(video)
    }

    private inner class VideoAdapter :
        BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_brand_video_vertical) {
        override fun convert(holder: BaseViewHolder, item: VideoItem) {
            holder.loadBackground(R.id.ivCover, item.cover?.url)
                .setText(R.id.tvDesc, item.desc)

            if (isHorizontalList()) {
                val container = holder.getView<View>(R.id.clContainer)
                // Assigns layoutParams back after changing the width so the view applies the new
                // size.
                container.layoutParams.apply { width = mHorizontalItemWidth }.let {
                    container.layoutParams = it
                }
            }
        }
    }
}
