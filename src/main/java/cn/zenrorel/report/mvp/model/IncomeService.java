/*
 * Declares Retrofit GET endpoints for the finance income reports, each returning an RxJava
 * Observable of a ResponseData wrapper that is requested on subscription. Only the two graph
 * declarations, which share one path, take a dateType. The office, doctor, summary, item, check-in
 * type and payment type calls take only the office id and a start and end date.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.IncomeDoctor;
import cn.zenrorel.report.bean.IncomeGraph;
import cn.zenrorel.report.bean.IncomeItem;
import cn.zenrorel.report.bean.IncomeSouceType;
import cn.zenrorel.report.bean.IncomeSummary;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IncomeService {

    /**
     * Adds dateDirection and dateRef to the plain graph request; Retrofit drops any of the boxed
     * or String arguments that are null.
     */
    @GET("proxy/v2/report/finance/income-graph")
    Observable<ResponseData<IncomeGraph>> getIncomeGraphRef(@Query("officeId") long officeId,
                                                            @Query("dateType") Integer dateType,
                                                            @Query("startDate") String startDate,
                                                            @Query("endDate") String endDate,
                                                            @Query("dateDirection") Integer dateDirection,
                                                            @Query("dateRef") String dateRef);

    /**
     * Returns one IncomeGraph object rather than a page of rows.
     */
    @GET("proxy/v2/report/finance/income-graph")
    Observable<ResponseData<IncomeGraph>> getIncomeGraph(@Query("officeId") long officeId,
                                                         @Query("dateType") Integer dateType,
                                                         @Query("startDate") String startDate,
                                                         @Query("endDate") String endDate);

    /**
     * Takes no dateType; the range comes only from startDate and endDate.
     */
    @GET("proxy/v2/report/finance/income-office")
    Observable<ResponseData<PageWrap<OfficeData>>> getIncomeOffice(@Query("officeId") long officeId,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);

    /**
     * Doctor rows are IncomeDoctor pages.
     */
    @GET("proxy/v2/report/finance/income-doctor")
    Observable<ResponseData<PageWrap<IncomeDoctor>>> getIncomeDoctor(@Query("officeId") long officeId,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate);

    /**
     * Returns a single IncomeSummary, not a PageWrap, so there is no paging to handle.
     */
    @GET("proxy/v2/report/finance/income-summary")
    Observable<ResponseData<IncomeSummary>> getIncomeSummary(@Query("officeId") long officeId,
                                                             @Query("startDate") String startDate,
                                                             @Query("endDate") String endDate);

    /**
     * Item rows are IncomeItem pages.
     */
    @GET("proxy/v2/report/finance/income-item")
    Observable<ResponseData<PageWrap<IncomeItem>>> getIncomeItems(@Query("officeId") long officeId,
                                                                  @Query("startDate") String startDate,
                                                                  @Query("endDate") String endDate);

    /**
     * Calls the checkintype path but decodes its rows as IncomeSouceType.
     */
    @GET("proxy/v2/report/finance/income-checkintype")
    Observable<ResponseData<PageWrap<IncomeSouceType>>> getIncomeSourcetype(@Query("officeId") long officeId,
                                                                            @Query("startDate") String startDate,
                                                                            @Query("endDate") String endDate);

    /**
     * Decodes payment type rows with the same IncomeSouceType class as the check-in type call
     * above.
     */
    @GET("proxy/v2/report/finance/income-paymenttype")
    Observable<ResponseData<PageWrap<IncomeSouceType>>> getIncomePaymentType(@Query("officeId") long officeId,
                                                                       @Query("startDate") String startDate,
                                                                       @Query("endDate") String endDate);

}
