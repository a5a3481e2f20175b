/*
 * Runs the paged stock search for the cached office and keeps the result total for the screen. A
 * single queryParam holds the office id and search text and is reused for every page request.
 * search changes the text and triggers refresh, and each getListData call updates stockTotal.
 */
package cn.zenrorel.business.cabinet.stock

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.cabinet.api.CabinetApi
import cn.zenrorel.business.cabinet.bean.StockItem
import cn.zenrorel.business.cabinet.bean.StockQueryParam
import cn.zenrorel.business.cabinet.util.CabinetManager

class StockQueryVM(application: Application) : BaseListVM<StockItem>(application) {

    /**
     * Page numbering for this list starts at 1.
     */
    override val startIndex: Int = 1

    override val queryParam: StockQueryParam = StockQueryParam()

    private val cabinetApi by lazy { CabinetApi.create(application) }

    val stockTotal: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().also {
            it.value = 0
        }
    }

    /**
     * The office id is copied once here; pages loaded later reuse it.
     */
    override fun initData() {
        queryParam.officeId = CabinetManager.getCachedOffice()?.id
    }

    fun search(keyword: String?) {
        // A repeated keyword does not reload; null followed by null also counts as the same.
        if (isSameKeyword(keyword))
            return
        queryParam.searchText = keyword
        refresh()
    }

    override suspend fun getListData(): CommonPagingBean<StockItem>? {
        return request(startBehavior = EventBehaviorType.NOTHING,
                call = {
                    cabinetApi.searchStock(queryParam)
                })?.data.also {
            // Set on every page load, and reset to 0 when the request or its data is null.
            stockTotal.value = it?.totalBatchCount ?: 0
        }
    }

    private fun isSameKeyword(keyword: String?): Boolean {
        return queryParam.searchText == keyword
    }
}
