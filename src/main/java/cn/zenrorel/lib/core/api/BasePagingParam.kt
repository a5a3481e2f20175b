package cn.zenrorel.lib.core.api

/**
 * Paging part of a list query, sent in the request body: the page to fetch and its size.
 */
open class BasePagingParam {
    var pageIndex: Int = 0
    var pageSize: Int = 20
}
