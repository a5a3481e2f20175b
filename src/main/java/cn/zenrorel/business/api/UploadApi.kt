/*
 * Retrofit API for uploading one picture as a multipart part, returning the upload result wrapped
 * in ResponseData.
 */
package cn.zenrorel.business.api

import android.content.Context
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 文件上传api
 */
interface UploadApi{

    /**
     * 文件上传
     * @param file 待上传的文件
     */
    @Multipart
    @POST("proxy/v2/media/uploadPicture")
    suspend fun upload(@Part file: MultipartBody.Part):ResponseData<UploadResult>


    /**
     * Builds the proxy through Creator's token-attaching factory, so uploads carry authentication.
     */
    companion object{
        fun create(context: Context):UploadApi{
            return Creator.getInstance(context).createWithToken(UploadApi::class.java)
        }
    }

}
