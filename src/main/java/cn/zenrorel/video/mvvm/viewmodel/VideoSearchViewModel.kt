/*
 * Runs a paged video search for the text held in mSearchString and posts the accumulated results
 * to items. refresh() resets pageIndex to 1 and loadMore() advances it, and both pass the current
 * search text to loadData(search, index).
 */
package cn.zenrorel.video.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.video.mvvm.data.VideoRecentlyListRepository

/**
 * video search  view model
 * @parmas mContext 上下文
 */
class VideoSearchViewModel(val mContext: Context) : BaseViewModel() {

    val mRepository by lazy {
        VideoRecentlyListRepository(mContext)
    }

    val mSearchString = MutableLiveData<String>()
    val items = MutableLiveData<List<Any>?>()

    var pageIndex: Long = 1

    fun refresh() = launchUI {
        pageIndex = 1
        loadData(mSearchString.value, pageIndex)
    }

    fun loadMore() {
        pageIndex += 1
        loadData(mSearchString.value, pageIndex)
    }

    fun loadData(search: String?, index: Long) = launchUI {
        // Page 1 replaces the results with a fresh list. Later pages append to the list instance
        // already in items, which is then posted again.
        val list = if (index == 1L) ArrayList<Any>() else items.value as MutableList<Any>?
        val data = mRepository.getVideos(
            search
            , ""
            , index
        )
        if (data?.data != null && list != null) {
            list.addAll(data.data.items)
        }
        items.value = list

    }

}
