/*
 * Request body for searchHistory, which adds office, condition, date range and operation filters
 * to the paging fields of BasePagingParam.
 */
package cn.zenrorel.business.cabinet.bean

import cn.zenrorel.lib.core.api.BasePagingParam

data class SearchHistoryParam(
    var officeId: Long? = null,
    var condition: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var operationType: Int = TYPE_ALL
) : BasePagingParam() {
    /**
     * operationType takes one of these codes and defaults to TYPE_ALL.
     */
    companion object {
        const val TYPE_ALL = 0
        const val TYPE_IN = 1
        const val TYPE_OUT = 2
    }
}
