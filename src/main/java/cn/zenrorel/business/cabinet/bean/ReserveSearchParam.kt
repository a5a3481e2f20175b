/*
 * Immutable data class holding a search keyword with a page index and page size.
 */
package cn.zenrorel.business.cabinet.bean

data class ReserveSearchParam(
    val keyword: String,
    val pageIndex: Int,
    val pageSize: Int
)
