package cn.zenrorel.business.base

/**
 * @desc 适用于只用到id参数的情景
 */
open class CommonIdParam(
    var id: Long? = null
)
