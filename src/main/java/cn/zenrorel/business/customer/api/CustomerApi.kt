/*
 * Declares the Retrofit endpoint that posts the patient-info completion parameters as the request
 * body and returns a ResponseData<Boolean>, plus a factory that builds it through
 * Creator.createWithToken.
 */
package cn.zenrorel.business.customer.api

import android.content.Context
import cn.zenrorel.business.customer.bean.CompletionCustomerInfoParam
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator
import retrofit2.http.Body
import retrofit2.http.POST

interface CustomerApi {
    /**
     * The path resolves to proxy/v3/patients/perfectInfo.
     */
    @POST("$BASE_PATH/perfectInfo")
    suspend fun completionCustomerInfo(@Body param: CompletionCustomerInfoParam): ResponseData<Boolean>

    companion object {
        private const val BASE_PATH: String = "proxy/v3/patients"
        fun create(context: Context): CustomerApi {
            return Creator.getInstance(context).createWithToken(CustomerApi::class.java)
        }
    }

}
