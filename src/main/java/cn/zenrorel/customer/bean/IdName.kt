/*
 * Serializable entry with nullable id and name, plus a selection flag.
 */
package cn.zenrorel.customer.bean

import java.io.Serializable

class IdName :Serializable{
    var id : Int? = null
    var name :String? = null
    var isSelect = false
}
