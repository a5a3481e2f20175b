/*
 * Pairs an e-sign keyword with an optional provider id; @Parcelize generates the Parcelable code.
 */
package cn.zenrorel.business.customer.document.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EsignKeyword(
    val keyword: String,
    val signProviderId: Long? = null
) : Parcelable
