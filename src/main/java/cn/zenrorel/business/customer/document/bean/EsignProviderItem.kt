/*
 * Describes one provider by id, name and job, and is Parcelable through @Parcelize.
 */
package cn.zenrorel.business.customer.document.bean

import android.os.Parcelable

import cn.zenrorel.lib.widget.LabelBean

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EsignProviderItem(
    val providerId: Long,
    var providerName: String,
    var job: String
) : LabelBean,Parcelable {
    /**
     * Because providerName is a var, the label follows any later change to it.
     */
    override fun getLabel(): String = providerName

}
