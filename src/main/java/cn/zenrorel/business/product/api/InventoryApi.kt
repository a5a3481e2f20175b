/*
 * Declares suspend Retrofit endpoints for product-use logs under one inventory base path. Saving a
 * batch of verified products returns a paged list of results, while pre-checking one unique code
 * returns a single result.
 */
package cn.zenrorel.business.product.api

import android.content.Context

import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.product.bean.PreCheckProductParam
import cn.zenrorel.business.product.bean.VerificationProductsParam
import cn.zenrorel.business.product.bean.VerificationResultItem
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

import retrofit2.http.Body
import retrofit2.http.POST

interface InventoryApi
{
    @POST("$BASE_PATH/save-product-use-log")
    suspend fun verificationProducts(@Body param: VerificationProductsParam): ResponseData<CommonPagingBean<VerificationResultItem>>

    @POST("$BASE_PATH/check-product-use-log")
    suspend fun preCheckProduct(@Body param: PreCheckProductParam): ResponseData<VerificationResultItem>

    companion object
    {
        private const val BASE_PATH ="proxy/v2/inventory"

        // Builds the service through the shared Creator's createWithToken rather than a plain
        // factory.
        fun create(context: Context): InventoryApi = Creator.getInstance(context).createWithToken(InventoryApi::class.java)
    }
}
