/*
 * Checks scanned unique product codes. A code is accepted when it is non-blank and no item in the
 * shared verification manager's current list has the same unicode. preCheck sends the code with
 * the manager's office id to the inventory pre-check endpoint and posts the returned data to
 * preCheckResult; it does not run the two checks itself.
 */
package cn.zenrorel.business.product.verification

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.product.api.InventoryApi
import cn.zenrorel.business.product.bean.PreCheckProductParam
import cn.zenrorel.business.product.bean.VerificationResultItem

class ProductUniqueCodeVerificationVM(application: Application) : BaseVM(application) {

    private val api: InventoryApi by lazy { InventoryApi.create(application.applicationContext) }
    private val verificationManager: ProductUniqueCodeVerificationManager by lazy {
        ProductUniqueCodeVerificationManager.instance
    }
    /**
     * The office id is read once, on first use, so a later change to the manager's curOfficeId is
     * not seen by this instance.
     */
    private val officeId by lazy { ProductUniqueCodeVerificationManager.instance.curOfficeId }

    val preCheckResult: MutableLiveData<VerificationResultItem?> by lazy {
        MutableLiveData<VerificationResultItem?>().apply {
            value = null
        }
    }

    fun isValidCode(code: String?): Boolean = !code.isNullOrBlank()

    fun isUnCheckedCode(code: String): Boolean {
        val hasChecked = verificationManager.curVerificationItems?.any { item ->
            item.unicode == code
        }
        // A null item list makes hasChecked null, which counts as unchecked, the same as having no
        // match.
        return hasChecked != true
    }

    fun preCheck(code: String) {
        launchUI {
            val response = request(EventBehaviorType.UNCLOSED_DIALOG) {
                api.preCheckProduct(
                    PreCheckProductParam(
                        officeId,
                        code
                    )
                )
            }
            // When the response is null, preCheckResult is set to null and the earlier result is
            // replaced.
            preCheckResult.value = response?.data
        }
    }

    override fun initData() {

    }
}
