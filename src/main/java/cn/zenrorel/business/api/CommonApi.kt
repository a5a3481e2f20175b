/*
 * Retrofit API for general requests; currently fetches the banner list for a given spot type.
 */
package cn.zenrorel.business.api

import android.content.Context
import cn.zenrorel.service.mvp.Creator
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 通用请求的封装
 */
interface CommonApi{

    @GET("core/banner")
    suspend fun getBanner(@Query("spotType") spotType:String):List<BannerItem>

    companion object{
        // Builds the Retrofit proxy through Creator's token-attaching factory, so banner requests
        // carry authentication.
        fun create(context:Context):CommonApi{
            return Creator.getInstance(context).createWithToken(CommonApi::class.java)
        }
    }

}
