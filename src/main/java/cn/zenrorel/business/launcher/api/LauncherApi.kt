/*
 * Declares the Retrofit endpoint that fetches the privacy agreement version and texts, and builds
 * its client through Creator's createWithoutToken.
 */
package cn.zenrorel.business.launcher.api

import android.content.Context

import cn.zenrorel.business.launcher.bean.AppPolicyParam
import cn.zenrorel.business.launcher.bean.AppPolicyResult
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

import retrofit2.http.Body
import retrofit2.http.POST

interface LauncherApi {
    /**
     * 获取应用协议隐私
     */
    @POST(BASE_PATH + "/agrementVersion")
    suspend fun getAppPolicy(@Body param: AppPolicyParam):ResponseData<AppPolicyResult>

    companion object {
        // Prefix joined to each endpoint path, so the request goes to core/v2/app/agrementVersion.
        private const val BASE_PATH = "core/v2/app"
        fun create(context: Context):LauncherApi{
            return Creator.getInstance(context).createWithoutToken(LauncherApi::class.java)
        }
    }
}
