/*
 * Validates an object by reading its fields reflectively and running the scheme registered under
 * each field's name, as set by shape. Fields with no registered scheme are skipped. A null value
 * passes isValid and yields no errors.
 */
package cn.zenrorel.lib.widget.form.validate

import com.blankj.utilcode.util.ReflectUtils

open class ObjectScheme: BaseGroupScheme() {
    fun shape(vararg nodeSchemes: Pair<String, BaseScheme>): ObjectScheme {
        // Replaces any earlier shape; a repeated name keeps its last pair, because hashMapOf puts
        // the pairs in order.
        this.nodeSchemes = hashMapOf(*nodeSchemes)
        return this
    }

    // Reads each declared field reflectively and checks it against the scheme registered for its name
    override fun isValid(value: Any?): Boolean {
        if (null != value) {
            // Only fields declared by the value's own class are checked; inherited fields are not.
            val fields = value.javaClass.getDeclaredFields()
            for (f in fields) {
                val fName = f.name
                val fValue = ReflectUtils.reflect(value).field(fName).get<Any?>()
                val fsm = getFieldScheme(fName)
                // Returns at the first failing field, whereas validate gathers the errors of every
                // field that has a scheme.
                if (null != fsm && !fsm.isValid(fValue)) {
                    return false
                }
            }
        }
        return true
    }

    override fun validate(value: Any?): List<ValidateError> {
        if(this.ignore) return listOf()

        val errors = arrayListOf<ValidateError>()
        if (null != value) {
            val fields = value.javaClass.getDeclaredFields()
            for (f in fields) {
                val fName = f.name
                val fValue = ReflectUtils.reflect(value).field(fName).get<Any?>()
                val fsm = getFieldScheme(fName)
                if (null != fsm) {
                    errors.addAll(fsm.validate(fValue))
                }
            }
        }
        return errors
    }

    override val type: String get() {
        return "Object"
    }
}
