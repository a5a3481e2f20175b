/*
 * Parcelable video record, optionally with a cover MediaItem, that satisfies ResourcePermission
 * with its own view flag and tip.
 */
package cn.zenrorel.business.community.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoItem(
    val url: String?,
    val desc: String?,
    val title: String?,
    val cover: MediaItem?,
    val mediaSourceType: String?,
    override val canView: Boolean,
    override val noViewRightTip: String?
): ResourcePermission, Parcelable {

    /**
     * Returns url unchanged, so a null url yields a null link.
     */
    override val linkScheme: String?
        get() {
            return url
        }

    companion object {

        const val MEDIA_SOURCE_TYPE_USER_UPLOAD = "userUpload"
        const val MEDIA_SOURCE_TYPE_XIAO_E = "xiaoETech"
    }
}
