/*
 * Declares Retrofit endpoints for the activity feature, each returning an RxJava Observable. They
 * cover publishing a post, reading entry status and a share link by user type, and fetching app
 * storage configuration.
 */
package cn.zenrorel.community.mvp.model;

import cn.zenrorel.service.OSSConfig;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.SatisfiedShareLink;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityService {

    /**
     * Returns the bare Post rather than a ResponseData wrapper, so callers get no status envelope.
     */
    @POST("core/v3/posts/activity/simple")
    Observable<Post> publish(@Body Post post);

    /**
     * 入口信息
     * @param userType
     * @return
     */
    @GET("core/v3/posts/activity/enter_stat")
    Observable<ResponseData<Integer>> enterStat(@Query("type") String userType);

    /**
     * 分享链接
     * @param userType
     * @return
     */
    @GET("core/v3/posts/activity/link")
    Observable<ResponseData<SatisfiedShareLink>> share(@Query("type") String userType);


    /**
     * Points at a general app config path outside the activity routes.
     */
    @GET("core/v2/app/config")
    Observable<ResponseData<OSSConfig>> getOSSConfig();
}
