/*
 * Parcelable job record whose id and name are fixed while index, selection flag, chosen employee
 * and candidate list stay mutable.
 */
package cn.zenrorel.business.customer.document.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomerDocSignEmployeeJob(
    val id: Int,
    val name: String,
    var index: Int? = null,
    var isSelected: Boolean = false,
    var employee: EsignProviderItem? = null,
    var employees: List<EsignProviderItem>? = null
) :
    Parcelable {

    companion object {
        const val EMPLOYEE_ID_START = 10010
    }

    /**
     * True only when employees is non-null and has at least one entry.
     */
    fun isEnable(): Boolean {
        return !employees.isNullOrEmpty()
    }
}
