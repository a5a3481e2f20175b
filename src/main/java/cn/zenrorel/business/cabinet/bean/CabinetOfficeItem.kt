/*
 * One office from getOfficeList, parcelable so it can pass between Android components.
 */
package cn.zenrorel.business.cabinet.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CabinetOfficeItem(
    val id: Long,
    val name: String,
    val abbreviation: String,
) : Parcelable
