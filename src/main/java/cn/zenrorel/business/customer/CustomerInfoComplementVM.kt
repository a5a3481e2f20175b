/*
 * Holds the three identity fields that the completion screen edits and sends them to the customer
 * API. submit checks that at least one field is filled and then posts the request inside launchUI,
 * using the customer id set by the activity. It raises submitSuccessEvent when the response data
 * is true.
 */
package cn.zenrorel.business.customer

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.customer.api.CustomerApi
import cn.zenrorel.business.customer.bean.CompletionCustomerInfoParam

import com.blankj.utilcode.util.ToastUtils

class CustomerInfoComplementVM(application: Application) : BaseVM(application) {
    private val api by lazy {
        CustomerApi.create(application)
    }
    var customerId: Long = 0

    val identityCardLv by lazy {
        MutableLiveData<String?>().apply {
            value = null
        }
    }
    val passportNumberLv by lazy {
        MutableLiveData<String?>().apply {
            value = null
        }
    }

    val medicareCardNumberLv by lazy {
        MutableLiveData<String?>().apply {
            value = null
        }
    }

    val submitSuccessEvent by lazy {
        MutableLiveData<Boolean?>().apply {
            value = null
        }
    }

    /**
     * 提交后台
     */
    fun submit() {
        val identityCard = identityCardLv.value
        val passportNumber = passportNumberLv.value
        val medicareCardNumber = medicareCardNumberLv.value
        // Only an all-blank form is rejected; for example, an empty identity card with passport
        // "E1" passes, and the empty string is sent as-is alongside it.
        if (identityCard.isNullOrEmpty() && passportNumber.isNullOrEmpty() && medicareCardNumber.isNullOrEmpty()) {
            ToastUtils.showShort("患者的身份证号、护照号、医保卡号不能全部为空")
            return
        }

        val param = CompletionCustomerInfoParam(customerId, identityCard, passportNumber, medicareCardNumber)
        launchUI {
            val resp = request(EventBehaviorType.UNCLOSED_DIALOG) {
                api.completionCustomerInfo(param)
            }

            // A null response, or any data other than true, leaves the event untouched, so the
            // screen stays open.
            if (resp?.data == true) {
                submitSuccessEvent.value = true
            }
        }
    }

    override fun initData() {

    }
}
