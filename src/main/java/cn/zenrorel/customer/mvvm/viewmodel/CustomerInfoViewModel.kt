/*
 * Holds one patient's state for a customer-info screen and reports outcomes to the UI as numeric
 * Action codes on mAction. initContext must run first, because it builds the edit repository and
 * sets the context that the lazy info repository and the preset lookup depend on. setPatient then
 * fills in defaults and the WeChat name through repository callbacks. getConfig and updatePatient
 * run in coroutines from launchUI. Binding, unbinding and deleting go through callback-based
 * repository calls, and changes to the bound account are broadcast as a PatientEvent on the
 * default EventBus.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.customer.bean.ConfigDataBean
import cn.zenrorel.customer.mvvm.data.CustomerEditRepository
import cn.zenrorel.customer.mvvm.data.CustomerInfoRepository
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.event.PatientEvent
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus

class CustomerInfoViewModel : BaseViewModel() {
    var mContext: Context? = null
    var mRepository: CustomerEditRepository? = null
    var officeId: Long = 0L
    /**
     * Built on first access from mContext!!, so reading it before initContext throws a
     * NullPointerException, as does getInstance returning null.
     */
    val mInfoRepository: CustomerInfoRepository by lazy {
        CustomerInfoRepository.getInstance(mContext!!)!!
    }

    var mPatient = Patient()

    val mAction = MutableLiveData<Action>()
    val configData = MutableLiveData<List<ConfigDataBean.FreeFieldConfig>>()

    fun initContext(context: Context, officeId: Long) {
        mRepository = CustomerEditRepository(context)
        mContext = context
        this.officeId = officeId
    }

    /**
     * mPatient is replaced before the callback is registered, so the callback writes weixin onto
     * the new patient. A null response or blank name leaves weixin empty.
     */
    fun setPatient(patient: Patient) {
        mPatient = patient
        initPatient(mPatient)
        if (!TextUtils.isEmpty(patient.marketCenterAccount)) {
            mRepository?.getPatientWx(mPatient.marketCenterAccount, {
                if (it != null && !TextUtils.isEmpty(it.name)) {
                    mPatient.weixin = it.name
                } else {
                    mPatient.weixin = ""
                }
            })
        } else {
            mPatient.weixin = ""
        }
    }

    /**
     * patientType is filled only when empty and the office preset has at least one type, and then
     * the first preset type is used. privateId arrives later through the callback, so it may still
     * be unset when this returns. mRepository!! makes initContext a precondition here.
     */
    fun initPatient(patient: Patient) {
        patient.context = mContext
        if (TextUtils.isEmpty(patient.patientType)) {
            val list =
                PresetDataManage.getInstance(mContext).getPreset(officeId).patientTypes
            if (!ListUtils.isEmpty(list)) {
                patient.patientType = list[0]
                mRepository!!.getPatientId(officeId, patient.patientType, {
                    patient.privateId = it
                })
            }
        }

        // An empty birth, or an exception from RestHelper.getAge, leaves the age as "".
        var age = ""
        try {
            age = if (!TextUtils.isEmpty(patient.birth)) {
                RestHelper.getAge(patient.birth).toString()
            } else {
                ""
            }
        } catch (e: Exception) {
            // an unparsable birth date leaves the age empty
        }

        patient.ageField.set(age)
    }


    /**
     * Uses mPatient.officeId, not the officeId field. A null response or null data publishes null,
     * which hasFreeConfig reads as false.
     */
    fun getConfig(): Job {
        return launchUI {
            val configResponseBean = mInfoRepository.getFreeConfig(mPatient.officeId)
            if (configResponseBean != null && configResponseBean.data != null) {
                configData.value = configResponseBean.data
            } else {
                configData.value = null
            }
        }
    }

    /**
     * Re-fetches the patient by id and returns early, without changes, when the response, its data
     * or the account is empty.
     */
    fun updatePatient():Job {
        return launchUI {
            val data = mInfoRepository.getPatient(mPatient.id)
            if (data == null || data.data == null) {
                return@launchUI
            }

            if (TextUtils.isEmpty(data.data.marketCenterAccount)) {
                return@launchUI
            }
            val event = PatientEvent()
            // The account is stored on mPatient before the event is posted. weixin is only set
            // after the event, once the name lookup returns data.
            mPatient.marketCenterAccount = data.data.marketCenterAccount
            EventBus.getDefault().post(event)

            val wx = data.data.marketCenterAccount
            val wxResponseBean = mInfoRepository.getWxName(wx)
            if (wxResponseBean != null && wxResponseBean.data != null) {
                mPatient.weixin = wxResponseBean.data.name
            }
        }

    }

    /**
     * If an account is already bound, only an unbind request is emitted. Otherwise
     * REQUEST_BIND_WEICHAT is emitted at once, and REQUEST_SHOW_BIND_WEICHAT follows when the
     * callback runs, carrying the image url, or "" if the response or url is empty.
     */
    fun onBindWeichatClicked() {
        if (!TextUtils.isEmpty(mPatient.marketCenterAccount)) {
            mAction.setValue(Action(Action.REQUEST_UNBIND_WEICHAT, ""))
        } else {
            mAction.setValue(Action(Action.REQUEST_BIND_WEICHAT, ""))
            mRepository?.getBindImg(mPatient.id, {
                var url = ""
                if (it != null && !TextUtils.isEmpty(it.url.url)) {
                    url = it.url.url
                }
                mAction.setValue(Action(Action.REQUEST_SHOW_BIND_WEICHAT, url))
            })
        }
    }

    fun showWeiChat(): Boolean {
        val session = Session.getInstance(mContext)
        if (!session.isBoundToScrm2) {
            return false
        }
        return true
    }


    fun deleteBind() {
        // A null result counts as failure. REQUEST_DELETE_BIND_WEICHAT is emitted whether or not
        // the unbind succeeded, so it does not by itself signal success.
        mRepository?.deleteBind(mPatient.id, mPatient.marketCenterAccount, {
            if (it != null && it) {
                mPatient.weixin = ""
                mPatient.marketCenterAccount = ""
                val event = PatientEvent()
                EventBus.getDefault().post(event)
            }

            mAction.setValue(Action(Action.REQUEST_DELETE_BIND_WEICHAT, ""))
        })
    }

    fun delete() {
        // Only a true result maps to success. A null or false result emits
        // REQUEST_DELETE_PATIENT_FAIL.
        mRepository?.deletePatient(mPatient.id, {
            if (it != null && it) {
                mAction.setValue(Action(Action.REQUEST_DELETE_PATIENT_SUCCESS, ""))
            } else {
                mAction.setValue(Action(Action.REQUEST_DELETE_PATIENT_FAIL, ""))
            }
        })
    }


    /**
     * Returns true if at least one entry is in use. A null or empty list gives false.
     */
    fun hasFreeConfig(): Boolean {
        var has = false
        if (configData.value != null) {
            if (configData.value != null) {
                for (free in configData.value!!) {
                    if (free.isInUse) {
                        has = true
                    }
                }
            }
        }
        return has

    }

    /**
     * id holds one of the codes below. name carries the bind image url for
     * REQUEST_SHOW_BIND_WEICHAT and is "" for every other code.
     */
    class Action(val id: Int, val name: String) {

        companion object {
            val REQUEST_BIND_WEICHAT = 0x01
            val REQUEST_UNBIND_WEICHAT = 0x02
            val REQUEST_SHOW_BIND_WEICHAT = 0x03
            val REQUEST_DELETE_BIND_WEICHAT = 0x04
            val REQUEST_DELETE_PATIENT_SUCCESS = 0x05
            val REQUEST_DELETE_PATIENT_FAIL = 0x06

        }
    }
}
