/*
 * Shows a horizontally scrolling row of entrance items loaded through CommunityModuleVM; the base
 * list fragment wires up the adapter, and this class supplies the item layout, the row binding and
 * the sizing. When curPageData emits, the item width is worked out first and only then is the list
 * handed to the adapter, so convertItem sizes every row with the new width. Tapping an item
 * navigates by its link and posts a click event.
 */
package cn.zenrorel.business.community.home

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListFragment
import cn.zenrorel.business.databinding.FragmentCommunityModuleBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.service.bean.EntranceItem
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.NavigationUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ScreenUtils

@Route(path = "/communityV2/fragment/module")
class CommunityModuleFragment : BaseListFragment<FragmentCommunityModuleBinding, CommunityModuleVM, EntranceItem>() {

    /**
     * Pixel width given to every item container; it stays 0 until the first non-empty page
     * arrives.
     */
    private var mHorizontalItemWidth = 0

    override fun getViewModelClass(): Class<CommunityModuleVM> = CommunityModuleVM::class.java

    override fun getItemLayoutId(): Int = R.layout.item_community_module

    override fun initView() {
        super.initView()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            (mAdapter.getItem(position) as EntranceItem).apply {
                NavigationUtil.handle(requireContext(), linkSchema)
                // Posts a ModuleClick event with the item's rid as module_id, after navigation has
                // been started.
                EventBuilder("ModuleClick")
                    .put("module_id", rid).postEvent()
            }
        }
        // Each read of the layoutManager property below builds a new horizontal
        // LinearLayoutManager, and this assignment is what makes the list scroll sideways.
        recyclerView.layoutManager = layoutManager
    }

    override fun initObserver() {
        mViewModel.curPageData.observe(this, Observer {
            // Null or empty pages are ignored, so the adapter keeps what it showed before, and the
            // width division below never sees zero.
            if (it.isNullOrEmpty()) {
                return@Observer
            }
            // The width has to be set before the new list is bound, because convertItem reads it
            // for each row.
            calculateHorizontalItemSize(it.size)
            mAdapter.setNewInstance(it)
        })
    }

    override fun convertItem(holder: BaseViewHolder, item: EntranceItem) {
        holder.loadImage(R.id.ivCover, item.coverUrl)
            .setText(R.id.tvName, item.name)
        val mContainer = holder.getView<View>(R.id.clContainer)
        // Replaces the container width from the item layout with the shared computed width.
        mContainer.layoutParams = mContainer.layoutParams.apply {
            width = mHorizontalItemWidth
        }
    }

    private val layoutManager: RecyclerView.LayoutManager
        get() = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

    /**
     * Splits the screen width across at most four items. With 3 items on a 1080 px screen each
     * gets 360 px; with 6 items each gets 270 px, so two are off screen and reached by scrolling.
     */
    private fun calculateHorizontalItemSize(dataSize: Int) {
        val num = dataSize.coerceAtMost(4)
        mHorizontalItemWidth = ScreenUtils.getAppScreenWidth() / num
    }

    /**
     * Turns off automatic loading of further pages and pull-to-refresh in the base list fragment.
     */
    override val isEnableAutoLoadMore = false

    override val isEnableSwipeRefresh = false

}
