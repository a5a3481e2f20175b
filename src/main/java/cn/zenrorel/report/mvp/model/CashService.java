/*
 * Declares Retrofit GET endpoints for the finance incashflow reports, each returning an RxJava
 * Observable of a ResponseData page that is requested on subscription. The graph path is declared
 * twice, with and without dateDirection and dateRef. The office, build and payment-type calls take
 * only the office id and a date range.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CashService {

    /**
     * Adds dateDirection and dateRef to the plain graph call; any null boxed argument, including
     * patchGap, is left out of the query by Retrofit.
     */
    @GET("proxy/v2/report/finance/incashflow-graph")
    Observable<ResponseData<PageWrap<CommonData>>> getIncashflowGraphRef(@Query("officeId") long officeId,
                                                                      @Query("dateType") Integer dateType,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate,
                                                                      @Query("patchGap") Boolean patchGap,
                                                                      @Query("dateDirection") Integer dateDirection,
                                                                      @Query("dateRef") String dateRef);

    /**
     * patchGap is a boxed Boolean, so passing null omits it rather than sending false.
     */
    @GET("proxy/v2/report/finance/incashflow-graph")
    Observable<ResponseData<PageWrap<CommonData>>> getIncashflowGraph(@Query("officeId") long officeId,
                                                                      @Query("dateType") Integer dateType,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate,
                                                                      @Query("patchGap") Boolean patchGap);

    /**
     * Takes no dateType, unlike the graph calls; the range is set only by startDate and endDate.
     */
    @GET("proxy/v2/report/finance/incashflow-office")
    Observable<ResponseData<PageWrap<OfficeData>>> getIncashflowOffice(@Query("officeId") long officeId,
                                                                       @Query("startDate") String startDate,
                                                                       @Query("endDate") String endDate);

    @GET("proxy/v2/report/finance/incashflow-build")
    Observable<ResponseData<PageWrap<CommonData>>> getIncashflowBuild(@Query("officeId") long officeId,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate);

    /**
     * Returns CommonData pages, like the build call.
     */
    @GET("proxy/v2/report/finance/incashflow-paymenttype")
    Observable<ResponseData<PageWrap<CommonData>>> getIncashflowPaymentType(@Query("officeId") long officeId,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate);

}
