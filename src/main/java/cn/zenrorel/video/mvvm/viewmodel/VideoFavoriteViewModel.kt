/*
 * Loads favorite videos page by page into items, 20 per call. refresh restarts at page 1, and
 * loadMore moves to the next page; both go through loadData.
 */
package cn.zenrorel.video.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.video.mvvm.data.VideoRecentlyListRepository
import kotlinx.coroutines.Job

class VideoFavoriteViewModel(val mContext: Context) : BaseViewModel() {
    val mRepository:VideoRecentlyListRepository by lazy {
        VideoRecentlyListRepository(mContext)
    }

    val  items = MutableLiveData<List<Any>>()

    fun refresh() {
        pageIndex = 1
        loadData(pageIndex)
    }

    /**
     * 第一页从1开始
     */
    var pageIndex = 1L

    fun loadMore() {
        // The page number advances before loading and stays advanced even if the load fails.
        pageIndex++
        loadData(pageIndex)
    }

    fun loadData(index: Long): Job = this.launchUI {
        val rData = mRepository.getVideoFavoriteVideos(index, 20)
        val tmp = ArrayList<Any>()
        if (rData != null) {
            val objData = rData.data
            if (objData != null) {
                tmp.addAll((objData as PageWrap).items)
            }
        }
        // Replaces items with only this page, so a null response or null data yields an empty
        // list.
        items.value = tmp
    }
}
