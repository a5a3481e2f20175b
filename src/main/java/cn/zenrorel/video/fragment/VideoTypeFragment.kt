/*
 * Shows video entries in a two-column grid with full-width header rows, loaded through
 * VideoTypeViewModel and reloaded by pull-down. onViewCreated sets up the adapter, grid and
 * refresh handler, then calls subscribeUi to create the view model and its observers, and then
 * starts loading. The error, items and version observers drive the list state, the refresh
 * indicator and the version banner.
 */
package cn.zenrorel.video.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.service.app.AlertDialogFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.video.R
import cn.zenrorel.video.adapter.VideoHomeAdapter
import cn.zenrorel.video.databinding.FragmentVideoTypeBinding
import cn.zenrorel.video.mvvm.viewmodel.VideoTypeViewModel

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.fragment_video_type.view.*

class VideoTypeFragment : FragmentX<Any>() {

    // Assigned only in subscribeUi; until then every mViewModel?. call is skipped silently.
    var mViewModel: VideoTypeViewModel? = null
    // Set in initView; subscribeUi uses it to attach the view model and to find the banner views.
    var mBinding: FragmentVideoTypeBinding? = null


    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding =
            DataBindingUtil.inflate(inflater!!, R.layout.fragment_video_type, container, false) as FragmentVideoTypeBinding
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val videoCategoryAdapter = VideoHomeAdapter(context)
        videoCategoryAdapter.listener = object : VideoHomeAdapter.onItemClickedListener {
            override fun onClicked() {
                // Tapping any item opens an alert dialog with a fixed message; the listener
                // receives no item or position.
                AlertDialogFragment().show(this@VideoTypeFragment.fragmentManager , "" , "您需要升级付费版才能正常播放")
            }
        }
        val manager = GridLayoutManager(context, 2)
        // Headers take both columns and other rows take one, so items H, A, B, C lay out as H
        // alone, then A with B, then C.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (videoCategoryAdapter.getItemViewType(position) == VideoHomeAdapter.TYPE_HEADER) {
                    2
                } else {
                    1
                }
            }
        }
        requireView().list_view.recyclerView.layoutManager = manager
        requireView().list_view.recyclerView.adapter = videoCategoryAdapter
        requireView()
            .list_view.recyclerView.setPadding(DimenUtils.dip2px(context, 15F), 0, 0, 0)
        // A pull-down reloads the same data, and the items observer ends the refresh animation.
        requireView().list_view.swipeRefreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mViewModel?.loadData()
            }

        })
        // This must run before loadData because it creates mViewModel; if it ran later, the safe
        // call on the next line would skip the first load.
        subscribeUi(videoCategoryAdapter)
        loading()
        mViewModel?.loadData()
    }


    fun subscribeUi(adapter: VideoHomeAdapter) {
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VideoTypeViewModel(context) as T
            }
        })[VideoTypeViewModel::class.java]

        mBinding?.viewModel = mViewModel
        // An error shows the failed state and a toast but leaves the pull-to-refresh indicator
        // running.
        mViewModel?.error?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            loadFail()
            ToastUtil.setToast(context, "数据错误")
        })
        mViewModel?.items?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The refresh ends on every emission, including null, before the list state is chosen.
            requireView().list_view.swipeRefreshLayout.refreshComplete()
            if (it != null) {
                loadingOk()
                adapter.submitList(it)
                // An empty list still counts as a successful load and shows the no-data view.
                if (it.isEmpty()) {
                    requireView().list_view.showErrorView(R.drawable.ic_no_data, "暂无数据")
                } else {
                    requireView().list_view.hideErrorView()
                }
                requireView().list_view.completeLoadMore(true, "没有更多")

            } else {

                loadFail()
            }
        })
        mViewModel?.version?.observe(viewLifecycleOwner, androidx.lifecycle.Observer { it ->
            it?.let {
                // Only the exact code "video.advanced" hides the top_tip bar; any other code
                // writes its name into version_name.
                if (it.code == "video.advanced") {
                    mBinding?.root?.findViewById<LinearLayout>(R.id.top_tip)?.visibility = View.GONE
                } else {
                    mBinding?.root?.findViewById<TextView>(R.id.version_name)?.text = "当前版本: ${it.name}"
                }
            }
        })
    }

}
