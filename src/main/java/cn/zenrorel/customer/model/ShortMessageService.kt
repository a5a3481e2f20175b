/*
 * Declares Retrofit endpoints to preview a message template filled in for one patient and to send
 * a message built from a string map.
 */
package cn.zenrorel.customer.model

import cn.zenrorel.customer.bean.SmsPreview
import cn.zenrorel.service.bean.ResponseData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShortMessageService {
    /**
     * Retrofit skips a null query value, so appointmentId is left out when appId is null.
     */
    @GET("proxy/v2/short-message/wholepreview")
    suspend fun getShortMessagePreview(@Query("templateId") templateId: Long, @Query("patientId") patientId: Long,@Query("appointmentId") appId: Long?):
            ResponseData<SmsPreview>?

    @POST("proxy/v2/short-message/send")
    fun sendShortMessage(@Body params: Map<String, String>): Call<ResponseData<Any>>
}
