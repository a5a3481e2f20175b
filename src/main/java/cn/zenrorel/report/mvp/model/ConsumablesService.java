/*
 * Declares Retrofit GET endpoints for the inventory product reports, each returning an RxJava
 * Observable of a ResponseData page that is requested on subscription. Every call takes the office
 * id, a boxed dateType and a start and end date. The graph path is declared twice, with and
 * without the dateDirection and dateRef pair.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.bean.ConsumUnit;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConsumablesService {

    /**
     * Same path as getProductGraph plus dateDirection and dateRef; null values for either are
     * omitted from the query.
     */
    @GET("proxy/v2/report/inventory/product/graph")
    Observable<ResponseData<PageWrap<CommonData>>> getProductGraphRef(@Query("officeId") long officeId,
                                                                   @Query("dateType") Integer dateType,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate,
                                                                   @Query("dateDirection") Integer dateDirection,
                                                                   @Query("dateRef") String dateRef);

    /**
     * Returns CommonData pages, the same row type as the reference variant above.
     */
    @GET("proxy/v2/report/inventory/product/graph")
    Observable<ResponseData<PageWrap<CommonData>>> getProductGraph(@Query("officeId") long officeId,
                                                                   @Query("dateType") Integer dateType,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);


    /**
     * Office rows come back as OfficeData pages.
     */
    @GET("proxy/v2/report/inventory/product/office")
    Observable<ResponseData<PageWrap<OfficeData>>> getProductOffice(@Query("officeId") long officeId,
                                                                    @Query("dateType") Integer dateType,
                                                                    @Query("startDate") String startDate,
                                                                    @Query("endDate") String endDate);

    /**
     * The only call here whose rows are ConsumUnit rather than a shared row type.
     */
    @GET("proxy/v2/report/inventory/product/unit")
    Observable<ResponseData<PageWrap<ConsumUnit>>> getProductUnit(@Query("officeId") long officeId,
                                                                  @Query("dateType") Integer dateType,
                                                                  @Query("startDate") String startDate,
                                                                  @Query("endDate") String endDate);
}
