/*
 * Mutable holder for one order item: its product, its count and the owning order's id.
 */
package cn.zenrorel.apply.dto

class MobileInventoryTakeOrderItemSaveDto {
    var id: Long? = null
    var orderId: Long? = null
    var productId: Long? = null
    var count: Int? = 0
}
