/*
 * Stock paging query whose office filter and search text are both optional, mutable and default to
 * null.
 */
package cn.zenrorel.business.cabinet.bean

import cn.zenrorel.lib.core.api.BasePagingParam

data class StockQueryParam(var officeId: Long? = null,
                           var searchText: String? = null): BasePagingParam() {
}
