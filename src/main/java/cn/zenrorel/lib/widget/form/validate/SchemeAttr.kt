/*
 * Pairs a rule setting with its failure message; set updates both.
 */
package cn.zenrorel.lib.widget.form.validate

data class SchemeAttr<T>(var attr: T, var msg: String) {
    fun set(attr: T, msg: String): Unit {
        this.attr = attr
        this.msg = msg
    }
}
