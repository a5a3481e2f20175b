/*
 * Holds one caught exception and an optional caller-supplied type.
 */
package cn.zenrorel.video.mvvm.viewmodel

class Error {
    var value:Exception? = null
    var type: Int? = null
}
