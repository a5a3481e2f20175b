/*
 * Lists brand-zone videos in the activity reached by the route that BrandZoneVideoFragment opens,
 * titled from the name extra. A tap first rejects an empty URL, then checks the video's view
 * permission. Granted videos log a click event and are dispatched by mediaSourceType to in-app
 * playback or to FragmentHelpXiaoe. Denied videos show a tip panel, which the confirm button
 * hides.
 */
package cn.zenrorel.business.community.brand

import cn.zenrorel.business.R
import cn.zenrorel.business.base.IntentDataListAct
import cn.zenrorel.business.community.bean.ResourcePermission
import cn.zenrorel.business.community.bean.VideoItem
import cn.zenrorel.business.databinding.BaseListActBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.service.fragment.FragmentHelpWorkflow
import cn.zenrorel.service.fragment.FragmentHelpXiaoe
import cn.zenrorel.service.util.EventBuilder

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.act_community_brand_video_list.*

/**
 * 品牌专区视频列表
 */
@Route(path = "/communityV2/video/list")
class VideoListAct : IntentDataListAct<BaseListActBinding, VideoItem>() {
    override fun getLayoutId() = R.layout.act_community_brand_video_list

    override fun getItemLayoutId() = R.layout.item_brand_video

    override var headerOffset = 8

    override var footerOffset = 8


    override fun initView() {
        super.initView()
        setToolbarTitle(intent?.getStringExtra("name"))
        mAdapter.setOnItemClickListener { _, _, position ->
            playVideo(mAdapter.getItem(position))
        }
        tvTipConfirm.setOnClickListener {
            dismissResourcePermissionDeniedTips()
        }
    }

    override fun convertItem(holder: BaseViewHolder, item: VideoItem) {
        holder.loadBackground(R.id.ivCover, item.cover?.url)
            .setText(R.id.tvDesc, item.desc)
    }

    //检查资源访问权限
    private fun checkResourcePermission(
        permission: ResourcePermission,
        doIfPermissionGranted: () -> Unit
    ) {
        // Only canView decides; noViewRightTip, which may be null, fills the tip text when access
        // is denied.
        if (permission.canView) {
            doIfPermissionGranted()
        } else {
            showResourcePermissionDeniedTips(permission.noViewRightTip)
        }
    }

    //显示资源权限无法查看的提示
    private fun showResourcePermissionDeniedTips(tips: String?) {
        tvContent.text = tips
        // The panel stays visible until tvTipConfirm is tapped; a later denied tap only replaces
        // its text.
        clPermissionDenied.setViewVisible(true)
    }

    //隐藏资源权限无法查看的提示
    private fun dismissResourcePermissionDeniedTips() {
        clPermissionDenied.setViewVisible(false)
    }

    private fun playVideo(video: VideoItem) {
        // Checked before the permission check, so an empty URL never logs a click event.
        if (video.url.isNullOrEmpty()) {
            ToastUtils.showShort("非法的视频链接")
            return
        }
        // The VideoItem itself is passed as the ResourcePermission, so the video's own canView
        // gates both the event and the playback.
        checkResourcePermission(video) {
            //视频点击埋点
            EventBuilder("BrandviedoClick")
                .put("viedoID", video.url)
                .put("viedo_name", video.title)
                .postEvent()
            // Only these two exact type strings are handled; any other value, including null, just
            // shows a toast after the event has already been logged.
            when (video.mediaSourceType) {
                "userUpload" -> doPlayVideo(video)
                "xiaoETech" -> jump2XiaoE(video.url)
                else -> ToastUtils.showShort("非法的视频类型")
            }
        }
    }

    //播放视频
    private fun doPlayVideo(video: VideoItem) {
        FragmentHelpWorkflow.startVideoPlayFragment(
            video.title,
            video.url,
            video.cover?.url,
            false
        )
    }

    private fun jump2XiaoE(videoUrl: String) {
        FragmentHelpXiaoe.jump2XiaoEProxy(videoUrl)
    }
}
