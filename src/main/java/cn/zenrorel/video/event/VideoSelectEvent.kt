/*
 * Carries one optional AresVideoItem together with select and send flags, both false by default.
 */
package cn.zenrorel.video.event

import cn.zenrorel.video.bean.AresVideoItem

class VideoSelectEvent {

    var item: AresVideoItem? = null

    var select: Boolean = false

    var send: Boolean = false
}
