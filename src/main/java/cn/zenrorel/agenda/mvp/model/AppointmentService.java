/*
 * Declares the Retrofit endpoints for single-appointment actions: confirming, setting or undoing a
 * state, check-in options and check-in, the next allowed actions, and user medals. Every method
 * returns an RxJava 1 Observable. Most replies are wrapped in ResponseData, and closeMedalPopOut
 * uses the raw type.
 */
package cn.zenrorel.agenda.mvp.model;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.bean.appt.AppointmentRegister;
import cn.zenrorel.service.bean.appt.AppointmentRegisterConfig;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.bean.medal.MedalRequestParam;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AppointmentService {

    /**
     * 确认预约
     */
    @PUT("proxy/appts/{apptId}/confirm")
    Observable<ResponseData<Appointment>> confirm(@Path("apptId") long appointmentId);


    //更新预约状态
    @PUT("proxy/v2/appointment/updateAppointmentAction")
    Observable<ResponseData<Appointment>> updateAppointmentAction(@Body Map<String, Long> mapBody);

    //预约状态回滚
    @PUT("proxy/v2/appointment/appointmentStateUndo")
    Observable<ResponseData<Appointment>> appointmentStateUndo(@Body Map<String, Object> mapBody);


    /**
     * 获取签到配置
     */
    @GET("proxy/v2/appointment/appointmentCheckInOptions/{officeId}")
    Observable<ResponseData<AppointmentRegisterConfig>> getCheckInConfig(@Path("officeId") long officeId);

    /**
     * 获取勋章
     */
    @POST("core/v3/users/getMedals")
    Observable<ResponseData<PageWrap<Medal>>> getMedals(@Body MedalRequestParam param);

    /**
     * The raw map body carries a "type" entry, and the reply's data type is left unspecified.
     */
    @POST("core/v3/users/closeMedalPopOut")
    Observable<ResponseData> closeMedalPopOut(@Body Map map);

    /**
     * The register object is sent as the JSON body. The updated appointment comes back in the
     * wrapper.
     */
    @POST("proxy/v2/appointment/appointmentCheckIn")
    Observable<ResponseData<Appointment>> postCheckIn(@Body AppointmentRegister register);

    /**
     * Both ids are primitives, so both query parameters are always sent.
     */
    @GET("proxy/v2/appointment/getAppointmentNextAction")
    Observable<ResponseData<List<AppointmentAction>>> getAppointmentNextAction(@Query("officeId")long officeId,
                                                                                       @Query("appointmentId")long appointmentId);

}
