/*
 * Declares Retrofit endpoints for users: profile and counter lookups, follow and follower lists, a
 * medal list, an author's posts page by page, and checking, adding and removing a follow. The v2
 * and v3 paths return ResponseData wrappers, while the unversioned core/users paths return the
 * bare type, so callers must unwrap each one according to its declared return type.
 */
package cn.zenrorel.service.mvp.model.core;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.UserMessage;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medal.Medal;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    @GET("core/v2/users/{id}/full")
    Observable<ResponseData<User>> getUserFull(@Path("id") long id);

    @GET("core/users/{id}")
    Observable<User> getUsers(@Path("id") long id);

    @GET("core/users/{id}/follows")
    Observable<List<User>> getFollows(@Path("id") long id);

    @GET("core/users/{id}/followers")
    Observable<List<User>> getFollowers(@Path("id") long id);

    @GET("core/users/{id}/counter")
    Observable<UserMessage.UserCounter> getCounter(@Path("id") long id);

    @POST("core/v3/users/getMedalList")
    Observable<ResponseData<PageWrap<Medal>>> getMedalList(@Body Map param);

    /**
     * The page size is fixed at 10 in the path string, and Retrofit appends index after it, so
     * author 7, page 2 requests core/v2/posts/author/7?size=10&index=2.
     */
    @GET("core/v2/posts/author/{id}?size=10")
    Observable<ResponseData<PageWrap<PostV2>>> getPostByUser(
            @Path("id") long id,
            @Query("index") int index
    );

    /**
     * The ~ segment is literal text in the path; only the id is substituted.
     */
    @GET("core/users/~/follows/{id}")
    Observable<Boolean> isFollow(
            @Path("id") long id
    );

    @POST("core/users/~/follows")
    Observable<Object> postFollow(
            @Body Map<String, String> param
    );

    /**
     * docId fills the {id} segment.
     */
    @DELETE("core/users/~/follows/{id}")
    Observable<Object> deleteFollow(@Path("id") long docId);
}
