/*
 * Declares a Retrofit service for electronic-signature patient records. Each suspend method sends
 * its parameter object as the POST body to a path under the shared BASE_PATH prefix. It returns
 * the server's ResponseData wrapper around the typed result. Callers get an instance from the
 * companion's create and must call the methods from a coroutine, since all of them suspend.
 */
package cn.zenrorel.business.customer.document.api

import android.content.Context

import cn.zenrorel.business.base.CommonIdParam
import cn.zenrorel.business.base.CommonOfficeIdParam
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.business.customer.document.bean.CustomerDocFilterConfig
import cn.zenrorel.business.customer.document.bean.CustomerDocSignParam
import cn.zenrorel.business.customer.document.bean.EsignProvider
import cn.zenrorel.business.customer.document.bean.SearchCustomerDocParam
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Class Description: 电子签病例接口定义
 */
interface DocumentApi {

    companion object {

        /**
         * Builds the implementation through Creator's shared instance for this context, using its
         * token-attaching factory, so every request goes out with whatever token handling that
         * factory applies.
         */
        fun create(context: Context): DocumentApi {
            // The cast is unchecked, so it throws ClassCastException if the factory ever returns
            // an object that does not implement DocumentApi.
            return Creator
                .getInstance(context)
                .createWithToken(DocumentApi::class.java, false) as DocumentApi
        }

        private const val BASE_PATH = "proxy/v1/esign"
    }

    /**
     * 检索患者病历列表
     */
    @POST("$BASE_PATH/searchEsignPatientDoc")
    suspend fun searchCustomerDoc(
        @Body body: SearchCustomerDocParam
    ): ResponseData<CommonPagingBean<CustomerDoc>>

    /**
     * 获取病历筛选项
     */
    @POST("$BASE_PATH/getEsignPatientDocFilterOptions")
    suspend fun getCustomerDocFilterOptions(
        @Body body: CommonOfficeIdParam
    ): ResponseData<CustomerDocFilterConfig>

    /**
     * 获取开启的电子签服务提供商
     */
    @POST("$BASE_PATH/getEnableEsignProvider")
    suspend fun getEnableEsignProvider(
        @Body body: CommonOfficeIdParam
    ): ResponseData<EsignProvider>

    /**
     * 添加病历并发送电子签名
     */
    @POST("$BASE_PATH/addPatientDocThenSign")
    suspend fun addCustomerDocThenSign(
        @Body body: CustomerDocSignParam
    ): ResponseData<CustomerDoc>

    /**
     * 删除病历
     */
    @POST("$BASE_PATH/removeEsignPatientDoc")
    suspend fun deletedCustomerDoc(
        @Body body: CommonIdParam
    ): ResponseData<Any>

    /**
     * 获取病历详情
     */
    @POST("$BASE_PATH/getEsignPatientDocDetail")
    suspend fun getCustomerDoc(
        @Body body: CommonIdParam
    ): ResponseData<CustomerDoc>

}
