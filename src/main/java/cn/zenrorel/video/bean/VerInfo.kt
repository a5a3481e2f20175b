/*
 * Holds three plain integer counters and two text fields, which start at zero or empty.
 */
package cn.zenrorel.video.bean

class VerInfo {
    var maxSendCount: Int = 0
    var remainSendCount: Int = 0
    var maxPlayCount: Int = 0
    var name: String = ""
    var code: String = ""  /* 码 */
}
