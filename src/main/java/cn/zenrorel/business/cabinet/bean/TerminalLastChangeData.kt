/*
 * Parcelable record of a terminal's latest change: in and out counts kept as text, optional detail
 * lists, and a timestamp shown as display text.
 */
package cn.zenrorel.business.cabinet.bean

import android.os.Parcelable

import cn.zenrorel.core.utils.DateUtils

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TerminalLastChangeData(val dataId: Long,
                             val timestamp: Long,
                             val inCount: String?,
                             val inDetails: List<DetailItem>?,
                             val outCount: String?,
                             val outDetails: List<DetailItem>?): Parcelable {

    /**
     * Rebuilt from timestamp on every read, so it is neither parcelled nor part of equals; the
     * result is a fixed label followed by the date as year-month-day hour:minute:second.
     */
    val closedTimeText: String
        get() {
            return "关门时间：${DateUtils.formatData(timestamp, "yyyy年MM月dd日 HH:mm:ss")}"
        }
}
