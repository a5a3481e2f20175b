/*
 * Shows the user's favorite videos in a two-column grid, fed by VideoFavoriteViewModel through
 * LiveData. onViewCreated connects the list widget's pull-to-refresh and load-more callbacks to
 * the view model. subscribeUi then creates the view model and observes its items and error
 * streams, and only after that is the first refresh requested. Because the view model is created
 * inside subscribeUi, any earlier call through mViewModel is a null-safe no-op, so subscribeUi
 * must run before refresh. A VideoFavEvent posted on EventBus between onCreate and onDestroy
 * triggers another refresh.
 */
package cn.zenrorel.video.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView
import cn.zenrorel.service.app.AlertDialogFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.event.VideoFavEvent
import cn.zenrorel.video.R
import cn.zenrorel.video.adapter.VideoHomeAdapter
import cn.zenrorel.video.databinding.FragmentVideoTypeBinding
import cn.zenrorel.video.mvvm.viewmodel.VideoFavoriteViewModel

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoFavoriteFragment : FragmentX<Any>() {

    /**
     * Stays null until subscribeUi runs, and every caller uses a safe call, so refresh, load-more
     * and event callbacks do nothing before then.
     */
    var mViewModel: VideoFavoriteViewModel? = null

    var mBinding: FragmentVideoTypeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate means events still arrive while the view is destroyed and
        // recreated; the matching unregister sits in onDestroy, and the two must stay paired.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_video_type, container, false)
        return mBinding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen hides the layout's top_tip bar.
        mBinding?.root?.findViewById<LinearLayout>(R.id.top_tip)?.visibility = View.GONE
        var mLayoutManager = GridLayoutManager(getContext(), 2)
        var mVideoHomeAdapter = VideoHomeAdapter(context)
        // Clicking an item shows an upgrade-required dialog instead of starting playback.
        mVideoHomeAdapter.listener = (object : VideoHomeAdapter.onItemClickedListener {
            override fun onClicked() {
                AlertDialogFragment().show(fragmentManager, "", "您需要升级付费版才能正常播放")
            }
        })
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).recyclerView!!.layoutManager = mLayoutManager
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).recyclerView!!.adapter = mVideoHomeAdapter
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).swipeRefreshLayout!!.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mViewModel?.refresh()
            }
        })

        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).recyclerView!!.setPadding(DimenUtils.dip2px(context, 15f), 0, 0, 0)
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).setLoadMoreListener(object : CompoundedLoadRecyclerView.OnLoadMoreListener {
            override fun loadMore() {
                mViewModel?.loadMore()
            }

        })
        subscribeUi(mVideoHomeAdapter)
        // The loading state is shown first, and the items or error observer later switches it to
        // loadingOk or loadFail.
        loading()
        mViewModel?.refresh()
    }


    fun subscribeUi(adapter: VideoHomeAdapter) {
        // ViewModelProviders keeps one instance per fragment, so the factory runs only when none
        // exists yet; a recreated view reuses the same view model and its data.
        mViewModel = ViewModelProviders.of(this,
                object : ViewModelProvider.NewInstanceFactory() {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return VideoFavoriteViewModel(context) as T
                    }
                }).get(VideoFavoriteViewModel::class.java)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // recreating the view does not stack duplicate observers.
        mViewModel?.error?.observe(viewLifecycleOwner, Observer {
            loadFail()
            ToastUtil.setToast(context, "数据错误")
        })
        // Every emission first ends the pull-to-refresh animation. A null list counts as a
        // failure. An empty list shows the no-data view. Any non-null list then calls
        // completeLoadMore with true.
        mViewModel?.items?.observe(viewLifecycleOwner, Observer { list: List<Any>? ->
            requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).swipeRefreshLayout!!.refreshComplete()
            if (list != null) {
                loadingOk()
                adapter.submitList(list)
                if (list.isEmpty()) {
                    requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).showErrorView(R.drawable.ic_no_data, "暂无数据")
                } else {
                    requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).hideErrorView()
                }
                requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).completeLoadMore(true, "没有更多")
            } else {
                loadFail()
            }
        })
    }

    /**
     * The event is delivered on the main thread and its contents are ignored; only a refresh is
     * requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: VideoFavEvent) {
        mViewModel?.refresh()
    }
}
