/*
 * Holds a product's detail fields, all nullable with defaults, and turns its flags and codes into
 * display text through TextConvert and Const. The companion's from starts from an empty instance
 * and fills it from a string-keyed map by reflection. Entries that cannot be written are logged
 * and skipped, so callers get a partly filled object rather than an exception.
 */
package cn.zenrorel.business.product.bean

import cn.zenrorel.business.product.Const
import cn.zenrorel.lib.core.util.TextConvert
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ReflectUtils

data class ProductDetail(
    var id: Long? = null,
    var officeId: Long? = null,
    val name: String? = null,
    val pictureId: Long? = null,
    val imgUrl: String? = null,
    val producer: String? = null,
    val categoryId: Long? = null,
    var category: String? = null,
    val nickName: String? = null,
    val producerCompany: String? = null,
    val sfdaCode: String? = null,
    val expiration: String? = null,
    val isEnabled: Boolean? = null,
    val isCritical: Boolean? = null,
    var specifications: MutableList<SpecificationItem>? = null,
    var certificates: MutableList<CertificateItem>? = null,
    val isInBatchEnabled: Boolean? = null,
    val isBatchNoEnabled: Boolean? = null,
    val isExpiredDateEnabled: Boolean? = null,
    val valuationType: Int? = 1,
    val unicodeGenerateMode: String? = null,
    val isReusable: Boolean? = null,
    val reusableCount: String? = null,
    var isZenroRel: Boolean? = null
) {

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, though from
     * can still set it by name.
     */
    var unicodeGenerateModeText: String? = null

    fun isEnabledText(): String {
        return TextConvert.whetherConvert(isEnabled)
    }

    fun isCriticalText(): String {
        return TextConvert.whetherConvert(isCritical)
    }

    fun isInBatchEnabledText(): String {
        return TextConvert.enableConvert(isInBatchEnabled)
    }

    fun isBatchNoEnabledText(): String {
        return TextConvert.enableConvert(isBatchNoEnabled)
    }

    fun isExpiredDateEnabledText(): String {
        return TextConvert.enableConvert(isExpiredDateEnabled)
    }

    fun getValuationTypeText(): String {
        return Const.getValuationTypeText(valuationType)
    }

    /**
     * True only for the exact strings "1" or "2"; null or any other value hides the reusable
     * fields.
     */
    fun isReusableVisible(): Boolean {
        return unicodeGenerateMode == "1" || unicodeGenerateMode == "2"
    }

    fun isReusableText(): String {
        return TextConvert.whetherConvert(isReusable)
    }

    companion object {
        // Builds an instance by writing each map entry into the field of the same name via reflection
        fun from(
            value: HashMap<String, Any?>
        ): ProductDetail {
            // Every parameter has a default, so any field absent from the map keeps it, e.g.
            // valuationType stays 1.
            val res = ProductDetail()
            val reflect = ReflectUtils.reflect(res)

            value.forEach { entry ->
                try {
                    reflect.field(entry.key, entry.value)
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
            return res
        }
    }

}
