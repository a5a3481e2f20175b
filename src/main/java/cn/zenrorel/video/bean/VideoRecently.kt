/*
 * Two nullable lists of AresVideoItem plus an optional VerInfo, all null until assigned.
 */
package cn.zenrorel.video.bean

class VideoRecently{
    var playings :ArrayList<AresVideoItem>? = null
    var updates: ArrayList<AresVideoItem>? = null
    var verInfo: VerInfo? = null
}
