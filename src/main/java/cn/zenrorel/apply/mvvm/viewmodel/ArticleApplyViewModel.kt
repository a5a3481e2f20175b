/*
 * Holds one inventoryTakeOrder and works on it through the requisition repository: formatting its
 * creation time, mapping receiverType to a label, and cancelling or updating it by id inside
 * launchUI.
 */
package cn.zenrorel.apply.mvvm.viewmodel

import android.content.Context

import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.mvvm.data.RequisitionRepository
import cn.zenrorel.service.rest.RestHelper

import java.text.SimpleDateFormat

class ArticleApplyViewModel(val context: Context) : BaseViewModel() {


    val requisitionRepository: RequisitionRepository by lazy {
        RequisitionRepository.getInstance(context)!!
    }
    var inventoryTakeOrder: InventoryTakeOrder? = null


    fun recordTime(): String {
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
        return format.format(RestHelper.getDate(inventoryTakeOrder?.recordCreatedTime))
    }

    fun type(): String {
        // A receiverType other than 0, 1 or 2, or a null order, gives an empty string.
        return when (inventoryTakeOrder?.receiverType) {
            0 -> {
                return "个人"
            }
            1 -> {
                "代诊室领用"
            }
            2 -> {
                "代科室领用"
            }
            else -> {
                ""
            }
        }

    }

    fun cancelRequisition() = launchUI(1) {
        requisitionRepository.cancelRequisition(inventoryTakeOrder?.id)
    }

    fun updateRequisition() = launchUI(2) {
        val data = requisitionRepository.updateRequisition(inventoryTakeOrder?.id)
        // Copies the status returned by the update onto the held order, so inventoryTakeOrder must
        // be set before this call.
        inventoryTakeOrder!!.status = data.data.status
    }

}
