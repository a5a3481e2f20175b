/*
 * Declares the Retrofit endpoints that the agenda presenters call for appointments, pending
 * appointments, appointment and follow-up statistics, memos, schedules and follow-ups. Each method
 * returns an RxJava 1 Observable, and the paths are relative to the Retrofit base URL. Some
 * replies come wrapped in ResponseData and others as bare bodies or lists, so callers unwrap them
 * differently. Callers pass times as preformatted strings and id filters as comma-separated
 * strings.
 */
package cn.zenrorel.agenda.mvp.model;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.followup.FollowupList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AgendaService {

    /**
     * officeId is a boxed Long, and Retrofit leaves a null query value out of the URL, so a null
     * officeId sends no office filter.
     */
    @GET("proxy/v2/appointment/appts")
    Observable<ResponseData<PageWrap<Appointment>>> getAppts(@Query("startTime") String startTime,
                                                             @Query("endTime") String endTime,
                                                             @Query("officeId") Long officeId);

    /**
     * The reply is a bare list with no ResponseData wrapper.
     */
    @GET("proxy/appts/pendings")
    Observable<List<Appointment>> getPaddingAppts(@Query("startTime") String startTime,
                                                  @Query("endTime") String endTime);


    /**
     * The id goes into the path and the whole appointment is sent as the JSON body. The server's
     * copy comes back unwrapped.
     */
    @PUT("proxy/appts/{id}")
    Observable<Appointment> editAppt(@Path("id") long id, @Body Appointment appointment);

    /**
     * officeId is a primitive long, so it is always sent.
     */
    @DELETE("proxy/appts/{id}")
    Observable<Object> deleteAppt(@Path("id") long id, @Query("officeId") long officeId);

    /**
     * doctorIds and operatoryIds are comma-separated id strings. An empty string is still sent as
     * an empty parameter and is not dropped.
     */
    @GET("proxy/v2/appts/stats2")
    Observable<ResponseData<HashMap<String, String>>> getApptStats(@Query("startTime") String startTime,
                                                                   @Query("endTime") String endTime,
                                                                   @Query("doctorIds") String doctorIds,
                                                                   @Query("operatoryIds") String operatoryIds);

    //创建预约
    @POST("proxy/appts")
    Observable<Appointment> createAppt(@Body Appointment appointment);

    //新建日程
    @POST("proxy/v1/memo/createOrUpdateMemo")
    Observable<ResponseData<Memo>> createOrUpdateMemo(@Body Memo memo);

    /**
     * All body values are strings, so callers convert ids and dates before putting them in the
     * map.
     */
    @POST("proxy/schedule/search")
    Observable<List<Schedule>> getSchedule(@Body Map<String, String> map);

    /**
     * The raw map body carries the memo "id".
     */
    @POST("proxy/v1/memo/getMemoDetail")
    Observable<ResponseData<Memo>> getMemoDetail(@Body HashMap map);

    //随访
    @GET("proxy/followups")
    Observable<List<Followup>> getFolloUps(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * Callers read a Boolean under "success" in the reply data.
     */
    @POST("proxy/v1/memo/invalidMemo")
    Observable<ResponseData<HashMap<String, Boolean>>> invalidMemo(@Body HashMap map);

    //随访统计
   @GET("proxy/followups/stats")
    Observable<ResponseData<HashMap<String, String>>> getFollowsStats(@Query("startTime") String startTime,
                                                                  @Query("endTime") String endTime,
                                                                  @Query("providerIds") String providerIds);

    /**
     * Unlike getFolloUps, this reply is wrapped in ResponseData and holds a FollowupList.
     */
    @GET("proxy/v2/followups")
    Observable<ResponseData<FollowupList>> followupsList(@Query("startTime") String startTime,
                                                    @Query("endTime") String endTime);


    //查询预约列表，包括日程
    @GET("proxy/v2/appointment/apptsWithMemo")
    Observable<ResponseData<PageWrap<Appointment>>> getApptsWithMemo(@Query("startTime") String startTime,
                                                                     @Query("endTime") String endTime,
                                                                     @Query("officeId") Long officeId,
                                                                     @Query("withMemo") boolean withMemo);

    //预约统计
    @GET("proxy/v2/appointment/statsWithMemo")
    Observable<ResponseData<HashMap<String, String>>> getApptStatsWithMemo(@Query("startTime") String startTime,
                                                                           @Query("endTime") String endTime,
                                                                           @Query("doctorIds") String doctorIds,
                                                                           @Query("operatoryIds") String operatoryIds,
                                                                           @Query("withMemo")boolean withMemo);

}
