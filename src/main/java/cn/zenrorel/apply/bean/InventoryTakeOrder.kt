/*
 * Mutable bean for one inventory take order: numeric ids and codes, display names and notes, and a
 * nullable list of line items.
 */
package cn.zenrorel.apply.bean

import cn.zenrorel.service.bean.BaseBean

class InventoryTakeOrder : BaseBean() {

    var applicantId: Long = 0

    var chargeOrderDetailId: Long = 0

    /**
     * Stays null until assigned, so readers must check before iterating.
     */
    var items: List<InventoryTakeOrderItem>? = null

    var officeId: Long = 0

    var operatorId: Long= 0

    var receiverType: Int = 0

    var recordCreatedUser: Long= 0

    var status: Int = 0

    var id: Long?= 0

    var orderNumber: String = ""

    var applicantName: String =""

    var operatorName: String=""

    var officeName: String=""

    var notes:String = ""

    var workflowRejectedNotes: String = ""

    var workflowExecutorName:String =""

    var recordCreatedTime: String? =""

    var receiverName: String=""



}
