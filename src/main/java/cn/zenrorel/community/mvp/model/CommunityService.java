/*
 * Declares Retrofit endpoints for community features as RxJava Observables. They cover medals,
 * followed posts with paging, grant information, and recommended users to follow. Several POST
 * bodies are untyped Maps, so callers must build the right keys themselves.
 */
package cn.zenrorel.community.mvp.model;

import cn.zenrorel.service.AuthorityBean;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.medal.MedalRequestParam;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CommunityService {

    @POST("core/v3/users/getMedals")
    Observable<ResponseData<PageWrap<Medal>>> getMedals(@Body MedalRequestParam params);

    /**
     * The raw ResponseData type means only the status fields are read and no payload is expected.
     */
    @POST("core/v3/users/closeMedalPopOut")
    Observable<ResponseData> closeMedalPopOut(@Body Map params);

    /**
     * index and size page the results, for example index 1 and size 20 for a first page, assuming
     * one-based paging.
     */
    @GET("core/v3/posts/followed")
    Observable<ResponseData<PageWrap<PostV2>>> getFollowedPosts(@Query("userId")long userId, @Query("index") long index, @Query("size") long size);

    @POST("core/v1/grant/getXiaoeTech")
    Observable<ResponseData<AuthorityBean>> getXiaoeTech();

    /**
     * Sends the update as an untyped Map and returns the resulting grant data.
     */
    @POST("core/v1/grant/update")
    Observable<ResponseData<AuthorityBean>> update(@Body Map params);

    /**
     * 获取推荐关注用户列表
     * @return
     */
    @POST("core/v3/users/follow/recommend")
    Observable<ResponseData<PageWrap<User>>> getFollowRecommends();
}
