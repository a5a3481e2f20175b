/*
 * Holds the LiveData for a video picker screen: a category list and version info loaded together,
 * a paged video list for the current category, and on-demand play-link generation. Paging state
 * lives in mCategory and pageIndex, which callers set before refresh or loadMore.
 */
package cn.zenrorel.video.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.bean.VerInfo
import cn.zenrorel.video.bean.VideoGenerateLink
import cn.zenrorel.video.mvvm.data.VideoRecentlyListRepository

class VideoSelectViewModel(val mContext: Context) : BaseViewModel() {

    val mRepository by lazy { VideoRecentlyListRepository(mContext) }

    val categories = MutableLiveData<List<String>>()
    val items = MutableLiveData<MutableList<AresVideoItem>>()
    val versionInfo = MutableLiveData<VerInfo>()

    var mCategory = ""
    var pageIndex = 1L

    /**
     * 获取分类
     *
     * @return Job
     */
    fun loadCategories() = launchUI {
        // Categories are only overwritten when the response carries data; version info is still
        // requested afterwards either way.
        mRepository.getVideoCategories()?.let { res ->
            if (res.data != null) {
                categories.value = res.data
            }
        }
        mRepository.getVideoVersionInfo()?.let {
            if (it.data != null) {
                versionInfo.value = it.data
            }
        }
    }

    /**
     * 刷新
     *
     * @return Job
     */
    fun refresh() = launchUI {
        // Page 1 tells loadData to start a new list instead of appending.
        pageIndex = 1
        loadData(mCategory, pageIndex)
    }

    /**
     * 加载更多
     *
     */
    fun loadMore() {
        // The page advances even if the request later returns nothing, so the next call asks for
        // the page after it.
        pageIndex += 1
        loadData(mCategory, pageIndex)
    }

    /**
     * 获取数据
     *
     * @param category String
     * @param index Long
     * @return Job
     */
    fun loadData(category: String, index: Long) = launchUI {
        // Later pages append into the list object already held by items, e.g. 20 items plus 10
        // fetched gives 30; if items has no value yet, nothing is added and items stays null.
        val oldItems = if (index == 1L) ArrayList() else items.value
        mRepository.getVideos("", category, index)?.let { res ->
            if (res.data != null) {
                oldItems?.addAll(res.data.items)
            }
        }
        // Assigned even when the request fails, so observers are notified with the unchanged list.
        items.value = oldItems
    }

    /**
     * 获取生成播放链接
     *
     * @param item AresVideoItem
     * @param callBack Function1<VideoGenerateLink, Unit>
     * @return Job
     */
    fun getVideoGenerateLink(item: AresVideoItem, callBack: (VideoGenerateLink) -> Unit) =
        launchUI(1) {
            val uid = item.uid
            val source = item.sourceType
            mRepository.getVideoGenerateLink(uid, source)?.let {
                if (it.data != null) {
                    callBack.invoke(it.data)
                }
            }
        }
}
