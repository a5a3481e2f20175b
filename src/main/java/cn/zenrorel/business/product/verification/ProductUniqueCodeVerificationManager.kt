/*
 * Holds one shared verification session: the office id, the charge order detail id and the scanned
 * items. link resets the session, stores the ids and opens the verification page, so it must run
 * before items are appended or submitted. append and remove change the list, and every change,
 * including a reset, pushes the new count to curVerificationItemsSize.
 */
package cn.zenrorel.business.product.verification

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.product.bean.VerificationResultItem
import cn.zenrorel.service.provider.IProductUniqueCodeVerificationProvider

import com.alibaba.android.arouter.launcher.ARouter

import kotlin.LazyThreadSafetyMode

class ProductUniqueCodeVerificationManager private constructor() : IProductUniqueCodeVerificationProvider {
    var curOfficeId: Long? = null
    var curChargeOrderDetailId: Long? = null
    var curVerificationItems: MutableList<VerificationResultItem>? = null
    override fun init(context: Context?) {

    }

    companion object {
        /**
         * A single synchronized instance is shared by the provider and the list view model.
         */
        val instance: ProductUniqueCodeVerificationManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ProductUniqueCodeVerificationManager()
        }
    }

    override fun link(officeId: Long, chargeOrderDetailId: Long) {
        reset()
        curOfficeId = officeId
        curChargeOrderDetailId = chargeOrderDetailId
        ARouter.getInstance().build("/product/verification").navigation()
    }

    override fun clean() {
        reset()
    }

    private fun reset() {
        curChargeOrderDetailId = null
        curOfficeId = null
        // The list is cleared before the reference is dropped, so a list already returned by get()
        // is emptied too.
        curVerificationItems?.clear()
        curVerificationItems = null
        onVerificationItemsChanged()
    }

    val curVerificationItemsSize: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply {
            value = 0
        }
    }

    fun get(): List<VerificationResultItem> {
        // Returns the live list itself rather than a copy, or a new empty list when none exists.
        return curVerificationItems ?: arrayListOf()
    }

    fun append(item: VerificationResultItem?) {
        // Null items are ignored; the same item can be appended more than once.
        if (item == null) return
        if (curVerificationItems == null) {
            curVerificationItems = arrayListOf()
        }
        curVerificationItems?.add(item)
        onVerificationItemsChanged()
    }

    fun remove(productId: Long?) {
        productId?.run {
            curVerificationItems?.run {
                // Only the first item with a matching productId is removed; with no match the
                // index is -1 and nothing changes.
                val index = curVerificationItems?.indexOfFirst { productId == it.productId }
                if (index != null) {
                    if (index >= 0) {
                        curVerificationItems?.removeAt(index)
                        onVerificationItemsChanged()
                    }
                }
            }
        }
    }

    val curProductUniqueCodes
        get() = curVerificationItems?.map {
            // A null unicode becomes an empty string, so the codes line up with the items by
            // position.
            it.unicode ?: ""
        } ?: listOf()

    private fun onVerificationItemsChanged() {
        // LiveData.value must be set on the main thread, so every mutator must be called there.
        curVerificationItemsSize.value = curVerificationItems?.size ?: 0
    }
}
