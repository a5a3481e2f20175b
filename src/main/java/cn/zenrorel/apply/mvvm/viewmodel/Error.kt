/*
 * Holds an exception and an integer type code together as one error value.
 */
package cn.zenrorel.apply.mvvm.viewmodel

class Error {
    var value: Exception? = null
    var type: Int? = null
}
