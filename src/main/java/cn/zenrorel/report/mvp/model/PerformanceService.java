/*
 * Declares two Retrofit GET endpoints for staff achievement reports, each returning an RxJava
 * Observable of a ResponseData holding a single object, requested on subscription.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.ChargeItem;
import cn.zenrorel.report.bean.PerformanceData;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PerformanceService {

    /**
     * The Java parameters dateType and date are sent as searchType and searchTime, both as
     * strings.
     */
    @GET("proxy/v2/report/staff/achievement/detail")
    Observable<ResponseData<PerformanceData>> getAchievementDetail(@Query("officeId") long officeId,
                                                                   @Query("searchType") String dateType,
                                                                   @Query("searchTime") String date);

    /**
     * Takes the same three parameters as the detail call, but decodes the response as one
     * ChargeItem.
     */
    @GET("proxy/v2/report/staff/achievement/charge-detail")
    Observable<ResponseData<ChargeItem>> chargeDetail(@Query("officeId") long officeId,
                                                                   @Query("searchType") String dateType,
                                                                   @Query("searchTime") String date);
}
