/*
 * Loads one customer document by id and exposes the detail screen's state through LiveData. The
 * caller sets id before initData, which fetches the document into detail and then computes
 * submitVisible. deleted sends a delete request for the same id and sets deleteSuccessEvent to
 * true on success.
 */
package cn.zenrorel.business.customer.document.detail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.CommonIdParam
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.customer.document.api.DocumentApi
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session

/**
 * **描述:** 客户档案详情
 **/
class CustomerDocDetailVM(application: Application): BaseVM(application) {

    /**
     * Sent unchanged in both requests, so it must be assigned before initData or deleted; the
     * default 0 would be sent as-is.
     */
    var id: Long = 0

    val detail: MutableLiveData<CustomerDoc?> by lazy { MutableLiveData<CustomerDoc?>().apply { value = null } }

    val submitVisible: MutableLiveData<Boolean?> by lazy { MutableLiveData<Boolean?>().apply { value = null } }

    val deleteSuccessEvent: MutableLiveData<Boolean?> by lazy { MutableLiveData<Boolean?>().apply { value = null } }

    private val api: DocumentApi by lazy { DocumentApi.create(application) }

    override fun initData() {
        getDocDetail()
    }

    private fun getDocDetail() {
        launchUI{
            val result = request { api.getCustomerDoc(CommonIdParam(id)) }?.data
            detail.value = result

            val office = Session.getInstance(getApplication())?.getCurrentOffice()
            // A missing session, office or preset falls back to office id 0L or false, which hides
            // the submit action.
            val esignEnable = PresetDataManage.getInstance(getApplication())?.getPreset(office?.id?: 0L)?.isEsignEnabled ?: false
            // For example, a saved document with e-signing disabled gives false, and a null result
            // also gives false.
            submitVisible.value = result?.isSaved() == true && esignEnable
        }
    }

    fun deleted() {
        launchUI {
            val result = request(EventBehaviorType.UNCLOSED_DIALOG) { api.deletedCustomerDoc(CommonIdParam(id)) }
            // If the result is null or carries an error, the event keeps its previous value.
            if (result != null && result.error == null) {
                deleteSuccessEvent.value = true
            }
        }
    }
}
