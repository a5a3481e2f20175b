/*
 * Declares Retrofit GET endpoints for the finance overdue reports, each returning an RxJava
 * Observable of a ResponseData page that is requested on subscription. The graph calls are keyed
 * by dateType with no start or end date. The office, doctor and patient calls take a date range.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.bean.OverdueData;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OverdueService {

    /**
     * Adds dateDirection and dateRef to the plain graph request; dateType is a primitive int and
     * is always sent.
     */
    @GET("proxy/v2/report/finance/overdue-graph")
    Observable<ResponseData<PageWrap<OverdueData>>> getOverdueGraphRef(@Query("officeId") long officeId,
                                                                    @Query("dateType") int dateType,
                                                                    @Query("dateDirection") Integer dateDirection,
                                                                    @Query("dateRef") String dateRef);

    /**
     * Same path and row type as the reference variant, without the direction and reference date.
     */
    @GET("proxy/v2/report/finance/overdue-graph")
    Observable<ResponseData<PageWrap<OverdueData>>> getOverdueGraph(@Query("officeId") long officeId,
                                                                    @Query("dateType") int dateType);


    @GET("proxy/v2/report/finance/overdue-office")
    Observable<ResponseData<PageWrap<OfficeData>>> getOverdueOffice(@Query("officeId") long officeId,
                                                                    @Query("startDate") String startDate,
                                                                    @Query("endDate") String endDate);

    /**
     * Doctor rows use OverdueData, the same type as the graph and patient calls.
     */
    @GET("proxy/v2/report/finance/overdue-doctor")
    Observable<ResponseData<PageWrap<OverdueData>>> getOverdueDoctor(@Query("officeId") long officeId,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate);

    /**
     * Patient rows are OverdueData pages for the given date range.
     */
    @GET("proxy/v2/report/finance/overdue-patient")
    Observable<ResponseData<PageWrap<OverdueData>>> getOverduePatient(@Query("officeId") long officeId,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate);
}
