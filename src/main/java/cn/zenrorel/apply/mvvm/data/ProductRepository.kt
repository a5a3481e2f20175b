/*
 * Loads product categories and product pages for requisition screens through RequisitionService.
 * Each call goes through BaseRepository.request, so it runs on the IO dispatcher. One shared
 * instance is kept in the companion object, and the service proxy is built with a token-bearing
 * creator on first use.
 */
package cn.zenrorel.apply.mvvm.data

import android.content.Context
import cn.zenrorel.apply.bean.ProductCategory
import cn.zenrorel.apply.bean.ProductItem
import cn.zenrorel.apply.model.RequisitionService
import cn.zenrorel.service.bean.PageWrap
import cn.zenrorel.service.bean.ResponseData
import cn.zenrorel.service.mvp.Creator

class ProductRepository(val context: Context) : BaseRepository() {
    companion object {
        var instance: ProductRepository? = null

        /**
         * Only the context from the first call is stored, and later calls return that same
         * instance.
         */
        fun getInstance(context: Context): ProductRepository? {
            if (instance == null) {
                instance = ProductRepository(context)
            }
            return instance
        }
    }

    /**
     * Built on first access and reused for every later request.
     */
    val requisitionService: RequisitionService by lazy {
        Creator.getInstance(context).createSyncWithToken(RequisitionService::class.java)
    }

    /**
     * 产品种类
     */
    suspend fun getProductCategory(): ResponseData<PageWrap<ProductCategory>> {
        return request {
            requisitionService.getProductCategory()
        }
    }

    /**
     * 产品列表
     */
    suspend fun getProductItems(
        id: String?,
        name: String?,
        officeId: Long?,
        index: Int,
        size: Int
    ): ResponseData<PageWrap<ProductItem>> {
        return request {
            // The id argument is sent as categoriesIds and productIds stays null, so this is a
            // category and name search.
            requisitionService.getProductItem(id, name, null, officeId, index, size)
        }
    }

    suspend fun getProductItems(
        id: String?,
        officeId: Long?,
    ): ResponseData<PageWrap<ProductItem>> {
        return request {
            // The id argument is sent as productIds, and the request always asks for page 1 with a
            // page size of 100.
            requisitionService.getProductItem(null, null, id, officeId, 1, 100)
        }
    }
}
