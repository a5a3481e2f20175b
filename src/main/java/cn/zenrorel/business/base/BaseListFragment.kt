/*
 * Shows a paged list in a RecyclerView with pull-to-refresh and scroll-triggered load-more, driven
 * by a BaseListVM. initView finds the views in the shared list layout, then sets up the adapter
 * and the swipe layout. initObserver listens to two view model streams. curPageData replaces the
 * list on the first page and appends on later ones. loadMoreState switches the refresh spinner and
 * the adapter's load-more footer. User refresh and load-more events go back to the view model, so
 * data flows in a loop: gesture, view model fetch, LiveData, adapter.
 */
package cn.zenrorel.business.base

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zenrorel.business.R
import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.lib.core.base.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

abstract class BaseListFragment<V : ViewDataBinding, VM : BaseListVM<I>, I>() :
    BaseFragment<V, VM>(), IBaseListView<I> {

    protected lateinit var recyclerView: RecyclerView

    protected var swipeLayout: SwipeRefreshLayout? = null

    /**
     * Created during construction, so getItemLayoutId is called before initView runs; headerOffset
     * and footerOffset setters also reach this adapter.
     */
    val mAdapter = BaseAdapter()

    inner class BaseAdapter :
        BaseQuickAdapter<I, BaseViewHolder>(getItemLayoutId()), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: I) {
            convertItem(holder, item)
        }
    }

    /**
     * 可以修改空布局文件,若为空则不显示
     */
    open var emptyViewLayoutId: Int? = R.layout.layout_empty_view_search

    /**
     * 是否需要刷新效果
     */
    open val isEnableSwipeRefresh = true

    /**
     * 是否可以自动加载更多(到底部自动加载更多)
     */
    open val isEnableAutoLoadMore = true

    override fun getLayoutId(): Int = R.layout.base_list_view

    override fun initView() {
        // Both views come from the layout returned by getLayoutId; swipeLayout stays nullable so
        // an overriding layout may omit it.
        recyclerView = mDataBinding.root.findViewById(R.id.recyclerView)
        swipeLayout = mDataBinding.root.findViewById(R.id.swipeLayout)

        initRecycleView()
        initSwipeLayout()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.curPageData.observe(viewLifecycleOwner) {
            // curPageData starts as null, and the view model only clears this flag when real data
            // arrives; without the check, the first subscription would show the empty view before
            // any request finishes.
            if (mViewModel.isInitialData) {
                return@observe
            }

            // 数据处理
            if (mViewModel.isFirstPage()) {
                if (it.isNullOrEmpty()) {
                    // 如果数据为空
                    setEmptyView()
                }
                // setNewInstance replaces the whole list, so a refresh discards earlier pages; a
                // null or empty list also clears it.
                mAdapter.setNewInstance(it)
            } else if (it != null) {
                // A null result on a later page (a failed request) is ignored, so the items
                // already shown stay.
                mAdapter.addData(it)
            }
        }
        mViewModel.loadMoreState.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            when (it) {
                BaseListVM.LoadMoreState.START -> {
                    setSwipeLayoutRefreshing(true)
                    // Stops scroll-triggered loadMore while a refresh is in flight, so page
                    // indices cannot race.
                    mAdapter.loadMoreModule.isEnableLoadMore = false
                }
                BaseListVM.LoadMoreState.END -> {
                    setSwipeLayoutRefreshing(false)
                    mAdapter.loadMoreModule.isEnableLoadMore = false
                    // Passing false keeps the end-of-list footer visible instead of hiding it.
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }
                BaseListVM.LoadMoreState.COMPLETE -> {
                    setSwipeLayoutRefreshing(false)
                    mAdapter.loadMoreModule.isEnableLoadMore = true
                    // Re-enabled because the last page was full, so another page may exist.
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
                BaseListVM.LoadMoreState.FAIL -> {
                    setSwipeLayoutRefreshing(false)
                    mAdapter.loadMoreModule.isEnableLoadMore = true
                    // Load-more stays enabled after a failure, so the next request can fetch the
                    // same page again.
                    mAdapter.loadMoreModule.loadMoreFail()
                }
                else -> {}
            }
        }
    }

    open fun initRecycleView() {
        // 加载事件
        if (isEnableAutoLoadMore) {
            mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.loadMore() }
            mAdapter.loadMoreModule.isAutoLoadMore = true
            // With this false, a first page too short to fill the screen does not trigger loading
            // the next page by itself.
            mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }

        replaceHeaderView(headerOffset)
        replaceFooterView(footerOffset)

        // recyclerView基本属性设置
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mAdapter
    }

    open fun initSwipeLayout() {
        swipeLayout?.apply {
            setColorSchemeColors(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.main_blue
                )
            )
            if (isEnableSwipeRefresh) {
                isEnabled = true
                setOnRefreshListener { mViewModel.refresh() }
            } else {
                isEnabled = false
            }
        }
    }

    /**
     * Setting this after the view exists rebuilds the header at once; initRecycleView applies the
     * value that is current at setup time.
     */
    open var headerOffset = 0
        set(value) {
            field = value
            replaceHeaderView(value)
        }

    open var footerOffset = 0
        set(value) {
            field = value
            replaceFooterView(value)
        }

    /**
     * 设置 HeaderView 的高度
     */
    protected fun replaceHeaderView(
        size: Int,
        index: Int = -1,
        orientation: Int = LinearLayout.VERTICAL
    ) {
        // Removing all headers first means there is at most one placeholder; a size of 0 or less
        // leaves no header.
        mAdapter.removeAllHeaderView()
        if (size > 0) {
            mAdapter.addHeaderView(getPlaceholderView(size), index, orientation)
        }
    }

    /**
     * 设置 FooterView 的高度
     */
    protected fun replaceFooterView(
        size: Int,
        index: Int = -1,
        orientation: Int = LinearLayout.VERTICAL
    ) {
        mAdapter.removeAllFooterView()
        if (size > 0) {
            mAdapter.addFooterView(getPlaceholderView(size), index, orientation)
        }
    }

    /**
     * The size is in dp and is used for both width and height, so an offset of 12 gives a view
     * 12dp tall.
     */
    private fun getPlaceholderView(height: Int) = View(requireContext()).apply {
        layoutParams = RecyclerView.LayoutParams(
            DimenUtils.dip2px(context, height.toFloat()),
            DimenUtils.dip2px(context, height.toFloat())
        )
    }

    private fun setEmptyView() {
        emptyViewLayoutId?.let {
            mAdapter.setEmptyView(it)
        }
    }

    private fun setSwipeLayoutRefreshing(refreshing: Boolean) {
        swipeLayout?.isRefreshing = refreshing
    }

}
