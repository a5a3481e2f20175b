/*
 * A navigation entrance with an optional cover image and view permission fields.
 */
package cn.zenrorel.business.community.bean

data class EntranceItem(
    val link: String,
    val cover: MediaItem?,
    override val canView: Boolean,
    override val noViewRightTip: String?
) : ResourcePermission {
    /**
     * Returns link unchanged, so it is never null here.
     */
    override val linkScheme: String?
        get() = link
}
