/*
 * Wraps a PatientService client in a single shared repository and exposes suspend functions that
 * fetch a patient by id, the WeChat binding for a wxid, and an office's free-field configuration.
 * Each call runs through the inherited request helper. The client is built once in init, so every
 * call reuses it.
 */
package cn.zenrorel.customer.mvvm.data

import android.content.Context

import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.model.PatientService
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.bean.patientWx.PatientWx
import cn.zenrorel.service.mvp.Creator

class CustomerInfoRepository(context: Context) : BaseRepository() {

    var patientService: PatientService? = null

    companion object {
        var instance: CustomerInfoRepository? = null
        /**
         * Only the first call's context builds the instance; later calls return the stored one and
         * ignore their context.
         */
        fun getInstance(context: Context): CustomerInfoRepository? {
            if (instance == null) {
                instance = CustomerInfoRepository(context)
            }
            return instance
        }
    }

    init {
        patientService = Creator.getInstance(context).createSyncWithToken(PatientService::class.java)
    }

    suspend fun getPatient(id: Long): ResponseData<Patient>? {
        return request {
            patientService!!.getPatient(id)
        }
    }

    suspend fun getWxName(wxid: String): ResponseData<PatientWx>? {
        return request {
            patientService!!.getBindWeiXinSync(wxid)
        }
    }

    suspend fun getFreeConfig(officeId: Long): ResponseData<List<ConfigDataBean.FreeFieldConfig>>? {
        return request {
            patientService!!.getFreeConfig(officeId)
        }
    }

}
