/*
 * Parcelable media file record whose ResourcePermission view flag and tip are constructor values.
 */
package cn.zenrorel.business.community.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaItem(
    val id: String,
    val url: String,
    val fileSize: Long,
    val width: Int,
    val height: Int,
    val extName: String?,
    val fileName: String?,
    override val canView: Boolean,
    override val noViewRightTip: String?
): ResourcePermission, Parcelable {

    /**
     * Narrows the interface's nullable type to String, since url is non-null.
     */
    override val linkScheme: String
        get() {
            return url
        }
}
