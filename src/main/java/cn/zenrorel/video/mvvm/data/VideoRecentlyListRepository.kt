/*
 * Wraps each MediaVideoService call in request so it runs on the IO dispatcher, building request
 * bodies where the service needs them. The service is created on first use through Creator's
 * token-aware factory. The companion keeps one shared repository that callers reach through
 * getInstance.
 */
package cn.zenrorel.video.mvvm.data

import android.content.Context
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator
import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.bean.VerInfo
import cn.zenrorel.video.bean.VideoGenerateLink
import cn.zenrorel.video.bean.VideoRecently
import cn.zenrorel.video.model.MediaVideoService

class VideoRecentlyListRepository(val mContext: Context) : BaseRepository() {

    /**
     * Built on first access, so no service exists until a request method runs; Kotlin's lazy is
     * synchronized by default, so it is created once.
     */
    val mVideoService : MediaVideoService by lazy {
        Creator.getInstance(mContext)
            .createSyncWithToken(MediaVideoService::class.java)
    }

    suspend fun getRecentlyPlayList(): ResponseData<PageWrap<AresVideoItem>> {
        return  request {
            mVideoService.getRecentlyPlayList()
        }
    }

    suspend fun getRecentlyUpdateList(): ResponseData<PageWrap<AresVideoItem>> {
        return request {
            mVideoService.getRecentlyUpdateList()
        }
    }

    suspend fun getVideoFavoriteVideos(index: Long, size: Long): ResponseData<PageWrap<AresVideoItem>> {
        return request {
            mVideoService.getVideoFavoriteVideos(index, size)
        }
    }

    suspend fun getVideoCategories(): ResponseData<List<String>> {
        return request {
            mVideoService.getVideoCategories()
        }
    }

    suspend fun getVideoRecentlyList(): ResponseData<VideoRecently> {
        return request {
            mVideoService.getVideoRecentlyList()
        }
    }

    suspend fun getVideoVersionInfo(): ResponseData<VerInfo> {
        return request {
            mVideoService.getVideoVersionInfo()
        }
    }

    suspend fun getVideos(name: String?, category: String, index: Long): ResponseData<PageWrap<AresVideoItem>> {
        return request {
            // Query parameters go to the service as one string map.
            val map = HashMap<String, String>()
            // A null name still sends the name key, so the map always holds four entries.
            map["name"] = name ?: ""
            map["category"] = category
            map["pageIndex"] = index.toString()
            // Page size is fixed at ten, and index is sent as its decimal text, so 3 becomes "3".
            map["pageSize"] = "10"
            mVideoService.getVideos(map)
        }
    }

    suspend fun getVideoGenerateLink(videoUid: String, sourceType: String): ResponseData<VideoGenerateLink> {
        return request {
            // The link request body is a PageWrap whose items list holds a single map with
            // videoUid and sourceType.
            val videos = PageWrap<HashMap<String, String>>()
            // Items is set to a new list before add is called on it.
            videos.items = mutableListOf()
            HashMap<String, String>().let {
                it["videoUid"] = videoUid
                it["sourceType"] = sourceType
                videos.items.add(it)
            }
            mVideoService.getVideoGenerateLink(videos)
        }
    }


    companion object {
        var instance: VideoRecentlyListRepository? = null

        /**
         * Creates the repository on the first call and returns that same instance afterwards,
         * ignoring the context passed to later calls.
         */
        fun getInstance(context: Context): VideoRecentlyListRepository? {
            if(instance == null){
                instance = VideoRecentlyListRepository(context)
            }
            return instance
        }
    }
}
