/*
 * Parcelable image holding an optional id and a mutable, nullable url.
 */
package cn.zenrorel.lib.core

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Image(
    val id: Long? = null,
    var url: String? = null
) : Parcelable
