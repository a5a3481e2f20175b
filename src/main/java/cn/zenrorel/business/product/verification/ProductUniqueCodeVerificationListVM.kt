/*
 * Lists the product unique codes collected in the shared verification manager and submits them for
 * verification in one request. getListData serves the manager's current items as a single page,
 * and submit sends the manager's office id, charge order detail id and codes to the inventory API.
 * If the server marks every item as used, the view model shows a success toast and returns to the
 * approval charge screen; otherwise it publishes the failed items through
 * verificationFailureItems.
 */
package cn.zenrorel.business.product.verification

import android.app.Application
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.product.api.InventoryApi
import cn.zenrorel.business.product.bean.VerificationProductsParam
import cn.zenrorel.business.product.bean.VerificationResultItem

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils

class ProductUniqueCodeVerificationListVM(application: Application) : BaseListVM<VerificationResultItem>(application) {
    private val api by lazy {
        InventoryApi.create(application)
    }

    val productUniqueCodeVerificationManager by lazy {
        ProductUniqueCodeVerificationManager.instance
    }

    val verificationFailureItems: MutableLiveData<List<VerificationResultItem>?> by lazy {
        MutableLiveData<List<VerificationResultItem>?>().apply {
            value = null
        }
    }

    fun submit() {
        val curProductUniqueCodes = productUniqueCodeVerificationManager.curProductUniqueCodes
        // The office and detail ids are whatever the last link call stored, and they are null
        // after clean.
        val item = VerificationProductsParam(productUniqueCodeVerificationManager.curOfficeId, productUniqueCodeVerificationManager.curChargeOrderDetailId, curProductUniqueCodes.toMutableList())
        launchUI {
            val data = request(EventBehaviorType.UNCLOSED_DIALOG) {
                api.verificationProducts(item)
            }?.data ?: return@launchUI
            val result = data.items ?: listOf()
            // Only an explicit useResult of true counts as success, so results of true, null and
            // false give two failures.
            val list = result.filter { it.useResult != true }
            if (list.isEmpty()) {
                ToastUtils.showShort("使用成功")
                // An empty failure list, which includes a null items list, counts as success; the
                // clear-top and single-top flags reuse an existing container activity.
                ARouter.getInstance().build("/base/ContainerActivity")
                        .withString("fragmentRouteName", "/charge/ApprovalChargeFragment")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation()
            } else {
                ToastUtils.showShort("使用失败")
                verificationFailureItems.value = list
            }
        }
    }

    override suspend fun getListData(): CommonPagingBean<VerificationResultItem>? {
        val list = productUniqueCodeVerificationManager.get()
        // The whole list is one page, and its total is the list size.
        return CommonPagingBean(list, list.size)
    }
}
