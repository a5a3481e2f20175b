/*
 * Wraps the patient endpoints of PatientService in callback-style methods for editing customers.
 * These cover configuration, private ids, creating, updating and deleting patients, tags, WeChat
 * binding and system settings. Most methods enqueue a Retrofit call on patientService and pass the
 * data field of the ResponseData envelope to the caller's lambda, or a fixed fallback value when
 * the call fails. searchPatients is the exception: it is a suspend function that goes through
 * BaseRepository's request helper on patientNomalService. One shared instance is kept in the
 * companion object and built from the first Context passed in.
 */
package cn.zenrorel.customer.mvvm.data

import android.content.Context

import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.customer.model.PatientService
import cn.zenrorel.service.PatientSystemSettingItems
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.bean.patientWx.PatientWx
import cn.zenrorel.service.bean.patientWx.QrUrl
import cn.zenrorel.service.mvp.Creator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both service fields are built in the constructor from the same Context. Every callback method
 * dereferences patientService with !!, so a null from Creator only shows up as a
 * NullPointerException when a method is first called, not at construction.
 */
class CustomerEditRepository(context: Context) : BaseRepository() {


    // 这是创建service的
    var patientService: PatientService? =
        Creator.getInstance(context).createWithToken(
            PatientService::class.java
        )
    /**
     * Only searchPatients uses this service, calling it directly inside a suspend request block
     * instead of enqueuing.
     */
    var patientNomalService: PatientService? =
        Creator.getInstance(context).createSyncWithToken(
            PatientService::class.java
        )

    companion object {
        // This field is public and mutable, so any code can replace or clear the cached
        // repository; after it is set to null, getInstance builds a new one.
        var instance: CustomerEditRepository? = null

        // Only the Context from the call that creates the instance is used; later calls get the
        // same object and their Context is ignored.
        fun getInstance(context: Context): CustomerEditRepository? {
            if (instance == null) {
                instance = CustomerEditRepository(context)
            }
            return instance
        }
    }


