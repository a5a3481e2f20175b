/*
 * Uploads images to the server by two routes. upload posts a decoded bitmap with the session token
 * and returns the first id from the JSON list reply. uploadImage optionally shrinks the file with
 * compressImage and sends it as a multipart part through UploadApi. Both run on Dispatchers.IO.
 * upload and compressImage log failures and fall back to null or the original file, but
 * uploadImage lets exceptions reach its caller.
 */
package cn.zenrorel.business.util

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import cn.zenrorel.business.api.UploadApi
import cn.zenrorel.business.api.UploadResult
import cn.zenrorel.business.api.UploadStringResult
import cn.zenrorel.service.rest.RestClient
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.Session
import cn.zenrorel.service.util.SingleFileUploader
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ReflectUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import java.io.File

object UploadUtils {

  suspend fun upload(context: Context, path: String, fileName: String): String? {
    return withContext(Dispatchers.IO) {
      try {
        val session = Session.getInstance(context)
        val accessToken = session.accessToken
        // The media endpoint is passed through rewriteUrl before use, and the token goes into the
        // Authorization header unchanged.
        val uri = Uri.parse(RestClient.getInstance(context).rewriteUrl(RestHelper.URI_CORE_MEDIA.buildUpon().build().toString()))
        val headers = mapOf("Authorization" to accessToken)
        val params = emptyMap<String, String>()
        val response = SingleFileUploader.upload(uri, params, headers, BitmapFactory.decodeFile(path), "post")
        val result = Gson().fromJson<List<UploadStringResult>>(response.body, object : TypeToken<List<UploadStringResult>>() {}.type)
        // A null body, an empty list or any parse error throws here and ends in the catch, so the
        // method returns null.
        return@withContext result!![0].id
      } catch (e: Exception) {
        LogUtils.e(e)
      }
      return@withContext null
    }
  }

  suspend fun uploadImage(context: Context, filePath: String, compress: Boolean = true): UploadResult? {
    val api = UploadApi.create(context)
    return withContext(Dispatchers.IO) {
      var file = File(filePath)
      if (compress) {
        file = compressImage(context, file)
      }
      val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
      val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

      val response = api.upload(body)
      return@withContext response.data
    }
  }

  fun compressImage(context: Context, file: File): File {
    var res: File? = null
    try {
      val focusAlpha: Boolean = true //鲁班算法压缩png透明度优化

      // Luban's builder is driven by reflection so that the focusAlpha field can be set on the
      // object that build returns before get(context) produces the file list.
      val results: List<File>? = ReflectUtils.reflect(Luban.with(context)
          .load(file)                                  //原文件
          .ignoreBy(1000) //不压缩的临界值，单位为KB
          .filter(CompressionPredicate { //忽略动态图
            // Null or empty paths and .gif files fail the predicate.
            if (!it.isNullOrEmpty()) !it.endsWith(".gif") else false
          }))
          .method("build")
          .field("focusAlpha", focusAlpha)
          .method("get", context)
          .get<List<File>?>()

      res = if (results != null) results[0] else null
    } catch (e: Exception) {
      LogUtils.e(e)
    }

    // If reflection throws, or the list is null or empty, res stays null and the original file is
    // returned.
    return res ?: file
  }
}
