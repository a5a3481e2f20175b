/*
 * Declares suspend Retrofit endpoints under one product base path. They fetch the product
 * categories as a paged list, read the system settings for an office, load a product by id and
 * save a product detail, which returns the saved detail. Instances are built through Creator's
 * createWithToken.
 */
package cn.zenrorel.business.product.api

import android.content.Context

import cn.zenrorel.business.base.CommonIdParam
import cn.zenrorel.business.base.CommonOfficeIdParam
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.product.bean.ProductCategory
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.business.product.bean.ProductSystemSetting
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ProductApi
{
    // 获取物品类别
    @GET("$BASE_PATH/productCategory")
    suspend fun getProductCategory(): ResponseData<CommonPagingBean<ProductCategory>>

    // The settings body is typed nullable, so callers must cope with no settings being returned
    // for the office.
    @POST("$BASE_PATH/getSystemSettingItems")
    suspend fun getSystemSettingItems(@Body param: CommonOfficeIdParam): ResponseData<ProductSystemSetting?>


    // 获取物品信息
    @POST("$BASE_PATH/getUnity")
    suspend fun getProduct(@Body param: CommonIdParam): ResponseData<ProductDetail>

    // 保存物品信息
    @POST("$BASE_PATH/saveUnity")
    suspend fun saveProduct(@Body param: ProductDetail): ResponseData<ProductDetail>

    companion object
    {
        private const val BASE_PATH ="proxy/v2/product"

        fun create(context: Context): ProductApi = Creator.getInstance(context).createWithToken(ProductApi::class.java)
    }
}
