/*
 * Declares Retrofit endpoints for posts: a GET fetches one post by the id placed in the path, and
 * a POST sends a map as the request body to get an activity count.
 */
package cn.zenrorel.service.mvp.model.community;

import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.ActivityCount;
import cn.zenrorel.service.bean.community.PostV2;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PostSerivce {
  @GET("core/v2/posts/{id}")
  Observable<ResponseData<PostV2>> getPostDetail(@Path("id") long id);
  @POST("core/v3/posts/activity/count")
  Observable<ResponseData<ActivityCount>> getActivityCount(@Body HashMap map);
}
