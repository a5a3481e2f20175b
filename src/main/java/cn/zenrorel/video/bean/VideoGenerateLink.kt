/*
 * Pairs an optional VerInfo with an optional list of GenerateLink entries; both start null.
 */
package cn.zenrorel.video.bean

class VideoGenerateLink{
    var verInfo: VerInfo? = null
    var items: List<GenerateLink>? = null
}
