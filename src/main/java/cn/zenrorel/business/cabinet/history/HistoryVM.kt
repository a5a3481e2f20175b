/*
 * Holds the history query and reloads the paged list whenever a keyword, date range or operation
 * type changes. Each search overload changes only its own field of the shared queryParam, so all
 * three filters combine in the next request.
 */
package cn.zenrorel.business.cabinet.history

import android.app.Application

import cn.zenrorel.business.base.BaseListVM
import cn.zenrorel.business.base.CommonPagingBean
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.cabinet.api.CabinetApi
import cn.zenrorel.business.cabinet.bean.DetailItem
import cn.zenrorel.business.cabinet.bean.SearchHistoryParam
import cn.zenrorel.business.cabinet.util.CabinetManager
import cn.zenrorel.core.utils.DateUtils

import java.util.Date

class HistoryVM(application: Application): BaseListVM<DetailItem>(application) {

    /**
     * The API client is created on first use.
     */
    private val cabinetApi: CabinetApi by lazy {
        CabinetApi.create(application)
    }

    override val startIndex = 1

    override val queryParam: SearchHistoryParam = SearchHistoryParam()

    override fun initData() {
        // Without a cached office, officeId is null.
        queryParam.officeId = CabinetManager.getCachedOffice()?.id
    }

    fun search(keyword: String?) {
        // The trimmed keyword is compared with the stored condition, and an unchanged keyword
        // skips the reload. The stored condition keeps the keyword trimmed.
        if (isSameKeyword(keyword)) return
        queryParam.condition = keyword?.trim()
        refresh()
    }

    fun search(startDate: Date?, endDate: Date?) {
        // Dates are sent as yyyy-MM-dd text, and a null date clears that bound.
        queryParam.startDate = startDate.formatDate()
        queryParam.endDate = endDate.formatDate()
        refresh()
    }

    fun search(type: Int) {
        queryParam.operationType = type
        refresh()
    }

    /**
     * The request runs with EventBehaviorType.NOTHING, and a null response yields a null page.
     */
    override suspend fun getListData(): CommonPagingBean<DetailItem>? {
        return request(EventBehaviorType.NOTHING) {
            cabinetApi.searchHistory(queryParam)
        }?.data
    }

    private fun isSameKeyword(keyword: String?): Boolean {
        // For example, "  abc " matches a stored "abc" and skips the reload. An empty keyword does
        // not match a stored null, so it triggers a reload.
        val temp = keyword?.trim()
        return queryParam.condition == temp
    }

    private fun Date?.formatDate(): String? {
        return if (this == null) {
            null
        } else {
            DateUtils.formatData(this, "yyyy-MM-dd")
        }
    }
}
