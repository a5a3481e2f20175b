/*
 * Holds route paths for customer screens, each joined at compile time to a private prefix, mixed
 * with unprefixed argument keys. Each key sits next to the path it is listed with.
 */
package cn.zenrorel.business.route

/**
 * 客户相关跳转
 */
object CustomerRoute {

    private const val BASE_PATH = "/customerV2"

    /**
     * 补全资料
     */
    const val COMPLETION_CUSTOMER_INFO = "$BASE_PATH/info/completion"

    /**
     * 完善资料后是否发送电子档案相关向导页key
     */
    const val KEY_NEED_FILL_UP_INFO = "needFillUpInfoForESignDoc"

    /**
     * 电子文档列表
     * disable: Boolean
     */
    const val CUSTOMER_DOC_LIST = "$BASE_PATH/doc/list"

    /**
     * 电子文档详情
     * customerId: String
     */
    const val KEY_CUSTOMER_ID = "customerId"
    /**
     * Path for the document detail screen; the key constant just above is a separate, unprefixed
     * value.
     */
    const val CUSTOMER_DOC_DETAIL = "$BASE_PATH/doc/detail"

    /**
     * 电子文档预览
     */
    const val CUSTOMER_DOC_PREVIEW = "$BASE_PATH/doc/preview"

    /**
     * 文档签名界面
     */
    const val CUSTOMER_DOC_SIGN = "$BASE_PATH/doc/sign"

    /**
     * 文档员工签名管理界面
     */
    const val CUSTOMER_DOC_SIGN_EDIT_EMPLOYEE = "$BASE_PATH/doc/sign/employee"

}
