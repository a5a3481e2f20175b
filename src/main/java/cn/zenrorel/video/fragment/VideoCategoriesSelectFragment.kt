/*
 * Shows one category's videos in a pull-to-refresh, load-more list and lets the user either play
 * an item or mark it as the selected video. onViewCreated wires the adapter and list callbacks,
 * then subscribeUi builds the view model, gives it the "category" argument and observes its items
 * and error data. The refresh and loadMore requests go to the view model, and results come back
 * through those observers. A selection is broadcast as a VideoSelectEvent over EventBus, and every
 * registered instance clears its own flags when it receives one. The parent must be a
 * VideoSelectFragment, whose mCanSendVideo and mSelectVideo allow a selection and restore it.
 */
package cn.zenrorel.video.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView
import cn.zenrorel.service.app.AlertDialogFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity
import cn.zenrorel.service.fragment.FragmentHelpWorkflow
import cn.zenrorel.service.util.Utils
import cn.zenrorel.video.R
import cn.zenrorel.video.adapter.VideoSelectAdapter
import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.databinding.FragmentVideoCategoriesSelectBinding
import cn.zenrorel.video.event.VideoSelectEvent
import cn.zenrorel.video.mvvm.viewmodel.VideoSelectViewModel

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCategoriesSelectFragment: FragmentX<Any>() {

    var mViewModel: VideoSelectViewModel? = null
    var mBinding: FragmentVideoCategoriesSelectBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can arrive while no view
        // exists; the safe calls in onEvent let it run when mBinding or mViewModel is still null.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate<FragmentVideoCategoriesSelectBinding>(
            inflater!!,
            R.layout.fragment_video_categories_select,
            container,
            false
        )
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = VideoSelectAdapter(context)
        adapter.listener = (object : VideoSelectAdapter.OnItemClickedListener {
            override fun onClicked(isPlay: Boolean, item: AresVideoItem) {
                if (isPlay) {
                    if (item.isPlayable) {
                        FragmentHelpWorkflow.startVideoPlayFragment(
                            item.name,
                            item.uid,
                            item.sourceType,
                            item.coverImgUrl,
                            item.isFavorite,
                        )
                    } else {
                        AlertDialogFragment().show(fragmentManager, "", "您需要升级付费版才能正常播放")
                    }
                } else {
                    // This requires the host to be a VideoSelectFragment whose mCanSendVideo has
                    // been set; otherwise the cast or the !! throws.
                    val selectFragment = parentFragment as VideoSelectFragment
                    if (selectFragment.mCanSendVideo!! && item.isPlayable) {
                        val videoSelectEvent = VideoSelectEvent()
                        videoSelectEvent.select = true
                        videoSelectEvent.item = item
                        // The event is posted before isSelect is set because a ThreadMode.MAIN
                        // subscriber is called at once when posting from the main thread. This
                        // fragment's onEvent therefore clears every flag first, and then only this
                        // item is marked true.
                        EventBus.getDefault().post(videoSelectEvent)
                        item.isSelect = true
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
        mBinding?.listView?.recyclerView?.adapter = adapter
        mBinding?.listView?.recyclerView?.layoutManager = LinearLayoutManager(context)
        mBinding?.listView?.swipeRefreshLayout?.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mViewModel?.refresh()
            }
        })
        mBinding?.listView?.setLoadMoreListener(object : CompoundedLoadRecyclerView.OnLoadMoreListener{
            override fun loadMore() {
                mViewModel?.loadMore()
            }

        })
        subscribeUi(adapter)
        // The loading state stays until the items or error observer calls loadingOk or loadFail.
        loading()
        mViewModel?.refresh()
    }

    fun subscribeUi(adapter: VideoSelectAdapter) {

        // The factory passes context into the constructor, which the default factory cannot do.
        // For this fragment, get returns the same instance when the view is recreated, so
        // mCategory is simply assigned again.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VideoSelectViewModel(context) as T
            }
        }).get(VideoSelectViewModel::class.java)
        // If the argument is missing, the category falls back to an empty string.
        val category = Utils.getArgumentString(this, "category", "")
        mViewModel?.mCategory = category
        mViewModel?.error?.observe(viewLifecycleOwner, Observer {
            loadFail()
            ToastUtil.setToast(context, "数据错误")
        })
        mViewModel?.items?.observe(viewLifecycleOwner, Observer {
            // This ends the pull-to-refresh animation whether the result is null or not.
            mBinding?.listView?.swipeRefreshLayout?.refreshComplete()
            if (it != null) {
                loadingOk()
                val selectFragment = parentFragment as VideoSelectFragment
                for (item in it) {
                    // This applies the parent's current selection again to each loaded list, so
                    // the item whose uid matches mSelectVideo still shows as selected after a
                    // refresh or a new page.
                    if (item.uid == selectFragment.mSelectVideo?.uid) {
                        item.isSelect = true
                    }
                }
                adapter.submitList(it)
                // An empty list shows the no-data view; a non-empty one hides any error view.
                if (ListUtils.isEmpty(it)) {
                    mBinding?.listView?.showErrorView(R.drawable.ic_no_data, "暂无数据")
                } else {
                    mBinding?.listView?.completeLoadMore(true, "没有更多")
                    mBinding?.listView?.hideErrorView()
                }
            } else {
                loadFail()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoSelectEvent) {
        // Only select events clear the flags, but every event triggers a full redraw so the rows
        // match flags changed anywhere.
        if (event.select) {
            val items = mViewModel?.items?.value
            if (items != null) {
                for (item in items) {
                    item.isSelect = false
                }
            }
        }
        mBinding?.listView?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    companion object {

        /**
         * This opens the fragment inside NomalActivity with an empty Bundle, so no "category"
         * argument is set and subscribeUi uses its empty default.
         */
        fun buildIntent(context: Context): Intent {
            return NomalActivity.buildIntent(
                context,
                VideoCategoriesSelectFragment::class.java,
                Bundle(),
                ""
            )
        }
    }
}
