/*
 * Drives an SMS send screen: it fetches a rendered preview for a template and patient, holds the
 * editable content and mobile number, and sends the message through ShortMessageRepository.
 * mContext must be assigned before any repository call, because the lazy repository is built from
 * it on first access. Outcomes reach the view through mAction, which carries an Action id rather
 * than data. A successful preview fills smsPreview and seeds mContent, which sendMessage later
 * validates and sends.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.customer.bean.SmsPreview
import cn.zenrorel.customer.mvvm.data.ShortMessageRepository
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.ShortMessageTemplate
import cn.zenrorel.service.util.EventBuilder
import kotlinx.coroutines.Job

class CustomerSmsSendModel : BaseViewModel() {

    /**
     * Resolved on first access, so touching it while mContext is null throws.
     */
    val mShortMessageRepository: ShortMessageRepository by lazy {
        ShortMessageRepository.getInstance(mContext!!)!!
    }

    val mAction = MutableLiveData<Action>()

    var mContext: Context? = null

    var smsPreview = MutableLiveData<SmsPreview>()
    var mPatient: Patient? = null

    var mTemplate: ShortMessageTemplate? = null

    var officeId = 0L

    var mobile: String? = ""
    var mContent: String? = ""


    /**
     * An appId of 0 is passed as null. The dismiss action is posted after the request whether or
     * not a preview arrived.
     */
    fun getPreview(templateId: Long, patientId: Long, appId: Long): Job = launchUI {
        mShortMessageRepository!!.getShortMessagePreview(templateId, patientId, if (appId == 0L) null else appId)
                ?.let { response ->
                    if (response.data != null) {
                        smsPreview.value = response.data
                        mContent = smsPreview.value?.message
                    }
                }
        mAction.value = Action(Action.REQUEST_DISSMISS_DAILOG, "")

    }



    /**
     * Event sent to the view. id is one of the constants below, and every use in this class passes
     * an empty name.
     */
    class Action(val id: Int, val name: String) {

        companion object {
            val REQUEST_DISSMISS_DAILOG = 1

            val REQUEST_SEND_MESSAGE = 2

            val REQUEST_SHOW_DAILOG = 3

        }
    }

    /**
     * Content is checked before the mobile number, so when both are empty only the content toast
     * shows. Either failure returns before the event is posted or anything is sent.
     */
    fun sendMessage() {

        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.setToast(mContext, "短信内容不能为空")
            return
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.setToast(mContext, "请填写正确的手机号")
            return
        }

        EventBuilder("短信发送")
                .postEvent()

        mShortMessageRepository!!.sendMessage(mTemplate?.id.toString(), mPatient?.id.toString(),
                mContent!!, mobile!!) {
            // A non-null result counts as success and posts REQUEST_SEND_MESSAGE. Otherwise only
            // the dialog is dismissed.
            if (it != null) {
                mAction.value = Action(Action.REQUEST_SEND_MESSAGE, "")
                ToastUtil.setToast(mContext, "发送成功");
            } else {
                mAction.value = Action(Action.REQUEST_DISSMISS_DAILOG, "")
            }
        }


    }


}
