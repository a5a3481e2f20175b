/*
 * Describes one product specification; every field is optional, and only isEnabled can change
 * after construction.
 */
package cn.zenrorel.business.product.bean

data class SpecificationItem(
    val id: Long? = null,
    var isEnabled: Boolean = false,
    val factoryLocation: String? = null,
    val code: String? = null,
    val producerBarCode: String? = null,
    val producerCode: String? = null,
    val producerCompany: String? = null,
    val specification: String? = null,
    val unit: String? = null
) {
    fun getSpecAndUnit(): String? {
        // Null or empty specification or unit gives null; "500ml" and "box" give "500ml(box)".
        return if (specification.isNullOrEmpty() || unit.isNullOrEmpty()) {
            null
        } else {
            "$specification($unit)"
        }
    }
}
