/*
 * Mutable holder for an SMS preview's message text and its counts.
 */
package cn.zenrorel.customer.bean

class SmsPreview {

    var count: Int = 0
    var length: Int = 0
    var message: String = ""
    var remainedCount: Int = 0
}
