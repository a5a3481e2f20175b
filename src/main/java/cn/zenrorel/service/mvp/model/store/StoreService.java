/*
 * Declares one POST endpoint that sends a map of string parameters as the body to send coupons and
 * receives a map of strings wrapped in ResponseData.
 */
package cn.zenrorel.service.mvp.model.store;

import cn.zenrorel.service.bean.ResponseData;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StoreService {
    @POST("core/v1/etrade/personalCenter/sendCoupons")
    Observable<ResponseData<HashMap<String, String>>> postCoupons(@Body HashMap<String, String> params);
}
