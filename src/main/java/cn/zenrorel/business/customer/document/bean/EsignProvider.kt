/*
 * Groups a nullable list of job names with a nullable list of provider items.
 */
package cn.zenrorel.business.customer.document.bean

data class EsignProvider(
    val jobs: List<String>?,
    val items: List<EsignProviderItem>?
)
