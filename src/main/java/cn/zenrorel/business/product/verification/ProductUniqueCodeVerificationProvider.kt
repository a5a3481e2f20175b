/*
 * Registers an ARouter service that other modules can reach through the provider interface, and
 * forwards link and clean to the shared manager singleton.
 */
package cn.zenrorel.business.product.verification

import android.content.Context

import cn.zenrorel.service.provider.IProductUniqueCodeVerificationProvider

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/product/provider/verification", name = "Product Verification Provider")
class ProductUniqueCodeVerificationProvider : IProductUniqueCodeVerificationProvider {
    override fun init(context: Context?) {

    }

    /**
     * Every call goes to the same singleton that the list view model reads.
     */
    private val mProductUniqueCodeVerificationManager by lazy {
        ProductUniqueCodeVerificationManager.instance
    }

    override fun link(officeId: Long, chargeOrderDetailId: Long) {
        mProductUniqueCodeVerificationManager.link(officeId, chargeOrderDetailId)
    }

    override fun clean() {
        mProductUniqueCodeVerificationManager.clean()
    }
}
