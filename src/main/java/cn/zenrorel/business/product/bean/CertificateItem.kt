/*
 * Certificate record bound to a target, which targetType marks as either a whole product or a
 * single spec, plus its images and details.
 */
package cn.zenrorel.business.product.bean

/**
 * 证书数据
 */

data class CertificateItem(

    var certificateId: Long? = null,

    var targetId: Long? = null,

    var isDelete: Boolean? = false,

    var isEnabled: Boolean? = false,

    var targetType: Int? = null,

    val name: String? = null,

    val code: String? = null,

    val expiredDate: String? = null,

    val imgUrl: String? = null,

    val imageItems: List<CertificateImageItem>? = null,

    val specAndUnit: String? = null,

    var description: String? = null
)
{

    /**
     * True only when targetType is TARGET_TYPE_PRODUCT; a null or spec target gives false.
     */
    fun isApplicableToAll() = targetType == TARGET_TYPE_PRODUCT

    companion object
    {
        const val TARGET_TYPE_PRODUCT = 1

        const val TARGET_TYPE_SPEC = 2
    }
}
