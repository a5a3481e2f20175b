/*
 * One parcelable stock-in or stock-out record from searchHistory, where only name, imgUrl and
 * senderOrReceiver may be null.
 */
package cn.zenrorel.business.cabinet.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DetailItem(
    val name: String?,
    val imgUrl: String?,
    val actionStr: String,
    val recordCreatedTime: String,
    val senderOrReceiver: String?,
    val specification: String,
) : Parcelable {
    companion object {
        const val PRODUCT_ACTION_IN = "入库"
        const val PRODUCT_ACTION_OUT = "出库"
    }
}
