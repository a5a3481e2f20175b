/*
 * Declares Retrofit GET endpoints for the patient reports, each returning an RxJava Observable of
 * a ResponseData page that is requested on subscription. Every call takes the office id, a boxed
 * dateType and a start and end date. Retrofit omits query parameters whose value is null. The
 * graph path is declared twice, with and without the dateDirection and dateRef pair.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.bean.PatientSourceItem;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PatientService {

    /**
     * Same path as getPatientGraph plus dateDirection and dateRef; null values for either are left
     * out of the query.
     */
    @GET("proxy/v2/report/patient/graph")
    Observable<ResponseData<PageWrap<CommonData>>> getPatientGraphRef(@Query("officeId") long officeId,
                                                                   @Query("dateType") Integer dateType,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate,
                                                                   @Query("dateDirection") Integer dateDirection,
                                                                   @Query("dateRef") String dateRef);

    /**
     * Returns CommonData pages, matching the reference variant above.
     */
    @GET("proxy/v2/report/patient/graph")
    Observable<ResponseData<PageWrap<CommonData>>> getPatientGraph(@Query("officeId") long officeId,
                                                                   @Query("dateType") Integer dateType,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);


    /**
     * Office rows are OfficeData pages, the shape shared with the other office endpoints.
     */
    @GET("proxy/v2/report/patient/office")
    Observable<ResponseData<PageWrap<OfficeData>>> getPatientOffice(@Query("officeId") long officeId,
                                                                    @Query("dateType") Integer dateType,
                                                                    @Query("startDate") String startDate,
                                                                    @Query("endDate") String endDate);

    /**
     * The method name differs from its path: it requests membershiptype and returns CommonData
     * rows.
     */
    @GET("proxy/v2/report/patient/membershiptype")
    Observable<ResponseData<PageWrap<CommonData>>> getPatientVip(@Query("officeId") long officeId,
                                                                 @Query("dateType") Integer dateType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);

    /**
     * Rows are PatientSourceItem rather than CommonData, the same type
     * AppointmentService.getApptSourceType returns.
     */
    @GET("proxy/v2/report/patient/sourcetype")
    Observable<ResponseData<PageWrap<PatientSourceItem>>> getPatientSourceType(@Query("officeId") long officeId,
                                                                   @Query("dateType") Integer dateType,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate);

    /**
     * Tag rows are CommonData pages.
     */
    @GET("proxy/v2/report/patient/tag")
    Observable<ResponseData<PageWrap<CommonData>>> getPatientTag(@Query("officeId") long officeId,
                                                                 @Query("dateType") Integer dateType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);



    /**
     * Sex rows are CommonData pages, with the same parameters as the other breakdown calls.
     */
    @GET("proxy/v2/report/patient/sex")
    Observable<ResponseData<PageWrap<CommonData>>> getPatientSex(@Query("officeId") long officeId,
                                                                 @Query("dateType") Integer dateType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);

    /**
     * Age rows are CommonData pages, with the same parameters as the other breakdown calls.
     */
    @GET("proxy/v2/report/patient/age")
    Observable<ResponseData<PageWrap<CommonData>>> getPatientAge(@Query("officeId") long officeId,
                                                                 @Query("dateType") Integer dateType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);

}
