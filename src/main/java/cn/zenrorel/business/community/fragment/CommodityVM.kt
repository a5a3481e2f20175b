/*
 * Loads a brand's goods page by page for CommodityFragment, sending queryParam to
 * CommunityApi.getGoodList.
 */
package cn.zenrorel.business.community.fragment

import android.app.Application
import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.community.api.CommunityApi
import cn.zenrorel.business.community.bean.GoodItem
import cn.zenrorel.business.community.bean.GoodListParam

class CommodityVM(application: Application) : BaseListVM<GoodItem>(application) {

    /**
     * The setter copies each new value into queryParam, so later requests filter by this brand.
     */
    var brandRid: String = ""
        set(value) {
            field = value
            queryParam.brandRid = field
        }

    override val queryParam: GoodListParam = GoodListParam()

    /**
     * Created lazily, on the first request.
     */
    private val communityApi by lazy { CommunityApi.create(application.applicationContext) }

    override suspend fun getListData(): CommonPagingBean<GoodItem>? {
        // Yields null when request returns null; otherwise returns the response's paging data.
        return request { communityApi.getGoodList(queryParam) }?.data
    }
}
