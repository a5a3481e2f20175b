/*
 * Runs an order-number search that always restarts at page 1 and publishes the results through
 * datas.
 */
package cn.zenrorel.apply.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.mvvm.data.RequisitionRepository
import cn.zenrorel.core.utils.ListUtils

import java.util.ArrayList

class RequisitionApplySearchViewModel(val context: Context) : BaseViewModel() {

    val requisitionRepository by lazy { RequisitionRepository.getInstance(context)!! }

    val datas = MutableLiveData<ArrayList<InventoryTakeOrder>>()

    var pageIndex = 1

    fun searchData(orderNumber: String) = launchUI {
        pageIndex = 1
        val result = requisitionRepository.getRequisitionApplyList(orderNumber, pageIndex)
        // The existing list object is reused and cleared first, so earlier results are replaced,
        // not appended; a missing or empty result posts an empty list.
        val data = datas.value ?: ArrayList()
        data.clear()
        if (result.data != null && !ListUtils.isEmpty(result.data!!.items)) {
            data.addAll(result.data?.items!!)
        }
        datas.value = data
    }

}
