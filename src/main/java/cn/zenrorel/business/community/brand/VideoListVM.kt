/*
 * getListData returns null on every call, so this view model fetches no page of videos itself.
 */
package cn.zenrorel.business.community.brand

import android.app.Application

import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.community.bean.VideoItem

/**
 * 品牌专区视频列表VM
 */
class VideoListVM(application: Application) : BaseListVM<VideoItem>(application) {
    override suspend fun getListData(): CommonPagingBean<VideoItem>? {
        return null
    }
}
