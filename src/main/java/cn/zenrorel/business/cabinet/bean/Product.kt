package cn.zenrorel.business.cabinet.bean

/**
 * Unlike the other beans it is not Parcelable; desc and producer may be null.
 */
data class Product(
    val desc: String?,
    val name: String,
    val producer: String?,
    val specification: String,
    val unit: String,
)
