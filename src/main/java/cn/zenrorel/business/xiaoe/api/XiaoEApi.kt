/*
 * Declares the POST endpoints under core/v1/grant that read and update the authority status. It
 * also builds this Retrofit interface for a context through the Creator instance's
 * createWithToken.
 */
package cn.zenrorel.business.xiaoe.api

import android.content.Context
import cn.zenrorel.business.xiaoe.bean.UpdateXiaoEAuthStatusParam
import cn.zenrorel.service.AuthorityBean
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator
import retrofit2.http.Body
import retrofit2.http.POST

interface XiaoEApi {
    @POST(BASE_PATH + "/getXiaoeTech")
    suspend fun getXiaoEAuthStatus(): ResponseData<AuthorityBean>

    /**
     * 更新权限状态
     */
    @POST(BASE_PATH + "/update")
    suspend fun updateXiaoEAuthStatus(@Body param: UpdateXiaoEAuthStatusParam): ResponseData<AuthorityBean>

    companion object {
        private const val BASE_PATH = "core/v1/grant"
        // Builds a new interface on each call, so XiaoEProxyVM creates it lazily once.
        fun create(context: Context): XiaoEApi {
            return Creator.getInstance(context).createWithToken(XiaoEApi::class.java)
        }
    }
}
