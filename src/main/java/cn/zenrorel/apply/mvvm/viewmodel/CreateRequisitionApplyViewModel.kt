/*
 * Builds a requisition save DTO from an existing order, preloads that order's products into
 * ProductCache with their counts, checks the receiver, then saves whatever the cache has selected.
 * initInventoryTakeOrder must run before save, because save uses dto with !!. After saving, the
 * returned order is published through inventoryTakeOrder and the cache is cleared.
 */
package cn.zenrorel.apply.mvvm.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.dto.InventoryTakeOrderSaveDto
import cn.zenrorel.apply.dto.MobileInventoryTakeOrderItemSaveDto
import cn.zenrorel.apply.mvvm.data.ProductRepository
import cn.zenrorel.apply.mvvm.data.RequisitionRepository
import cn.zenrorel.apply.utils.ProductCache
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil

class CreateRequisitionApplyViewModel(val context: Context) : BaseViewModel() {

    val requisitionRepository by lazy { RequisitionRepository.getInstance(context)!! }

    val productRepository by lazy { ProductRepository.getInstance(context)!! }

    val inventoryTakeOrder = MutableLiveData<InventoryTakeOrder>()

    /**
     * The order given to initInventoryTakeOrder; save reads its items to carry item id and orderId
     * over to matching products.
     */
    private var sourceDto: InventoryTakeOrder? = null

    var dto: InventoryTakeOrderSaveDto? = null

    /**
     * Starts at 0 and reaches the dto only in save; it is not taken from the order.
     */
    private var officeId: Long? = 0L


    fun getSourceDto(): InventoryTakeOrder? {
        return sourceDto
    }

    fun setSourceDto(sourceDto: InventoryTakeOrder?) {
        this.sourceDto = sourceDto
    }

    fun getOfficeId(): Long? {
        return officeId
    }

    fun setOfficeId(officeId: Long?) {
        this.officeId = officeId
    }

    /**
     * Returns early when the order has no items, so nothing is fetched or cached.
     */
    fun initInventoryTakeOrder(order: InventoryTakeOrder) = launchUI {
        setSourceDto(order)
        dto = InventoryTakeOrderSaveDto()
        dto?.receiverType = order.receiverType
        dto?.receiverName = order.receiverName
        dto?.chargeOrderDetailId = order.chargeOrderDetailId
        dto?.id = order.id
        dto?.notes = order.notes

        // comma-separated product ids of the existing order items
        val ids = StringBuilder()
        if (!ListUtils.isEmpty(order.items)) {
            order.items?.forEach{
                ids.append(it.productId).append(",")
            }
        }
        if (TextUtils.isEmpty(ids.toString())) {
            return@launchUI
        }
        // The id string keeps a trailing comma, e.g. products 5 and 9 give "5,9,". The lookup uses
        // the order's officeId, not the officeId field.
        val result = productRepository.getProductItems(ids.toString(), order.officeId)

        if (result?.data?.items?.isNotEmpty() == true) {
            // Each fetched product takes the count of the order item with the same productId as
            // its selectCount; if several items match, the last one wins.
            order.items?.forEach {
                result.data?.items?.forEach { item ->
                    if (item.productId == it.productId) {
                        item.selectCount = it.count
                    }
                }
            }
            ProductCache.getInstance().addProduct(result.data!!.items)
        }
    }

    fun checkValue(): Boolean {
        // Type 0 needs no name. Any other type with an empty name fails, and so does a null dto.
        // Type 1 picks the first message and every other type the second.
        if (dto?.receiverType != 0 && TextUtils.isEmpty(dto?.receiverName)) {
            ToastUtil.setToast(context, if (dto != null && dto?.receiverType == 1) "诊室不能为空" else "科室不能为空")
            return false
        }
        return true

    }

    fun save(isSumbmit: Boolean) = launchUI {
        // Items are rebuilt on each call, so only the current cache selections are sent.
        dto?.items = ArrayList()
        ProductCache.getInstance().selects.forEach {
            val item = MobileInventoryTakeOrderItemSaveDto()
            // A product already on the source order keeps that item's id and orderId; products new
            // to the order leave them unset.
            if (!sourceDto?.items.isNullOrEmpty()) {
                sourceDto!!.items?.forEach { source->
                    if (it.productId == source.productId) {
                        item.id = source.id
                        item.orderId = source.orderId
                    }
                }
            }
            item.count = it.selectCount
            item.productId = it.productId
            dto?.items?.add(item)
        }
        dto?.isSubmit = isSumbmit
        dto?.officeId = officeId

        val result = requisitionRepository.saveRequisition(dto!!)
        // The order is published only when data is non-null, but the cache is cleared either way.
        result.data?.let { inventoryTakeOrder.value = it }
        ProductCache.getInstance().clear()
    }

}
