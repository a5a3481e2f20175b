/*
 * Mutable holder for one video entry; every field starts as an empty string, zero or false, so a
 * fresh instance holds no nulls.
 */
package cn.zenrorel.video.bean

class AresVideoItem {
    var uid: String = ""
    var sourceType: String = ""
    var category: String = ""
    var name: String = ""
    var cloudVideoId: String = ""
    var coverImgUrl: String = ""
    var desc: String = ""
    var duration: Long = 0
    var isPlayable: Boolean = false
    var isFavorite: Boolean = false
    var isSelect: Boolean = false
}
