package cn.zenrorel.business.community.brand

import cn.zenrorel.business.community.bean.VideoItem

/**
 * 视频容器，用于处理视频播放
 */
interface VideoContainer {

    /**
     * 视频播放
     */
    fun playVideo(video: VideoItem)

}
