/*
 * Declares the Retrofit endpoints for satisfied cases: publishing, paged listing, banners,
 * tagging, entry status, check info, share link and the user's own cases. Each call returns an
 * RxJava Observable, most of them wrapped in ResponseData.
 */
package cn.zenrorel.community.mvp.model;

import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.SatisfiedCheckInfo;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**满意案例网络请求类*/
public interface SatisfiedService {

    /**
     * Like the activity publish call, this returns a bare Post with no ResponseData wrapper.
     */
    @POST("core/v3/posts/year-case/simple")
    Observable<Post> publish(@Body Post post);

    /**
     * Here index and size are Strings, while myList takes ints; orderType selects the sort order.
     */
    @GET("core/v3/posts/year-case")
    Observable<ResponseData<PageWrap<PostV2>>> satisfiedList(@Query("index") String index, @Query("size") String size, @Query("orderType") int orderType);

    /**
     * Returns a plain list of Note, so there is no status envelope to check.
     */
    @GET("core/banner")
    Observable<List<Note>> banner(@Query("spotType") String spotType);

    /**
     * postId fills the URL path and action goes in the query string; the response carries the
     * updated post.
     */
    @POST("core/v3/posts/year-case/tag/{postId}")
    Observable<ResponseData<PostV2>> tag(@Path("postId") long postId, @Query("action") String action);

    /**
     * 入口信息
     * @return
     */
    @GET("core/v3/posts/year-case/enter_stat")
    Observable<ResponseData<Integer>> enterStat();

    @GET("core/v3/posts/year-case/check_info")
    Observable<ResponseData<SatisfiedCheckInfo>> checkInfo();

    /**
     * Returns a Boolean inside ResponseData, read from its data payload.
     */
    @GET("core/v3/posts/year-case/check_tag")
    Observable<ResponseData<Boolean>> checkTag();


    /**
     * 分享链接
     * @return
     */
    @GET("core/v3/posts/year-case/link")
    Observable<ResponseData<SatisfiedShareLink>> share();

    /**
     * 我的案例
     * @return
     */
    @GET("core/v3/posts/self/year-case")
    Observable<ResponseData<PageWrap<PostV2>>> myList(@Query("index") int index, @Query("size") int size);
}
