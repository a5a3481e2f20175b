/*
 * Declares the Retrofit endpoints the medical-record presenters call, each returning an RxJava 1
 * Observable that performs the request when subscribed. Paths are relative and resolve against the
 * base URL of the Retrofit instance that builds this interface; the presenters obtain it with a
 * token through Creator. The endpoints cover reading, creating, editing and deleting medical
 * records. They also list and save appointments, fetch layout templates, read the e-sign account,
 * and upload patient images as multipart forms.
 */
package cn.zenrorel.medical.mvp.model;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignAccount;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.medical.TemplateResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MedicalService {

    /**
     * The record id fills the {id} path segment.
     */
    @GET("proxy/medical-records/{id}")
    Observable<MedicalRecord> getMedicalRecord(@Path("id") long recordId);

    @GET("proxy/patients/{patientId}/appts")
    Observable<List<Appointment>> getAppointments(@Path("patientId") long patientId);

    /**
     * officeId is sent as a query parameter; the presenters read templates and words from the
     * wrapped data.
     */
    @GET("proxy/v2/medical-record/layout-templates")
    Observable<ResponseData<TemplateResponse>> getTemplates(@Query("officeId") long officeId);

    /**
     * POST creates a new record; the PUT below replaces the record at the given id with the full
     * body.
     */
    @POST("proxy/medical-records")
    Observable<MedicalRecord> saveMedicalRecord(@Body MedicalRecord medicalRecord);

    @PUT("proxy/medical-records/{id}")
    Observable<MedicalRecord> editMedicalRecord(@Path("id") long medicalRecordId, @Body MedicalRecord medicalRecord);

    @POST("proxy/appts")
    Observable<Appointment> saveAppt(@Body Appointment appointment);

    @DELETE("proxy/medical-records/{id}")
    Observable<MedicalRecord> delete(@Path("id") long id);

    @GET("proxy/v1/esign/account")
    Observable<ResponseData<EsignAccount>> getEsignAccount();




    /**
     * Two overloads share this multipart path, and the second adds an isMedicalRecordPicture part,
     * which updateImages uses. Each named part is a RequestBody, and the file is a prebuilt
     * MultipartBody.Part.
     */
    @Multipart
    @POST("proxy/patients/{id}/avatar")
    Observable<ResponseData<HeaderUrlBean>> update(@Path("id") long id ,
                                                   @Part("officeId") RequestBody officeId,
                                                   @Part("description") RequestBody description,
                                                   @Part MultipartBody.Part file);

    @Multipart
    @POST("proxy/patients/{id}/avatar")
    Observable<ResponseData<HeaderUrlBean>> update(@Path("id") long id ,
                                                   @Part("officeId") RequestBody officeId,
                                                   @Part("isMedicalRecordPicture") RequestBody isMedicalRecordPicture,
                                                   @Part("description") RequestBody description,
                                                   @Part MultipartBody.Part file);
}
