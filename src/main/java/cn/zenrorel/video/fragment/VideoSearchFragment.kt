/*
 * Shows a two-column grid of video search results, with a cancel button, keyboard handling,
 * refresh and load-more. onViewCreated builds the grid and adapter and wires cancel, refresh and
 * load-more to the view model. It then calls subscribeUi, which creates VideoSearchViewModel and
 * binds it to the layout. An empty search string shows the no-data view, and any other string
 * starts a refresh. The resulting items list drives the adapter, the loading state and the no-data
 * view, while error shows a failure state and a toast.
 */
package cn.zenrorel.video.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.core.utils.Tools
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView
import cn.zenrorel.service.app.AlertDialogFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity
import cn.zenrorel.video.R
import cn.zenrorel.video.adapter.VideoHomeAdapter
import cn.zenrorel.video.databinding.FragmentVideoSearchBinding
import cn.zenrorel.video.mvvm.viewmodel.VideoSearchViewModel

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class VideoSearchFragment : FragmentX<Any>() {

    var mBinding: FragmentVideoSearchBinding? = null

    var mViewModel: VideoSearchViewModel? = null

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_video_search, container, false)
        // A missing binding is turned into an immediate NullPointerException, so the view returned
        // here is never null.
        return mBinding?.root ?: throw NullPointerException()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the keyboard before finishing the host activity.
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { v ->
            //隐藏输入键盘
            Tools.invisiableInput(context, mBinding?.searchName)

            //退出页面
            activity?.finish()
        }
        val manager = GridLayoutManager(context, 2)
        val adapter = VideoHomeAdapter(context!!)
        adapter.listener = (object : VideoHomeAdapter.onItemClickedListener {
            override fun onClicked() {
                // Every item click in this grid only shows this dialog and never opens the item.
                AlertDialogFragment().show(fragmentManager, "", "您需要升级付费版才能正常播放")
            }
        })
        val columnCount = 2
        // Headers take all columnCount spans and other items take one. With two columns, a header
        // fills a row and ordinary results sit two per row.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == VideoHomeAdapter.TYPE_HEADER) {
                    columnCount
                } else {
                    1
                }
            }
        })

        //网格布局
        mBinding?.listView?.recyclerView?.layoutManager = manager
        mBinding?.listView?.recyclerView?.adapter = adapter


        //下拉刷新
        mBinding?.listView?.swipeRefreshLayout?.setPtrHandler(
            object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    mViewModel?.refresh()
                }

                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?
                ): Boolean {
                    // Returning false keeps the pull gesture from ever starting a refresh.
                    // Refreshes come from search string changes instead.
                    return false
                }

            })

        //加载更多
        mBinding?.listView?.setLoadMoreListener(object : CompoundedLoadRecyclerView.OnLoadMoreListener {
            override fun loadMore() {
                mViewModel?.loadMore()
            }
        })

        //设置页边距
        mBinding?.listView?.recyclerView?.setPadding(DimenUtils.dip2px(context, 15F), 0, 0, 0)

        // Must run after the adapter exists, because the items observer submits lists into it.
        subscribeUi(adapter)

        //显示键盘
        mBinding?.searchName?.requestFocus()
        // Focus is requested first so the delayed keyboard opens on the search field.
        Tools.timerShowKeyboard(mBinding?.searchName)

    }

    fun subscribeUi(adapter: VideoHomeAdapter) {
        // Uses a custom factory because VideoSearchViewModel takes a context, which the default
        // factory cannot pass.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VideoSearchViewModel(context) as T
            }
        }).get(VideoSearchViewModel::class.java)

        // Exposes the view model to the layout's data binding.
        mBinding?.viewModel = mViewModel


        mViewModel?.error?.observe(viewLifecycleOwner, Observer {
            loadFail()
            ToastUtil.setToast(context, "数据错误")
        })

        // Each change to the search text re-runs the search, except an empty one, which only shows
        // the no-data view.
        mViewModel?.mSearchString?.observe(viewLifecycleOwner, Observer<String> { s ->
            if (TextUtils.isEmpty(s)) {
                mBinding?.noData?.visibility = View.VISIBLE
            } else {
                mViewModel?.refresh()
            }
        })

        // A null list means failure. An empty list shows the no-data view. Any other list hides it
        // and marks load-more done with its footer text. refreshComplete runs first so the refresh
        // header closes in every case.
        mViewModel?.items?.observe(viewLifecycleOwner, Observer<List<Any>?> { items ->
            mBinding?.listView?.swipeRefreshLayout?.refreshComplete()
            if (items == null) {
                loadFail()
            } else {
                loadingOk()
                adapter.submitList(items)

                if (ListUtils.isEmpty(items)) { //空白页
                    mBinding?.noData?.visibility = View.VISIBLE
                } else {
                    mBinding?.listView?.completeLoadMore(true, "没有更多")
                    mBinding?.noData?.visibility = View.GONE
                }
            }
        })
    }


    companion object {
        fun buildIntent(context: Context): Intent {
            // Opens this fragment inside NomalActivity with an empty Bundle and an empty string
            // argument.
            return NomalActivity.buildIntent(context, VideoSearchFragment::class.java, Bundle(), "")
        }

    }
}
