/*
 * Wraps RequisitionService calls in suspend functions, each run through BaseRepository's request
 * helper and returning its ResponseData. The service is built on first use via Creator's
 * createSyncWithToken, and the companion keeps one shared repository.
 */
package cn.zenrorel.apply.mvvm.data

import android.content.Context

import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.dto.InventoryTakeOrderSaveDto
import cn.zenrorel.apply.model.RequisitionService
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

class RequisitionRepository(val context:Context):BaseRepository() {

    /**
     * Created on first access, so the Context given at construction is used then, not earlier.
     */
    val requisitionService: RequisitionService by lazy {
        Creator.getInstance(context)
                .createSyncWithToken(RequisitionService::class.java)
    }

    /**
     * Filters by order number with officeId left null, requesting page index with a fixed page
     * size of 20.
     */
    suspend fun getRequisitionApplyList(orderNumber:String?,index:Int): ResponseData<PageWrap<InventoryTakeOrder>> = request {
        requisitionService.getRequisitionApplyList(null,orderNumber,index,20)
    }
    /**
     * Mirror of the overload above: filters by officeId with order number null.
     */
    suspend fun getRequisitionApplyList(officeId:Long?,index:Int): ResponseData<PageWrap<InventoryTakeOrder>> = request {
        requisitionService.getRequisitionApplyList(officeId,null,index,20)
    }

    suspend fun saveRequisition(dto:InventoryTakeOrderSaveDto): ResponseData<InventoryTakeOrder> = request {
        requisitionService.createRequisition(dto)
    }

    suspend fun cancelRequisition(id:Long?): ResponseData<InventoryTakeOrder> = request {
        requisitionService.cancelRequisition(id)
    }

    suspend fun updateRequisition(id: Long?): ResponseData<InventoryTakeOrder> = request {
        requisitionService.updateRequisition(id)
    }
    companion object{
        var instance:RequisitionRepository? = null

        // Lazily creates and caches the shared repository
        fun getInstance(context:Context): RequisitionRepository? {
            // Only the first call's context is used; later calls return the cached instance
            // whatever context they pass.
            if (instance == null) {
                instance = RequisitionRepository(context)
            }
            return instance
        }
    }
}
