/*
 * Retrofit declaration of the medal endpoints. getMedal sends its arguments as query parameters on
 * a POST and returns a raw ResponseData with no type argument, so callers must cast the payload
 * themselves.
 */
package cn.zenrorel.eky.mvp.model.medal;

import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.medal.Medal;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MedalService {

    /***
     * 获取勋章
     * @param userId
     * @param type
     * @return
     */
    @POST("core/v3/users/getMedal")
    Observable<ResponseData> getMedal(@Query("userId") long userId, @Query("type") String type);

    /**
     * The raw HashMap is serialized as the JSON body, so whatever keys it holds become the body
     * fields.
     */
    @POST("core/v3/users/getMedalList")
    Observable<ResponseData<PageWrap<Medal>>> getMedalList(@Body HashMap userId);
}
