/*
 * Mutable holder for saving an inventory take order; isSubmit starts true, and items starts null
 * rather than empty.
 */
package cn.zenrorel.apply.dto

class InventoryTakeOrderSaveDto {
    var id: Long? = null
    var chargeOrderDetailId: Long? = null
    var receiverType: Int = 0
    var isSubmit: Boolean = true
    var notes: String? = ""
    var receiverName: String? = ""
    var items: MutableList<MobileInventoryTakeOrderItemSaveDto>? = null
    var officeId: Long? = 0
}
