/*
 * Mutable bean for one line of an inventory take order: product descriptive text plus three
 * integer counts, all defaulting to zero or empty.
 */
package cn.zenrorel.apply.bean

import cn.zenrorel.service.bean.BaseBean

class InventoryTakeOrderItem: BaseBean(){

    var count:Int =0
    var id:Long=0
    var orderId:Long=0
    var productId: Long=0
    var takeCount:Int=0
    var warehouseSumCount:Int=0
    var name:String=""
    var pinyin:String = ""
    var specification: String=""
    var producer: String=""
    var unit: String=""
    var code: String=""
    var producerCode:String=""
    var barCode: String=""
    var category:String=""
}
