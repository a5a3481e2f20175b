/*
 * Declares Retrofit GET endpoints for the finance advance reports, each returning an RxJava
 * Observable of a ResponseData wrapper. The request is sent when the Observable is subscribed. The
 * graph call is keyed by a dateType, while the office and build calls take a start and end date.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.AdvanceData;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AdvanceService {

    /**
     * dateType is a primitive int, so it is always sent; the result is one AdvanceData rather than
     * a page.
     */
    @GET("proxy/v2/report/finance/advance-graph")
    Observable<ResponseData<AdvanceData>> getAdvanceGraph(@Query("officeId") long officeId,
                                                          @Query("dateType") int dateType);
    @GET("proxy/v2/report/finance/advance-office")
    Observable<ResponseData<PageWrap<OfficeData>>> getAdvanceOffice(@Query("officeId") long officeId,
                                                                    @Query("startDate") String startDate,
                                                                    @Query("endDate") String endDate);
    /**
     * Same parameters as the office call, but the rows come back as CommonData pages.
     */
    @GET("proxy/v2/report/finance/advance-build")
    Observable<ResponseData<PageWrap<CommonData>>> getAdvanceBuild(@Query("officeId") long officeId,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);
}
