/*
 * Declares Retrofit endpoints for patient records, setting and field-configuration lookups, and
 * WeChat binding. Paths are relative, under the proxy and scrm2/saas prefixes, and resolve against
 * the client's base URL. Methods returning Call do nothing until the caller executes or enqueues
 * them. The suspend methods run when awaited and return the parsed body, so they fit
 * BaseRepository.request.
 */
package cn.zenrorel.customer.model

import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.service.PatientSystemSettingItems
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.bean.patientWx.PatientWx
import cn.zenrorel.service.bean.patientWx.QrUrl
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PatientService {
    /**
     * The result is a bare Boolean, not wrapped in ResponseData like the other endpoints.
     */
    @DELETE("proxy/patients/{id}")
    fun deletePatient(@Path("id") id: Long): Call<Boolean>

    @POST("proxy/v3/patients/full")
    fun postPatient(@Body patient :Patient): Call<ResponseData<Patient>>

    /**
     * Sends the same full-patient body as postPatient, with the target id in the path.
     */
    @PUT("proxy/v3/patients/full/{id}")
    fun putPatient(@Path("id") id :Long,@Body patient: Patient): Call<ResponseData<Patient>>

    /**
     * Paged search: the keyword goes into searchString, and pageIndex with pageSize select the
     * page.
     */
    @GET("proxy/v2/patients")
    suspend fun searchPatients(@Query("searchString") name: String,
                       @Query("pageIndex") index: Int,
                       @Query("pageSize") size: Int): ResponseData<PageWrap<Patient>>?


    @GET("proxy/v3/patients/systemSettingItems")
    fun getPatientSystemSettingItem():Call<ResponseData<PatientSystemSettingItems>>

    @GET("proxy/v3/patients/getPatientTags")
    fun getPatientTags():Call<ResponseData<List<IdName>>>

    /**
     * itemType fills the path segment, while officeId is sent as a query parameter.
     */
    @GET("proxy/v3/patients/setting-items/{itemType}")
    fun getSettingItems(@Path("itemType") itemType: String, @Query("officeId") id: Long):Call<ResponseData<List<IdName>>>


    @GET("proxy/v3/patients/field-configs")
    fun getEditConfig(@Query("officeId") id: Long, @Query("isOnlineConsultant")isOnlineConsultant :Boolean)
    : Call<ResponseData<ConfigDataBean>>
    @GET("proxy/v3/patients/free-config")
    suspend fun getFreeConfig(@Query("officeId") officeId :Long):ResponseData<List<ConfigDataBean.FreeFieldConfig>>?

    @GET("proxy/v3/patients/privateid")
    fun getPrivateId(@Query("officeId") id :Long, @Query("patientType")patientType :String ):Call<ResponseData<String>>

    @GET("proxy/v3/patients/{id}")
    suspend fun getPatient(@Path("id") id: Long): ResponseData<Patient>?

    @GET("scrm2/saas/patient/weixin/{wxid}")
    fun getBindWeiXin(@Path("wxid") wxid: String): Call<ResponseData<PatientWx>>

    /**
     * Same URL as getBindWeiXin, but the body comes back directly from a suspend call instead of a
     * Call.
     */
    @GET("scrm2/saas/patient/weixin/{wxid}")
    suspend fun getBindWeiXinSync(@Path("wxid") wxid: String): ResponseData<PatientWx>?

    @GET("scrm2/saas/patient/{id}/qrcode")
    fun getBindImg(@Path("id") id: Long): Call<ResponseData<QrUrl>>

    /**
     * Both the patient id and the WeChat id are path segments of the unbinding URL.
     */
    @DELETE("scrm2/saas/patient/{id}/bind/{wxid}")
    fun deleteBind(
        @Path("id") id: Long,
        @Path("wxid") wxid: String
    ): Call<ResponseData<Any>>

}
