/*
 * Bundles the values for a product check; only unicodes is non-null, and it is mutable.
 */
package cn.zenrorel.business.product.bean

data class VerificationProductsParam(
    /**
     * 门店id
     */
    val officeId: Long?,
    /**
     * 开单详情Id
     */
    val chargeOrderDetailId: Long?,
    /**
     * 要验证的产品
     */
    val unicodes: MutableList<String>
)
