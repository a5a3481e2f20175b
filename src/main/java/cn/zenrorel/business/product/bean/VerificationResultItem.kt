/*
 * Holds the check outcome for one product, with every field nullable.
 */
package cn.zenrorel.business.product.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code; useResult and reason stay reassignable.
 */
@Parcelize
data class VerificationResultItem(
    val productId: Long?,
    val imgUrl: String?,
    val name: String?,
    val producer: String?,
    val specification: String?,
    val unit: String?,
    val unicode: String?,
    var useResult: Boolean?,
    var reason: String?
) : Parcelable
