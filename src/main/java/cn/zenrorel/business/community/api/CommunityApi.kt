/*
 * Retrofit interface with the community and brand-zone endpoints. Each suspend function POSTs its
 * parameter object as the request body and returns a ResponseData wrapper. All paths except the
 * home-module one are built on BASE_PATH. Callers get an implementation from create, which goes
 * through Creator's createWithToken.
 */
package cn.zenrorel.business.community.api

import android.content.Context
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.base.CommonResult
import cn.zenrorel.business.community.bean.Article
import cn.zenrorel.business.community.bean.ArticleListParam
import cn.zenrorel.business.community.bean.BrandBaseParam
import cn.zenrorel.business.community.bean.BrandDetailBean
import cn.zenrorel.business.community.bean.BrandDetailParam
import cn.zenrorel.business.community.bean.BrandFormTemplateWithData
import cn.zenrorel.business.community.bean.GetMobileTokenParam
import cn.zenrorel.business.community.bean.GoodItem
import cn.zenrorel.business.community.bean.GoodListParam
import cn.zenrorel.business.community.bean.MarkMaterialParam
import cn.zenrorel.business.community.bean.SubmitFormParam
import cn.zenrorel.lib.core.api.BasePagingParam
import cn.zenrorel.service.bean.EntranceItem
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator
import retrofit2.http.Body
import retrofit2.http.POST

interface CommunityApi {

    /**
     * This path is the only one not built on BASE_PATH. It takes the same generic paging parameter
     * as queryBrandList.
     */
    @POST("core/v1/entry/config/navFlow")
    suspend fun getHomeModule(
        @Body
        params: BasePagingParam
    ): ResponseData<CommonPagingBean<EntranceItem>>

    @POST("$BASE_PATH/articleList")
    suspend fun getArticleList(
        @Body
        params: ArticleListParam
    ): ResponseData<CommonPagingBean<Article>>


    @POST("$BASE_PATH/brandList")
    suspend fun queryBrandList(
        @Body
        params: BasePagingParam
    ): ResponseData<CommonPagingBean<BrandDetailBean>>

    @POST("$BASE_PATH/getBrand")
    suspend fun getBrand(
        @Body
        params: BrandDetailParam
    ): ResponseData<BrandDetailBean>

    @POST("$BASE_PATH/goodslist")
    suspend fun getGoodList(
        @Body
        params: GoodListParam
    ): ResponseData<CommonPagingBean<GoodItem>>

    @POST("$BASE_PATH/getFormTemplateAndData")
    suspend fun getFormTemplateAndData(
        @Body
        params: BrandBaseParam
    ): ResponseData<BrandFormTemplateWithData>

    /**
     * markMaterial and submitForm return only a CommonResult with no domain data.
     */
    @POST("$BASE_PATH/markMaterial")
    suspend fun markMaterial(
        @Body
        params: MarkMaterialParam
    ): ResponseData<CommonResult>

    @POST("$BASE_PATH/submitForm")
    suspend fun submitForm(
        @Body
        params: SubmitFormParam
    ): ResponseData<CommonResult>

    @POST("$BASE_PATH/getMobileToken")
    suspend fun getMobileToken(
        @Body
        params: GetMobileTokenParam
    ): ResponseData<CommonResult>

    /**
     * Unlike getMobileToken, this one takes an untyped map, so the compiler checks neither the
     * keys nor the value types.
     */
    @POST("$BASE_PATH/getMobileTokenV2")
    suspend fun getMobileTokenV2(
        @Body
        params: HashMap<String, Any>
    ): ResponseData<CommonResult>

    companion object {

        // Has no leading slash, so Retrofit resolves it against the base URL of the Retrofit
        // instance.
        private const val BASE_PATH = "core/v1/brand-zone"

        // The Context is passed to Creator.getInstance, and the interface is built with
        // createWithToken, not a plain Retrofit create.
        fun create(context: Context): CommunityApi {
            return Creator.getInstance(context).createWithToken(CommunityApi::class.java)
        }

    }

}
