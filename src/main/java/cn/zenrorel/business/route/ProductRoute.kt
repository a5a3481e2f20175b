/*
 * Route paths for product screens, each built at compile time from a private prefix.
 */
package cn.zenrorel.business.route

object ProductRoute {
    private const val BASE_PATH = "/product"

    /**
     * 产品编辑页
     */
    const val EDIT = "$BASE_PATH/edit"

    /**
     * 产品详情页
     */
    const val DETAIL = "$BASE_PATH/detail"

    /**
     * 唯一码校验
     */
    const val UNIQUE_CODE_VERIFICATION = "$BASE_PATH/verification"
}
