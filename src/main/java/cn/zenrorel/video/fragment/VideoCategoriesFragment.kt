/*
 * Shows a two-column video grid under a horizontal strip of category labels, with both fed by a
 * VideoGategoriesViewModel. onViewCreated connects the grid's adapter, pull-to-refresh and
 * load-more listeners. It then calls subscribeUi, which creates the view model and observes its
 * error, categories and items LiveData, and only after that calls loadData. Each categories
 * emission rebuilds the label strip. Tapping a label restyles every label, stores the category on
 * the view model and refreshes. A Handler nudges the strip one second after the labels are built,
 * and onDestroyView cancels that pending nudge.
 */
package cn.zenrorel.video.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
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
import cn.zenrorel.video.R
import cn.zenrorel.video.adapter.VideoHomeAdapter
import cn.zenrorel.video.databinding.FragmentVideoCategoriesBinding
import cn.zenrorel.video.mvvm.viewmodel.Error
import cn.zenrorel.video.mvvm.viewmodel.VideoGategoriesViewModel
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class VideoCategoriesFragment : FragmentX<Any>() {

    /**
     * Stays null until subscribeUi assigns it, and every use goes through ?., so calls made
     * earlier are silently skipped.
     */
    var mViewModel: VideoGategoriesViewModel? = null

    /**
     * Built with the constructing thread's looper and used only to post the one-shot strip scroll.
     */
    private val handler = Handler()
    private val hsvAutoScrollRunnable = object : Runnable {
        override fun run() {
            // Moves the strip 200 pixels right once; the runnable never reposts itself, so each
            // initCategories call gives a single nudge.
            requireView().findViewById<HorizontalScrollView>(R.id.hsv).scrollBy(200, 0)
        }

    }

    /**
     * The binding is not stored; all later view access goes through requireView().findViewById.
     */
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var binding = DataBindingUtil.inflate<FragmentVideoCategoriesBinding>(
                inflater!!,
                R.layout.fragment_video_categories,
                container,
                false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two spans, so items sit two per row.
        val layoutManager = GridLayoutManager(getContext(), 2)
        val adapter = VideoHomeAdapter(context)

        // Any item click opens an alert dialog with a fixed upgrade message instead of playing
        // anything.
        adapter.listener = (object : VideoHomeAdapter.onItemClickedListener {
            override fun onClicked() {
                AlertDialogFragment().show(fragmentManager, "", "您需要升级付费版才能正常播放")
            }

        })

        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).recyclerView.layoutManager = layoutManager
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).recyclerView.adapter = adapter

        //下拉刷新
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).swipeRefreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            // Refresh completion is signalled by the items observer, which calls refreshComplete
            // on every emission.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                //下拉刷新
                this@VideoCategoriesFragment.mViewModel?.refresh()
            }
        })

        //上拉加载监听
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).setLoadMoreListener(object : CompoundedLoadRecyclerView.OnLoadMoreListener {
            override fun loadMore() {
                this@VideoCategoriesFragment.mViewModel?.loadMore()
            }
        })

        // This call must come before loadData, because subscribeUi is what assigns mViewModel;
        // otherwise loadData would hit null and do nothing.
        subscribeUi(adapter)
        loading()

        this@VideoCategoriesFragment.mViewModel?.loadData()

    }

    fun subscribeUi(adapter: VideoHomeAdapter) {
        // The custom factory passes the context to the constructor. It is only invoked when no
        // instance already exists for this fragment.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VideoGategoriesViewModel(context) as T
            }
        }).get(VideoGategoriesViewModel::class.java)

        // The Error value is ignored. Any error marks the load as failed, closes the progress
        // dialog opened by a label tap and shows a toast.
        mViewModel?.error?.observe(viewLifecycleOwner, Observer<Error> {
            loadFail()
            dismissProgressDialog()
            ToastUtil.setToast(context, "数据错误")
        })
        // A null category list is ignored, so existing labels stay as they are.
        mViewModel?.categories?.observe(viewLifecycleOwner, Observer<List<String>> {
            it?.run {
                initCategories(it)
            }
        })

        // Every emission ends the pull-refresh and dismisses the progress dialog, whether the list
        // is null or not.
        mViewModel?.items?.observe(viewLifecycleOwner, Observer<List<Any>?> {
            val list = it
            requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).swipeRefreshLayout.refreshComplete()
            dismissProgressDialog()
            if (list != null) {
                loadingOk()
                adapter.submitList(list)
                // An empty list still counts as a successful load; only the empty-state view is
                // shown.
                if (list.isEmpty()) {
                    requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).showErrorView(R.drawable.ic_no_data, "暂无数据")
                } else {
                    requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).hideErrorView()
                }
                // This runs after every non-null emission, ending load-more with a fixed text
                // whatever the list size.
                requireView().findViewById<CompoundedLoadRecyclerView>(R.id.list_view).completeLoadMore(true, "没有更多")
            } else {
                // A null list is treated as a failed load.
                loadFail()
            }

        })
    }


    fun initCategories(items: List<String>) {
        // Old labels are cleared first so that repeated emissions do not duplicate the strip.
        requireView().findViewById<LinearLayout>(R.id.categories).removeAllViews()
        items.forEachIndexed { _, s ->
            val labelTv = TextView(context)
            labelTv.text = s
            labelTv.textSize = 12f
            labelTv.setPadding(
                    DimenUtils.dip2px(context, 7f),
                    DimenUtils.dip2px(context, 5f),
                    DimenUtils.dip2px(context, 7f),
                    DimenUtils.dip2px(context, 5f)
            )
            labelTv.setTextColor(resources.getColor(R.color.main_text_color))
            labelTv.setBackgroundResource(R.drawable.bg_gray_gradient_left)
            labelTv.setOnClickListener {
                //刷新第N个标签回来背景
                val childCount = requireView().findViewById<LinearLayout>(R.id.categories).childCount - 1
                for (i in 0..childCount) {
                    (requireView().findViewById<LinearLayout>(R.id.categories).getChildAt(i) as TextView).run {
                        setTextColor(this@VideoCategoriesFragment.resources.getColor(R.color.main_text_color))
                        setBackgroundResource(R.drawable.bg_gray_gradient_left)
                    }
                }
                //选中当前标签
                selectLabel(labelTv)
                // The tapped text is stored before refresh is called; the progress dialog shown
                // next is closed by the items or error observer.
                this@VideoCategoriesFragment.mViewModel?.mCategory=s
                //显示加载框
                showProgressDialog()
                this@VideoCategoriesFragment.mViewModel?.refresh()
            }
            // Only the label with exactly this text starts highlighted, and this is visual only,
            // since mCategory is not set here. If no label matches, none is highlighted.
            if (TextUtils.equals(s, "品牌专区")) selectLabel(labelTv)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Every label, including the first, gets an 8dp left margin.
            layoutParams.leftMargin = DimenUtils.dip2px(context, 8f)
            requireView().findViewById<LinearLayout>(R.id.categories).addView(labelTv, layoutParams)
        }
        // Each call posts another scroll without removing pending ones, so two quick emissions can
        // nudge the strip twice.
        handler.postDelayed(hsvAutoScrollRunnable, 1000)
    }

    /**
     * This is the highlight style; the reset loop in the click handler restores the other labels
     * before it is applied.
     */
    fun selectLabel(view: TextView) {
        view.setTextColor(resources.getColor(R.color.main_blue))
        view.setBackgroundResource(R.drawable.bg_blue_light_radius_2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending scroll so it cannot run after the view is destroyed.
        handler.removeCallbacks(hsvAutoScrollRunnable)
    }
}
