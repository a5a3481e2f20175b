/*
 * Holds the data needed to sign one customer document: the document's fields plus a role priority
 * and optional e-sign keywords, built from a CustomerDoc through fromDoc.
 */
package cn.zenrorel.business.customer.document.bean

data class CustomerDocSignParam(
    val id: Long,
    val patientId: Long,
    val providerId: Long,
    val appointmentId: Long,
    val name: String,
    val categoryId: Long,
    val builtIn: Boolean?,
    val content: String?,
    val filePath: String?,
    val fileUriKey: String?,
    val presignedUrl: String?,
    val subCategory: String?,
    val suffix: String?,
    var rolePriority: Int = 0,
    var esignKeywords: List<EsignKeyword>? = null
) {
    companion object {
        /**
         * Copies thirteen fields by position, so their order must match the constructor;
         * rolePriority stays 0 and esignKeywords stays null until the caller sets them.
         */
        fun fromDoc(doc: CustomerDoc) =
            with(doc) {
                CustomerDocSignParam(
                    id, patientId, providerId, appointmentId, name,
                    categoryId, builtIn, content, filePath,
                    fileUriKey, presignedUrl, subCategory, suffix
                )
            }
    }
}
