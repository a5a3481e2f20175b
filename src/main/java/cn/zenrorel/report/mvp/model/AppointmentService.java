/*
 * Declares Retrofit GET endpoints for the appointment reports, each returning an RxJava Observable
 * of a ResponseData wrapper that is requested on subscription. Every call takes the office id, a
 * boxed dateType and a start and end date. Retrofit leaves out query parameters whose value is
 * null, so callers can pass null for any boxed or String argument to drop it. The graph path is
 * declared twice, with and without the dateDirection and dateRef pair.
 */
package cn.zenrorel.report.mvp.model;

import cn.zenrorel.report.bean.AppointmentData;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.report.bean.PatientSourceItem;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AppointmentService {

    /**
     * Same path as getApptGraph with dateDirection and dateRef added; use this variant when a
     * reference date and direction are needed, and pass null for either to omit it.
     */
    @GET("proxy/v2/report/appt/graph")
    Observable<ResponseData<AppointmentData>> getApptGraphRef(@Query("officeId") long officeId,
                                                           @Query("dateType") Integer dateType,
                                                           @Query("startDate") String startDate,
                                                           @Query("endDate") String endDate,
                                                           @Query("dateDirection") Integer dateDirection,
                                                           @Query("dateRef") String dateRef);

    /**
     * Returns a single AppointmentData, whereas every other call here returns a PageWrap of rows.
     */
    @GET("proxy/v2/report/appt/graph")
    Observable<ResponseData<AppointmentData>> getApptGraph(@Query("officeId") long officeId,
                                                           @Query("dateType") Integer dateType,
                                                           @Query("startDate") String startDate,
                                                           @Query("endDate") String endDate);

    /**
     * Rows are OfficeData pages, one shape shared with the other office endpoints in these
     * services.
     */
    @GET("proxy/v2/report/appt/office")
    Observable<ResponseData<PageWrap<OfficeData>>> getApptOffice(@Query("officeId") long officeId,
                                                                 @Query("dateType") Integer dateType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);

    /**
     * Doctor rows come back as generic CommonData pages.
     */
    @GET("proxy/v2/report/appt/doctor")
    Observable<ResponseData<PageWrap<CommonData>>> getApptDoctor(@Query("officeId") long officeId,
                                                                 @Query("dateType") Integer dateType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate);

    /**
     * Uses the checkintype path; its rows are CommonData, like getAppointmentType below, which
     * uses a different path.
     */
    @GET("proxy/v2/report/appt/checkintype")
    Observable<ResponseData<PageWrap<CommonData>>> getApptType(@Query("officeId") long officeId,
                                                               @Query("dateType") Integer dateType,
                                                               @Query("startDate") String startDate,
                                                               @Query("endDate") String endDate);

    /**
     * Distinct from getApptType: this path is appointmentType and not checkintype, although both
     * return CommonData pages.
     */
    @GET("proxy/v2/report/appt/appointmentType")
    Observable<ResponseData<PageWrap<CommonData>>> getAppointmentType(@Query("officeId") long officeId,
                                                               @Query("dateType") Integer dateType,
                                                               @Query("startDate") String startDate,
                                                               @Query("endDate") String endDate);


    /**
     * Item rows are CommonData pages.
     */
    @GET("proxy/v2/report/appt/apptitem")
    Observable<ResponseData<PageWrap<CommonData>>> getApptItems(@Query("officeId") long officeId,
                                                                @Query("dateType") Integer dateType,
                                                                @Query("startDate") String startDate,
                                                                @Query("endDate") String endDate);

    /**
     * Unlike the other list calls here, the rows are PatientSourceItem, the same type
     * PatientService.getPatientSourceType returns.
     */
    @GET("proxy/v2/report/appt/sourcetype")
    Observable<ResponseData<PageWrap<PatientSourceItem>>> getApptSourceType(@Query("officeId") long officeId,
                                                                @Query("dateType") Integer dateType,
                                                                @Query("startDate") String startDate,
                                                                @Query("endDate") String endDate);
}
