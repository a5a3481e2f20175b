/*
 * Nullable video uid and url start empty; the integer source type starts at zero.
 */
package cn.zenrorel.video.bean

class GenerateLink {
    var videoUid: String? = ""
    var sourceType: Int = 0
    var url: String? = ""
}
