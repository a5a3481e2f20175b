/*
 * Holds a single shared ShortMessageService client and reaches it two ways: a suspend preview
 * lookup run through the inherited request helper, and a callback-based send that enqueues a
 * Retrofit call. The client is built once in init from Creator's createWithToken, and both methods
 * rely on it being set there.
 */
package cn.zenrorel.customer.mvvm.data

import android.content.Context

import cn.zenrorel.customer.bean.SmsPreview
import cn.zenrorel.customer.model.ShortMessageService
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShortMessageRepository(context: Context) : BaseRepository() {

    var shortMessageService: ShortMessageService? = null

    companion object {
        var instance: ShortMessageRepository? = null
        /**
         * The context matters only on the first call, when the instance is built.
         */
        fun getInstance(context: Context): ShortMessageRepository? {
            if (instance == null) {
                instance = ShortMessageRepository(context)
            }
            return instance
        }
    }

    init {
        shortMessageService = Creator.getInstance(context).createWithToken(ShortMessageService::class.java)
    }

    /**
     * appId may be null and is passed through unchanged.
     */
    suspend fun getShortMessagePreview(templateId: Long, patientId: Long, appId: Long?): ResponseData<SmsPreview>? {
        return request {
            shortMessageService!!.getShortMessagePreview(templateId = templateId, patientId = patientId, appId = appId)
        }
    }

    fun sendMessage(templateId: String, patientId: String, content: String, mobile: String, callBack: (Any?) -> Unit) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["templateId"] = templateId
        map["patientId"] = patientId
        map["content"] = content
        map["mobile"] = mobile
        // The call is asynchronous, so sendMessage returns before callBack runs.
        shortMessageService!!.sendShortMessage(map).enqueue(object : Callback<ResponseData<Any>> {
            override fun onFailure(call: Call<ResponseData<Any>>?, t: Throwable?) {
                callBack.invoke(null)
            }

            override fun onResponse(call: Call<ResponseData<Any>>?, response: Response<ResponseData<Any>>?) {
                // A non-success HTTP status leaves body() null, so callBack gets null then as
                // well, just as on a network failure or an empty data field.
                callBack.invoke(response?.body()?.data)
            }
        })
    }

}
