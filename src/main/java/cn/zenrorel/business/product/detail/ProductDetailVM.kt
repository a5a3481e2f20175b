/*
 * Loads one product's detail for the current office and publishes it as live data, along with a
 * flag read from locally stored preset data. getProduct does nothing until productId is changed
 * from the default. It first sets the flag synchronously, then inside a coroutine requests the
 * product and then the office's system settings, one after the other. It fills in the product's
 * mode text from the matching settings item before publishing the product.
 */
package cn.zenrorel.business.product.detail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.base.CommonIdParam
import cn.zenrorel.business.base.CommonOfficeIdParam
import cn.zenrorel.business.product.api.ProductApi
import cn.zenrorel.business.product.bean.ProductDetail
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session

class ProductDetailVM(application: Application) : BaseVM(application) {

    companion object {
        /**
         * Sentinel meaning no product is chosen yet; getProduct returns early while productId
         * still equals it.
         */
        const val DEFAULT_PRODUCT_ID = -1L
    }

    var productId = DEFAULT_PRODUCT_ID

    val productDetail by lazy { MutableLiveData<ProductDetail?>().apply { value = null } }

    val isEnableUnicodeManagementService by lazy { MutableLiveData<Boolean>().apply { value = false } }

    private val productApi by lazy {
        ProductApi.create(application)
    }

    override fun initData() {

    }

    fun getProduct() {
        // Callers must assign productId first; otherwise no request is made and productDetail
        // keeps its current value.
        if (productId == DEFAULT_PRODUCT_ID) {
            return
        }
        val officeId = Session.getInstance(getApplication())?.currentOffice?.id
        getPresetConfig(officeId)
        launchUI {
            val teamInfoPage =
                request { productApi.getProduct(CommonIdParam(id = this@ProductDetailVM.productId)) }?.data
            val setting = request {
                productApi.getSystemSettingItems(CommonOfficeIdParam(officeId))
            }?.data
            val productUnicodeGenerateModes = setting?.productUnicodeGenerateModes
            // Resolve the display name of the product's unicode generate mode from the office settings
            productDetail.value = teamInfoPage?.apply {
                this.unicodeGenerateModeText = productUnicodeGenerateModes?.firstOrNull { item ->
                    this.unicodeGenerateMode == item.itemValue
                }?.itemName
            }
        }
    }

    private fun getPresetConfig(officeId: Long?) {
        val data = PresetDataManage.getInstance(getApplication())
        // With no current office the preset is not read, and the flag keeps its last value, which
        // is false at the start.
        officeId?.let {
            val preset = data.getPreset(it)
            isEnableUnicodeManagementService.value = preset.isProductUnicodeManagementEnabled
        }
    }

}
