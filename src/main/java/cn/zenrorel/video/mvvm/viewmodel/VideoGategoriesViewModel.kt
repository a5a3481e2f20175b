/*
 * Loads the video categories and a paged list of videos for one category into LiveData. loadData()
 * fetches the categories, picks the category, then requests page 1. refresh() and loadMore() reuse
 * mCategory and the shared pageIndex, and loadData(category, index) appends each later page to
 * items.
 */
package cn.zenrorel.video.mvvm.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.video.mvvm.data.VideoRecentlyListRepository

/**
 * video categories view model
 * @parmas mContext 上下文
 */
class VideoGategoriesViewModel(val mContext: Context) : BaseViewModel() {

    val mRepository by lazy {
        VideoRecentlyListRepository(mContext)
    }

    val categories = MutableLiveData<List<String>>()
    val items = MutableLiveData<List<Any>?>()

    var pageIndex: Long = 1
    var mCategory: String = ""

    fun loadData() = launchUI {
        pageIndex = 1
        val list = loadCategories()
        if (!ListUtils.isEmpty(list)) {
            // If no category matches this name, mCategory keeps its previous value, which is empty
            // on the first load.
            list.forEachIndexed { _, category ->
                if (TextUtils.equals(category, "品牌专区")){
                    mCategory = category
                }
            }
        }
        loadData(mCategory, pageIndex)
    }

    fun refresh() = launchUI {
        pageIndex = 1
        loadData(mCategory, pageIndex)
    }

    fun loadMore() {
        pageIndex += 1
        loadData(mCategory, pageIndex)
    }

    suspend fun loadCategories(): List<String> {
       val data =  mRepository.getVideoCategories()
        if (data?.data != null) {
            categories.value = data.data
        }
        return data.data
    }

    fun loadData(category: String, index: Long) = launchUI {
        // Page 1 starts a new list. Any later page appends to the list already in items, so page 3
        // follows pages 1 and 2. If items holds null, null is posted again.
        val list = if (index == 1L) ArrayList<Any>() else items.value as MutableList<Any>?
        val data = mRepository.getVideos(
            "", category
            , index
        )
        if (data?.data != null && list != null) {
            list.addAll(data.data.items)
        }
        items.value = list

    }

}
