package cn.zenrorel.business.base

/**
 * @desc 适用于所有要分页的地方，返回数据类型
 */
open class CommonPagingBean<T>(
    val items: List<T>? = emptyList(),
    val totalCount: Int? = 0,
    val pageIndex: Int? = 0,
    val pageSize: Int? = 0
)
