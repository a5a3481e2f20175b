/*
 * Builds one flat list for a video home screen, where each non-empty group is preceded by its
 * title string, so observers of items receive a mix of strings and entries.
 */
package cn.zenrorel.video.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.video.bean.VerInfo
import cn.zenrorel.video.mvvm.data.VideoRecentlyListRepository

class VideoTypeViewModel(val mContext: Context) : BaseViewModel() {

    val mRepository by lazy { VideoRecentlyListRepository(mContext) }

    val items = MutableLiveData<List<Any>>()
    val version = MutableLiveData<VerInfo>()

    /**
     * 获取数据
     *
     * @return Job
     */
    fun loadData() = launchUI {
        val data = ArrayList<Any>()
        mRepository.getVideoRecentlyList()?.let { res ->
            if (res.data != null) {
                // Version info is published whenever data arrives, even if both groups are empty.
                version.value = res.data.verInfo
                if (!ListUtils.isEmpty(res.data.playings)) {
                    data.add("经常播放")
                    data.addAll(res.data.playings!!)
                }
                if (!ListUtils.isEmpty(res.data.updates)) {
                    data.add("最新上线")
                    data.addAll(res.data.updates!!)
                }
            }
        }
        // A failed request or missing data still posts an empty list.
        items.value = data
    }

}
