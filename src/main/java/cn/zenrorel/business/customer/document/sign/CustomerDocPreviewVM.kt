/*
 * Holds the state of the document preview screen. It loads one document by id into detail. submit
 * builds a sign request from that document plus the role priority and keywords. It then posts the
 * outcome to submitEvent as a success flag and a message.
 */
package cn.zenrorel.business.customer.document.sign

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.CommonIdParam
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.customer.document.api.DocumentApi
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.business.customer.document.bean.CustomerDocSignParam
import cn.zenrorel.business.customer.document.bean.EsignKeyword

import com.blankj.utilcode.util.ToastUtils

class CustomerDocPreviewVM(application: Application) : BaseVM(application) {
    private val api: DocumentApi by lazy { DocumentApi.create(application) }

    /**
     * Starts as null. A failed or empty detail response also stores null here.
     */
    val detail: MutableLiveData<CustomerDoc> by lazy { MutableLiveData<CustomerDoc>(null) }

    /**
     * Document id sent in the detail request; it stays 0 unless set beforehand.
     */
    var id: Long = 0L

    var rolePriority: Int = 0
    var esignKeywords: ArrayList<EsignKeyword> = arrayListOf()

    /**
     * first is true only when the response has a data id and no error. second is the error
     * message, or a fallback text otherwise, even on success.
     */
    val submitEvent: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>(null) }

    override fun initData() {
        getDocDetail()
    }

    private fun getDocDetail() {
        launchUI {
            detail.value = request {
                api.getCustomerDoc(CommonIdParam(id))
            }?.data
        }
    }

    fun submit() {
        // Blocks submission before the detail has loaded, or after it failed to load.
        if (detail.value == null) {
            ToastUtils.showShort("参数错误，请返回上一页再重试")
            return
        }
        // Copies the loaded document, then overwrites its role and keywords with this screen's
        // values.
        val param = CustomerDocSignParam.fromDoc(detail.value!!)
        param.rolePriority = this.rolePriority
        param.esignKeywords = this.esignKeywords

        launchUI {
            request(EventBehaviorType.UNCLOSED_DIALOG) {
                api.addCustomerDocThenSign(param)
            }.let {
                submitEvent.value =
                    Pair(it?.data?.id != null && it?.error == null, it?.error?.message ?: "提交签名失败")
            }
        }

    }
}
