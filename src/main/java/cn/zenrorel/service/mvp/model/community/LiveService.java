/*
 * Declares the Retrofit endpoints for a live channel: its details by channel id, and one page of
 * its comments, both returned as RxJava Observables of ResponseData.
 */
package cn.zenrorel.service.mvp.model.community;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.LiveSource;
import cn.zenrorel.service.bean.community.VideoComment;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveService {
    @GET("core/v1/live/channel/{channelId}")
    Observable<ResponseData<LiveSource>> getChannelDetail(@Path("channelId") int channelId);

    /**
     * channelId fills the path and pageIndex goes in the query string, so channel 5, page 1
     * requests core/v1/live/comments/5?pageIndex=1.
     */
    @GET("core/v1/live/comments/{channelId}")
    Observable<ResponseData<PageWrap<VideoComment>>> getComments(@Path("channelId") int channelId, @Query("pageIndex") int index);
}
