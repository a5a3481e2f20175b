/*
 * Shows videos in category tabs, lets the user pick one, and returns a generated link for it to
 * the calling activity. onViewCreated builds the view model and a pager with one
 * VideoCategoriesSelectFragment per category title. It then observes categories, version info and
 * errors, and starts loading with loadCategories. The selection arrives through EventBus as
 * VideoSelectEvent, which is received from onCreate until onDestroy, and is kept in mSelectVideo.
 * Tapping the right action-bar view asks for a generated link; when items come back, the first one
 * is packed into a RESULT_OK intent and the activity finishes.
 */
package cn.zenrorel.video.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.util.ViewUtils
import cn.zenrorel.video.R
import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.databinding.FragmentVideoSelectBinding
import cn.zenrorel.video.event.VideoSelectEvent
import cn.zenrorel.video.mvvm.viewmodel.VideoSelectViewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/video/VideoSelectFragment")
class VideoSelectFragment : FragmentX<Any>() {

    /**
     * Only onEvent writes this, and only when event.select is true, so an event with select false
     * leaves the previous value in place.
     */
    var mSelectVideo: AresVideoItem? = null
    var mViewModel: VideoSelectViewModel? = null

    override fun addActionBarLeftView(): View {
        val imageView = ImageView(context)
        imageView.setBackgroundResource(R.drawable.ic_back_black)
        return imageView
    }

    override fun addActionBarCenterView(): View {
        val view = TextView(context)
        view.text = "选择视频"
        view.textSize = 16f
        view.setTextColor(resources.getColor(R.color.main_text_color))
        return view
    }

    override fun addActionNoCareRightView(): View {
        val view = TextView(context)
        view.text = "确认发送"
        view.textSize = 14f
        view.setTextColor(resources.getColor(R.color.main_blue))
        return view
    }

    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        activity?.finish()
    }

    /**
     * The selection is checked before the progress dialog is shown, because the dialog is closed
     * only by the view-model callback or by a type 1 error.
     */
    override fun onActionBarNoCareRightClick() {
        super.onActionBarRightClick()
        if (mSelectVideo == null) {
            // 请选择视频
            ToastUtil.setToast(context, "请选择视频")
            return
        }
        // 已经选择了视频
        // 去请求 videoGenerateLink

        showProgressDialog()

        // The callback closes the dialog first, so every reply closes it. It then refreshes the
        // quota labels from verInfo. It finishes the screen only when items is not empty; an empty
        // list leaves the picker open with updated counts.
        mViewModel?.getVideoGenerateLink(mSelectVideo!!){
            dismissProgressDialog()
            if (it?.verInfo != null){
                mBinding?.root?.findViewById<TextView>(R.id.max_count)?.text = it.verInfo?.maxSendCount.toString()
                mBinding?.root?.findViewById<TextView>(R.id.send_count)?.text = it.verInfo?.remainSendCount.toString()
                mBinding?.root?.findViewById<TextView>(R.id.version)?.text = "医患沟通视频${it.verInfo?.name}"
            }
            if (!ListUtils.isEmpty(it?.items)) {
                // 将选中的视频链接返回给调用方
                val data = Intent()
                data.putExtra("name", mSelectVideo?.name)
                data.putExtra("coverImgUrl", mSelectVideo?.coverImgUrl)
                // Only the first returned item is used: videoUid, url and sourceType come from the
                // response, while name and cover come from the local selection.
                data.putExtra("videoUid", it?.items!![0].videoUid)
                data.putExtra("url", it.items!![0].url)
                data.putExtra("sourceType", it.items!![0].sourceType)
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, rather than with the view, keeps selection events arriving for as long
        // as the fragment exists; onDestroy removes it again.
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
        // attachToRoot is false because the framework attaches the returned root itself.
        mBinding = DataBindingUtil.inflate(
            inflater!!,
            R.layout.fragment_video_select,
            container,
            false
        )
        return mBinding?.root!!
    }

    var mBinding: FragmentVideoSelectBinding? = null
    val mTitles = ArrayList<String>()
    /**
     * Set from versionInfo: true for code "video.advanced" or when remainSendCount is above zero.
     * For example, remainSendCount 0 with another code gives false.
     */
    var mCanSendVideo: Boolean? = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()
        invisibleTopLine()

        // A custom factory is needed because VideoSelectViewModel takes a context, which
        // NewInstanceFactory cannot supply on its own.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory(){
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VideoSelectViewModel(context) as T
            }
        }).get(VideoSelectViewModel::class.java)

        // Pages read mTitles, which the categories observer fills. Each page gets its title as the
        // "category" argument. FragmentPagerAdapter keeps the fragments it has created, so getItem
        // runs only for positions not yet made.
        mBinding?.viewPager?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val videoCategoriesSelectFragment = VideoCategoriesSelectFragment()
                val bundle = Bundle()
                bundle.putString("category",mTitles[position])
                videoCategoriesSelectFragment.arguments = bundle
                return videoCategoriesSelectFragment
            }

            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTitles[position]
            }
        }
        mBinding?.tabLayout?.setTabMode(TabLayout.MODE_SCROLLABLE)
        // setupWithViewPager builds the tabs from getPageTitle and rebuilds them when the adapter
        // reports a change.
        mBinding?.tabLayout?.setupWithViewPager(requireView().findViewById(R.id.view_pager))
        ViewUtils.reflexTabLayout(requireView().findViewById<TabLayout>(R.id.tab_layout))

        mViewModel?.categories?.observe(viewLifecycleOwner, Observer {
            if (it != null){
                // 数据ok
                loadingOk()
                // addAll appends, so a second non-null emission adds to the existing titles:
                // ["A","B"] emitted twice gives four tabs.
                mTitles.addAll(it)
                mBinding?.viewPager?.adapter?.notifyDataSetChanged()
            }else{
                // 失败的时候
                loadFail()
            }
        })

        mViewModel?.versionInfo?.observe(viewLifecycleOwner, Observer {
            if (it != null){
                // The "video.advanced" code hides the bottom tip and does not fill the quota
                // labels.
                if (it.code == "video.advanced") {
                    mCanSendVideo = true
                    mBinding?.root?.findViewById<LinearLayout>(R.id.buttom_tip)?.visibility = View.GONE
                }else{
                    if (it.remainSendCount > 0 ){
                        mCanSendVideo = true
                    }else{
                        mCanSendVideo = false
                    }
                    mBinding?.root?.findViewById<TextView>(R.id.max_count)?.text = it.maxSendCount.toString()
                    mBinding?.root?.findViewById<TextView>(R.id.send_count)?.text = it.remainSendCount.toString()
                    mBinding?.root?.findViewById<TextView>(R.id.version)?.text = "医患沟通视频${it.name}"
                }

            }
        })

        mViewModel?.error?.observe(viewLifecycleOwner, Observer {
            // Type 1 only closes the progress dialog. Any other type, or a null value, switches
            // the page to its failure state.
            when(it?.type){
                1 -> {
                    dismissProgressDialog()
                }
                else -> {
                    loadFail()
                }
            }
        })
        // The loading state is shown before the request, so the categories observer can replace it
        // with loadingOk or loadFail.
        loading()
        mViewModel?.loadCategories()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : VideoSelectEvent){
        if (event.select){
            mSelectVideo = event.item
        }
    }

}
