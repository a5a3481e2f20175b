/*
 * Pages through the requisition apply list for the chosen office and publishes the rows gathered
 * so far through datas. refresh and loadMore set pageIndex and then call loadData. loadData
 * fetches that page inside launchUI and appends its items to the current list, or replaces the
 * list when on page 1.
 */
package cn.zenrorel.apply.mvvm.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.mvvm.data.RequisitionRepository
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.service.bean.Office

import kotlinx.coroutines.Job

class RequisitionApplyViewModel(val context: Context) :BaseViewModel(){

    val requisitionRepository by lazy { RequisitionRepository.getInstance(context)!! }
    var office: Office? = null
    var pageIndex = 1
    val datas= MutableLiveData<ArrayList<InventoryTakeOrder>>()
    private fun loadData(): Job =
        launchUI {
            val result=requisitionRepository.getRequisitionApplyList(office?.id,pageIndex)

            // Reuses the list already held in datas so later pages append to it; page 1 empties it
            // first, so a refresh that returns no items publishes an empty list.
            val value = datas.value ?: ArrayList()
            if (pageIndex == 1) value.clear()
            if (result.data != null && !ListUtils.isEmpty(result.data?.items)) {
                value.addAll(result.data?.items!!)
            }
            datas.value = value
        }

    fun loadMore() {
        pageIndex++
        loadData()
    }

    fun refresh() {
        pageIndex = 1
        loadData()
    }
}
