/*
 * Builds route path strings for the cabinet screens by joining a private prefix to each path. All
 * members are const vals, so the joining happens at compile time.
 */
package cn.zenrorel.business.route

/**
 * 药柜相关跳转
 */
object CabinetRoute {

    /**
     * Every path below starts with this prefix, so changing it moves all cabinet routes.
     */
    private const val BASE_PATH = "/cabinet"

    /**
     * 药柜首页
     */
    const val HOME = "$BASE_PATH/home"

    /**
     * 药柜扫码开柜
     */
    const val OPEN_BY_SCAN = "$BASE_PATH/open/scan"

    /**
     * 药柜手工开柜
     */
    const val OPEN_BY_MANUALLY = "$BASE_PATH/open/manually"

    /**
     * 药柜库存查询
     */
    const val STOCK_QUERY = "$BASE_PATH/stock/query"

    /**
     * 药柜操作记录查询
     */
    const val HISTORY_QUERY = "$BASE_PATH/history/query"

    /**
     * 药柜开柜结果
     */
    const val OPEN_RESULT = "$BASE_PATH/open/result"

    /**
     * 药柜开柜失败弹窗
     */
    const val OPEN_RESULT_DIALOG = "$BASE_PATH/open/resultDialog"

    /**
     * 药柜开柜结果码详情
     */
    const val OPEN_RESULT_DETAIL = "$BASE_PATH/open/detail"

}
