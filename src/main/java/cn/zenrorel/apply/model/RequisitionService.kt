/*
 * Declares the Retrofit calls for requisition work: paged searches of requisition orders and of
 * products, the product category list, and creating, updating and voiding one requisition. Every
 * method is a suspend function, so it must be called from a coroutine, and each returns a
 * ResponseData that wraps either a PageWrap page or a single InventoryTakeOrder. Retrofit leaves a
 * query parameter out of the URL when its value is null.
 */
package cn.zenrorel.apply.model

import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.bean.ProductCategory
import cn.zenrorel.apply.bean.ProductItem
import cn.zenrorel.apply.dto.InventoryTakeOrderSaveDto
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.ResponseData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RequisitionService {

    /**
     * 领用列表
     * @param officeId //部门id
     */
    @GET("proxy/v2/requisition/apply/search")
    suspend fun getRequisitionApplyList(
        @Query("officeId") officeId: Long?,
        @Query("orderNumber") orderNumber: String?,
        @Query("pageIndex") pageIndex:Int,
        @Query("pageSize") pageSize: Int,
    ): ResponseData<PageWrap<InventoryTakeOrder>>

    /**
     * Category ids and product ids are each sent as a single string, and any filter left null is
     * dropped from the query, so callers can search by category and name or by product ids alone.
     */
    @GET("proxy/v2/requisition/product/search")
    suspend fun getProductItem(
        @Query("categoriesIds")categoriesIds:String?,
        @Query("name")name:String?,
        @Query("productIds")productIds:String?,
        @Query("officeId")officeId:Long?,
        @Query("pageIndex")pageIndex:Int,
        @Query("pageSize")pageSize:Int,
    ):ResponseData<PageWrap<ProductItem>>

    /**
     * 库存产品种类
     */
    @GET("proxy/v2/inventory/productCategory")
    suspend fun getProductCategory():ResponseData<PageWrap<ProductCategory>>

    /**
     * 创建领用
     */
    @POST("proxy/v2/requisition/save")
    suspend fun createRequisition(@Body dto: InventoryTakeOrderSaveDto): ResponseData<InventoryTakeOrder>

    /**
     * 更新领用
     */
    @PUT("proxy/v2/inventory/requisition/{id}")
    suspend fun updateRequisition(@Path("id")id:Long?):ResponseData<InventoryTakeOrder>

    /**
     * 作废领用
     */
    @DELETE("proxy/v2/inventory/requisition/{id}")
    suspend fun cancelRequisition(@Path("id")id:Long?):ResponseData<InventoryTakeOrder>

}
