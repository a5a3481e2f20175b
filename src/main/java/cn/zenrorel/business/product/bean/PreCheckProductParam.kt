/*
 * Request body for the inventory pre-check: an optional office id and a required unique code.
 */
package cn.zenrorel.business.product.bean

data class PreCheckProductParam(

    val officeId: Long?,

    val unicode: String
)
