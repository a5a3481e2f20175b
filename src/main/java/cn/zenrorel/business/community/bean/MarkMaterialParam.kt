/*
 * Request that tags a material id with a mark.
 */
package cn.zenrorel.business.community.bean

data class MarkMaterialParam(
    val id: String,
    val mark: String
) {

    /**
     * Values meant for mark, though the class itself does not check them.
     */
    companion object {
        const val MARK_FAV = "fav"
        const val MARK_SHARE = "share"
        const val MARK_READ = "read"
        const val MARK_LIKE = "like"
    }
}
