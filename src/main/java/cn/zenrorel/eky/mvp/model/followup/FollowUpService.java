/*
 * Retrofit declaration of the follow-up endpoints, covering content and plan templates per office,
 * creating, reading and editing a follow-up, listing with and without paging, a patient summary,
 * and office system settings. Every method returns an RxJava Observable of ResponseData, and the
 * request is sent when the Observable is subscribed.
 */
package cn.zenrorel.eky.mvp.model.followup;

import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.bean.followup.PlanTemplate;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FollowUpService {

    @GET("proxy/v2/followupContenteList")
    Observable<ResponseData<ResultTemplate>> followupContenteList(@Query("officeId") long officeId, @Query("type") String type);

    @GET("proxy/v2/followupTemplateList")
    Observable<ResponseData<PlanTemplate>> followupTemplateList(@Query("officeId") long officeId);

    /**
     * Creating posts a FollowupV2 body and gets back a FollowupList.
     */
    @POST("proxy/v2/followups")
    Observable<ResponseData<FollowupList>> followupsBuild(@Body FollowupV2 followup);

    @GET("proxy/v2/followups/{id}")
    Observable<ResponseData<FollowupV2>> followupsDetail(@Path("id") long id);

    /**
     * Editing sends the same body type by PUT but gets back only a Boolean.
     */
    @PUT("proxy/v2/followups")
    Observable<ResponseData<Boolean>> followupsEdit(@Body FollowupV2 followup);

    /**
     * Dates and the patient id are passed as strings and placed into the query exactly as given,
     * and Retrofit leaves out any query parameter whose value is null.
     */
    @GET("proxy/v2/followups")
    Observable<ResponseData<FollowupList>> followupsList(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("patientId") String patientId);

    /**
     * The page index, page size, date range and status all go into the query string, for example
     * pageIndex=1&pageSize=20&...&status=....
     */
    @GET("proxy/v2/pageFollowups")
    Observable<ResponseData<FollowupList>> followupsListPage(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("status") String status);

    @GET("proxy/v2/patients/{id}/simple")
    Observable<ResponseData<Patient>> patient(@Path("id") long id);

    @GET("proxy/v2/systemSettingItems")
    Observable<ResponseData<SystemSettingItems>> systemSettingItems(@Query("officeId") long officeId);

}