    // 这是获取配置项的
    fun getEditConfig(
        officeId: Long,
        isOnlineConsultant: Boolean,
        callBack: (ConfigDataBean?) -> Unit
    ) {
        patientService!!.getEditConfig(officeId, isOnlineConsultant).enqueue(object :
            Callback<ResponseData<ConfigDataBean>> {
            override fun onResponse(
                call: Call<ResponseData<ConfigDataBean>>?,
                response: Response<ResponseData<ConfigDataBean>>?
            ) {
                // Retrofit leaves body() null for non-2xx responses, so an HTTP error and a
                // missing data field both arrive here as null, the same value onFailure sends.
                callBack(response?.body()?.data)
            }

            override fun onFailure(call: Call<ResponseData<ConfigDataBean>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

    // 这是根据类型获取私有id的
    fun getPatientId(officeId: Long, patientType: String, callBack: (id: String?) -> Unit) {
        patientService!!.getPrivateId(officeId, patientType).enqueue(object :
            Callback<ResponseData<String>> {
            override fun onResponse(
                call: Call<ResponseData<String>>?,
                response: Response<ResponseData<String>>?
            ) {
                callBack(response?.body()?.data)
            }

            override fun onFailure(call: Call<ResponseData<String>>?, t: Throwable?) {
                // A failed call yields an empty string, while a response lacking a body or data
                // yields null, so a caller must check for both null and empty.
                callBack("")
            }
        })
    }


    // 这是添加用户的
    fun createPatient(patient: Patient, callBack: (id: Long?) -> Unit) {
        patientService!!.postPatient(patient).enqueue(object :
            Callback<ResponseData<Patient>> {
            override fun onResponse(
                call: Call<ResponseData<Patient>>?,
                response: Response<ResponseData<Patient>>?
            ) {
                callBack(response?.body()?.data?.id)
            }

            override fun onFailure(call: Call<ResponseData<Patient>>?, t: Throwable?) {
                // A failed call reports id 0 rather than null; a response without a body or data
                // reports null, so both 0 and null mean no patient id came back.
                callBack(0)
            }
        })
    }

    // 这是编辑用户的
    fun updatePatient(patient: Patient, callBack: (id: Long?) -> Unit) {
        // The patient's own id is sent next to the body, so it must already be set before calling.
        // The callback values match createPatient: 0 on failure and null when no data came back.
        patientService!!.putPatient(patient.id, patient).enqueue(object :
            Callback<ResponseData<Patient>> {
            override fun onResponse(
                call: Call<ResponseData<Patient>>?,
                response: Response<ResponseData<Patient>>?
            ) {
                callBack(response?.body()?.data?.id)
            }

            override fun onFailure(call: Call<ResponseData<Patient>>?, t: Throwable?) {
                callBack(0)
            }
        })
    }

    // 这是获取配置项的具体内容的方法
    fun getSettingItems(
        officeId: Long,
        type: String,
        callBack: (List<IdName>?) -> Unit
    ) {
        // The service takes type before officeId, the reverse of this method's parameter order.
        patientService!!.getSettingItems(type, officeId).enqueue(object :
            Callback<ResponseData<List<IdName>>> {
            override fun onResponse(
                call: Call<ResponseData<List<IdName>>>?,
                response: Response<ResponseData<List<IdName>>>?
            ) {
                callBack(response?.body()?.data)
            }

            override fun onFailure(call: Call<ResponseData<List<IdName>>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

    // 这是获取用户标签的方法
    fun getPatientTags(callBack: (List<IdName>?) -> Unit) {
        patientService!!.getPatientTags().enqueue(object :
            Callback<ResponseData<List<IdName>>> {
            override fun onResponse(
                call: Call<ResponseData<List<IdName>>>?,
                response: Response<ResponseData<List<IdName>>>?
            ) {
                callBack(response?.body()?.data)
            }

            // A failed call and an empty or bodiless response both reach the caller as null.
            override fun onFailure(call: Call<ResponseData<List<IdName>>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

    // 这是搜索用户的方法
    suspend fun searchPatients(
        name: String
    ): ResponseData<PageWrap<Patient>>? {
        // The values 1 and 2 are passed unchanged on every search; only name varies. The result of
        // request is returned as-is, so its null and error handling are those of BaseRepository.
        return request { patientNomalService!!.searchPatients(name, 1, 2) }
    }

    // 这是获取微信绑定的二维码的方法
    fun getBindImg(id: Long, callBack: (QrUrl?) -> Unit) {
        patientService!!.getBindImg(id).enqueue(object :
            Callback<ResponseData<QrUrl>> {
            override fun onResponse(
                call: Call<ResponseData<QrUrl>>?,
                response: Response<ResponseData<QrUrl>>?
            ) {
                callBack(response?.body()?.data)
            }

            override fun onFailure(call: Call<ResponseData<QrUrl>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

    // 这是解除微信绑定的方法
    fun deleteBind(id: Long, wxid: String, callBack: (Boolean?) -> Unit) {
        patientService!!.deleteBind(id, wxid).enqueue(object :
            Callback<ResponseData<Any>> {
            override fun onResponse(
                call: Call<ResponseData<Any>>?,
                response: Response<ResponseData<Any>>?
            ) {
                // Success depends only on whether the envelope's data is non-null. It is true with
                // data and false for a response without a body or data, while onFailure gives
                // null, so callers see three outcomes.
                callBack(response?.body()?.data != null)
            }

            override fun onFailure(call: Call<ResponseData<Any>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

    // 这是获取绑定的微信信息
    fun getPatientWx(wxid: String, callBack: (PatientWx?) -> Unit) {
        patientService!!.getBindWeiXin(wxid).enqueue(object :
            Callback<ResponseData<PatientWx>> {
            override fun onResponse(
                call: Call<ResponseData<PatientWx>>?,
                response: Response<ResponseData<PatientWx>>?
            ) {
                // The bound WeChat record is looked up by wxid alone, not by patient id.
                callBack((response?.body()?.data))
            }

            override fun onFailure(call: Call<ResponseData<PatientWx>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

    // 这是删除用户的方法
    fun deletePatient(id: Long, callBack: (Boolean?) -> Unit) {
        // This endpoint returns a bare Boolean rather than a ResponseData envelope, so the body is
        // passed straight through.
        patientService!!.deletePatient(id).enqueue(object : Callback<Boolean> {
            override fun onResponse(call: Call<Boolean>?, response: Response<Boolean>?) {
                // A missing body, including on a non-2xx status, gives null here, the same value a
                // failed call gives.
                callBack(response?.body())
            }

            override fun onFailure(call: Call<Boolean>?, t: Throwable?) {
                callBack(null)
            }
        })
    }


    // 这是获取用户系统设置项的方法
    fun getPatientSystemSettingItem(callBack: (PatientSystemSettingItems?) -> Unit) {
        patientService!!.getPatientSystemSettingItem().enqueue(object :
            Callback<ResponseData<PatientSystemSettingItems>> {
            override fun onResponse(
                call: Call<ResponseData<PatientSystemSettingItems>>?,
                response: Response<ResponseData<PatientSystemSettingItems>>?
            ) {
                callBack(response?.body()?.data)
            }

            // As in getEditConfig, a failed call and a response with no data both give null.
            override fun onFailure(call: Call<ResponseData<PatientSystemSettingItems>>?, t: Throwable?) {
                callBack(null)
            }
        })
    }

}
