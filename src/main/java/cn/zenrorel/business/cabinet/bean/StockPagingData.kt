/*
 * One page of StockItem results from the shared paging base, plus a batch total that defaults to 0
 * but may be null.
 */
package cn.zenrorel.business.cabinet.bean

import cn.zenrorel.business.base.CommonPagingBean

data class StockPagingData(
        val totalBatchCount: Int? = 0
) : CommonPagingBean<StockItem>()
