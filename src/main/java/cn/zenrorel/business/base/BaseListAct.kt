/*
 * Base activity for a paged list that takes its RecyclerView and optional SwipeRefreshLayout from
 * the layout, sends pull-to-refresh and scroll-to-end events to the view model, and draws what the
 * view model publishes. Each page in curPageData either replaces the adapter's contents (first
 * page) or is appended to them. Separately, loadMoreState drives the refresh spinner and the
 * adapter's load-more footer. Subclasses supply the row layout and its binding through
 * getItemLayoutId and convertItem. Optional header and footer offsets add blank spacer rows.
 */
package cn.zenrorel.business.base

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zenrorel.business.R
import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.lib.core.base.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule

abstract class BaseListAct<V : ViewDataBinding, VM : BaseListVM<I>, I : Any> : BaseAct<V, VM>(),
    IBaseListView<I> {
    protected lateinit var recyclerView: RecyclerView
    protected var swipeLayout: SwipeRefreshLayout? = null
    private var tvEmptyHint: TextView? = null
    /**
     * Built during instance initialization, so getItemLayoutId is called then, before initView
     * runs.
     */
    protected val mAdapter: BaseAdapter = BaseAdapter()

    override fun getLayoutId(): Int {
        return R.layout.base_list_act
    }

    /**
     * Setting this to null turns setEmptyView into a no-op, so an empty first page shows nothing
     * extra.
     */
    open var emptyViewLayoutId: Int? = R.layout.layout_empty_view_search

    open val isEnableSwipeRefresh = true
    open val isEnableAutoLoadMore = true
    open val emptyHint = "没有找到相关记录"

    override fun initView() {
        recyclerView = mDataBinding.root.findViewById(R.id.recyclerView)
        swipeLayout = mDataBinding.root.findViewById(R.id.swipeLayout)

        initRecycleView()
        initSwipeLayout()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.curPageData.observe(this, object : Observer<MutableList<I>?> {
            override fun onChanged(t: MutableList<I>?) {
                // Emissions are ignored while isInitialData is true, so nothing is drawn for that
                // state.
                if (mViewModel.isInitialData) return
                if (mViewModel.isFirstPage()) {
                    // A null or empty first page installs the empty view before the adapter's
                    // contents are replaced.
                    if (t.isNullOrEmpty()) {
                        setEmptyView()
                    }
                    mAdapter.setNewInstance(t)
                } else {
                    // Later pages are appended, and this branch needs a non-null list because of
                    // the !! operator.
                    mAdapter.addData(t!!)
                }
            }
        })
        mViewModel.loadMoreState.observe(this, object : Observer<BaseListVM.LoadMoreState?> {
            override fun onChanged(t: BaseListVM.LoadMoreState?) {
                if (t == null) return
                when (t) {
                    // Load-more is switched off for the duration of the request, so scrolling
                    // cannot start a second one.
                    BaseListVM.LoadMoreState.START -> {
                        setSwipeLayoutRefreshing(true)
                        mAdapter.loadMoreModule.isEnableLoadMore = false
                    }
                    // END stops both indicators and leaves load-more off, so no further page is
                    // requested.
                    BaseListVM.LoadMoreState.END -> {
                        setSwipeLayoutRefreshing(false)
                        mAdapter.loadMoreModule.isEnableLoadMore = false
                        mAdapter.loadMoreModule.loadMoreEnd()
                    }
                    // COMPLETE turns load-more back on so that reaching the end fetches the next
                    // page.
                    BaseListVM.LoadMoreState.COMPLETE -> {
                        setSwipeLayoutRefreshing(false)
                        mAdapter.loadMoreModule.isEnableLoadMore = true
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                    // FAIL also turns load-more back on, leaving the failed footer in place so
                    // loading can be attempted again.
                    BaseListVM.LoadMoreState.FAIL -> {
                        setSwipeLayoutRefreshing(false)
                        mAdapter.loadMoreModule.isEnableLoadMore = true
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
        })
    }

    open fun initRecycleView() {
        if (isEnableAutoLoadMore) {
            mAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    mViewModel.loadMore()
                }
            })
            mAdapter.loadMoreModule.isAutoLoadMore = true
            // When the first page does not fill the screen, load-more is not triggered.
            mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
        // Applies the current offsets; the property setters rebuild the spacers again if the
        // offsets change later.
        replaceHeaderView(headerOffset)
        replaceFooterView(footerOffset)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    open fun initSwipeLayout() {
        swipeLayout?.apply {
            setColorSchemeColors(ContextCompat.getColor(this@BaseListAct, R.color.main_blue))
            if (isEnableSwipeRefresh) {
                isEnabled = true
                setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        mViewModel.refresh()
                    }
                })
            } else {
                isEnabled = false
            }
        }
    }

    /**
     * Every header is removed first, then a single spacer is added only if size is positive; index
     * -1 is passed through unchanged to addHeaderView.
     */
    protected fun replaceHeaderView(size: Int, index: Int = -1, orientation: Int = LinearLayout.VERTICAL) {
        mAdapter.removeAllHeaderView()
        if (size > 0) {
            mAdapter.addHeaderView(getPlaceholderView(size), index, orientation)
        }
    }

    protected fun replaceFooterView(size: Int, index: Int = -1, orientation: Int = LinearLayout.VERTICAL) {
        mAdapter.removeAllFooterView()
        if (size > 0) {
            mAdapter.addFooterView(getPlaceholderView(size), index, orientation)
        }
    }

    /**
     * Each assignment rebuilds the header at once, for example 16 gives a 16 dp spacer and 0
     * removes it.
     */
    open var headerOffset: Int = 0
        set(value) {
            field = value
            replaceHeaderView(value)
        }

    open var footerOffset: Int = 0
        set(value) {
            field = value
            replaceFooterView(value)
        }

    /**
     * Width and height both get the same dip2px value, so a height of 8 yields a view of 8 dp by 8
     * dp in pixels.
     */
    private fun getPlaceholderView(height: Int): View {
        val view = View(this)
        view.layoutParams = RecyclerView.LayoutParams(
            DimenUtils.dip2px(view.context, height.toFloat()),
            DimenUtils.dip2px(view.context, height.toFloat()))
        return view
    }

    /**
     * The hint text is set only if the inflated empty layout contains a tvEmptyHint view.
     */
    protected fun setEmptyView() {
        val layoutId = emptyViewLayoutId
        if(layoutId != null) {
            mAdapter.setEmptyView(layoutId)
            mAdapter.emptyLayout?.findViewById<TextView>(R.id.tvEmptyHint)?.let {
                it.text = emptyHint
            }
        }
    }

    private fun setSwipeLayoutRefreshing(isRefreshing: Boolean) {
        swipeLayout?.isRefreshing = isRefreshing
    }

    /**
     * Declared inner so it can use the activity's getItemLayoutId and convertItem, and it gains
     * loadMoreModule by implementing LoadMoreModule.
     */
    inner class BaseAdapter : BaseQuickAdapter<I, BaseViewHolder>(getItemLayoutId()), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: I) {
            convertItem(holder, item)
        }
    }

}
