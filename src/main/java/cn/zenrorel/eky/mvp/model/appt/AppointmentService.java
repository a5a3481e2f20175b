/*
 * Retrofit declaration of the appointment endpoints, covering check-in configuration,
 * confirmation, check-in, action updates, undo and first-visit lookup. Each method returns an
 * RxJava Observable, and Retrofit's Rx adapter sends the request only when it is subscribed. Paths
 * are relative to the Retrofit base URL. All methods but getPatientAppts wrap their payload in
 * ResponseData.
 */
package cn.zenrorel.eky.mvp.model.appt;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.appt.AppointmentAction;
import cn.zenrorel.service.bean.appt.AppointmentDirectRegister;
import cn.zenrorel.service.bean.appt.AppointmentRegister;
import cn.zenrorel.service.bean.appt.AppointmentRegisterConfig;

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
     * Retrofit substitutes the officeId argument into the {officeId} path segment.
     */
    @GET("proxy/v2/appointment/appointmentCheckInOptions/{officeId}")
    Observable<ResponseData<AppointmentRegisterConfig>> getCheckInConfig(@Path("officeId") long officeId);

    @PUT("proxy/appts/{apptId}/confirm")
    Observable<ResponseData<Appointment>> confirm(@Path("apptId") long apptId);

    /**
     * Both ids go into the query string, so officeId=3 and patientId=7 produce
     * ...timeList?officeId=3&patientId=7.
     */
    @GET("proxy/v2/appointment/patient/directCheckIn/timeList")
    Observable<ResponseData<PageWrap<Appointment>>> getAppts(@Query("officeId") long officeId, @Query("patientId") long patientId);

    @POST("proxy/v2/appointment/appointmentCheckIn")
    Observable<ResponseData<Appointment>> postCheckIn(@Body AppointmentRegister request);

    @POST("proxy/v2/appointment/patient/directCheckIn")
    Observable<ResponseData<Appointment>> postDirectCheckIn(@Body AppointmentDirectRegister request);

    /**
     * The map is serialized as the JSON body, so its keys become the request field names and its
     * values are all Long.
     */
    @PUT("proxy/v2/appointment/updateAppointmentAction")
    Observable<ResponseData<Appointment>> updateAppointmentAction(@Body Map<String, Long> request);

    /**
     * The response body is parsed straight into a list with no ResponseData wrapper, so callers
     * get no status fields.
     */
    @GET("proxy/patients/{patientId}/appts")
    Observable<List<Appointment>> getPatientAppts(@Path("patientId") long patientId);

    @GET("proxy/v2/appointment/getAppointmentNextAction")
    Observable<ResponseData<List<AppointmentAction>>> getAppointmentNextAction(@Query("officeId") long officeId, @Query("appointmentId") long appointmentId);

    /**
     * Unlike updateAppointmentAction, this map takes Object values, so mixed value types can go
     * into the JSON body.
     */
    @PUT("proxy/v2/appointment/appointmentStateUndo")
    Observable<ResponseData<Appointment>> appointmentStateUndo(@Body Map<String, Object> request);

    @GET("proxy/v2/appointment/patient/defalut/isFirst")
    Observable<ResponseData<Boolean>> getDefaultType(@Query("patientId") long patientId);
}
