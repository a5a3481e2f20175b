/*
 * Declares Retrofit endpoints for the video service, each one a suspend function that must be
 * called from a coroutine and returns its payload inside ResponseData. The list endpoints return
 * PageWrap pages of AresVideoItem, and the others return categories, a play link, recent data or
 * version info. Paths are relative and resolve against the base URL of the Retrofit instance that
 * builds this interface.
 */
package cn.zenrorel.video.model

import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.video.bean.AresVideoItem
import cn.zenrorel.video.bean.VerInfo
import cn.zenrorel.video.bean.VideoGenerateLink
import cn.zenrorel.video.bean.VideoRecently

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MediaVideoService {
    /**
     * 视频列表
     */
    @POST("proxy/v2/media/videos")
    suspend fun getVideos(@Body params: Map<String, String>): ResponseData<PageWrap<AresVideoItem>>

    /**
     * 最近播放列表
     */
    @GET("proxy/v2/media/videoRecentlyPlayList")
    suspend fun getRecentlyPlayList(): ResponseData<PageWrap<AresVideoItem>>

    /**
     * 最近更新列表
     */
    @GET("proxy/v2/media/videoRecentlyUpdateList")
    suspend fun getRecentlyUpdateList(): ResponseData<PageWrap<AresVideoItem>>

    /**
     * 获取分类
     */
    @GET("proxy/v2/media/videoCategories")
    suspend fun getVideoCategories(): ResponseData<List<String>>

    /**
     * The page is chosen by the pageIndex and pageSize query parameters, whereas getVideos sends
     * its parameters as a body map.
     */
    @GET("proxy/v2/media/videoFavoriteVideos")
    suspend fun getVideoFavoriteVideos(@Query("pageIndex") pageIndex: Long, @Query("pageSize") pageSize: Long): ResponseData<PageWrap<AresVideoItem>>

    /**
     *获取视频播放链接
     */
    @POST("proxy/v2/media/videoGenerateLink")
    suspend fun getVideoGenerateLink(@Body params: PageWrap<HashMap<String,String>>): ResponseData<VideoGenerateLink>

    @GET("proxy/v2/media/videoRecentlyList")
    suspend fun getVideoRecentlyList():ResponseData<VideoRecently>

    @GET("proxy/v2/media/videoVersionInfo")
    suspend fun getVideoVersionInfo():ResponseData<VerInfo>
}
