/*
 * Declares Retrofit GET endpoints for inventory overview and purchase reports, each returning an
 * RxJava Observable of a ResponseData page that is requested on subscription. Two declarations
 * share the overview search path and differ in how the period is given. The purchase graph and
 * office calls use a separate path.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface InventoryOverviewService {

    /**
     * Selects the period by dateType; both dateType and summaryType are primitive ints, so both
     * are always sent.
     */
    @GET("proxy/v2/report/inventory/overview/search")
    Observable<ResponseData<PageWrap<Inventory>>> getInventoryOverView(@Query("officeId") long officeId,
                                                                       @Query("dateType") int dateType,
                                                                       @Query("summaryType") int summaryType);

    /**
     * Same path as getInventoryOverView, but the period is an explicit start and end date, and
     * summaryType is always sent.
     */
    @GET("proxy/v2/report/inventory/overview/search")
    Observable<ResponseData<PageWrap<Inventory>>> getInventoryOver(@Query("officeId") long officeId,
                                                                   @Query("summaryType") int summaryType,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);

    /**
     * Always declares dateDirection and dateRef; callers pass null to leave any boxed or String
     * argument out of the query.
     */
    @GET("proxy/v2/report/inventory/purchase/graph")
    Observable<ResponseData<PageWrap<Inventory>>> getInventoryGraph(@Query("officeId") long officeId,
                                                                    @Query("dateType") Integer dateType,
                                                                    @Query("startDate") String startDate,
                                                                    @Query("endDate") String endDate,
                                                                    @Query("dateDirection") Integer dateDirection,
                                                                    @Query("dateRef") String dateRef);

    /**
     * Office rows are OfficeData pages, limited by the date range only.
     */
    @GET("proxy/v2/report/inventory/purchase/office")
    Observable<ResponseData<PageWrap<OfficeData>>> getInventoryOffice(@Query("officeId") long officeId,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate);
}
