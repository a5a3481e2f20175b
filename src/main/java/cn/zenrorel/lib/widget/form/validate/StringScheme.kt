/*
 * Checks that a value is a string and, once required is called, that it is neither null nor empty.
 * isValid gives a boolean, while validate returns error messages.
 */
package cn.zenrorel.lib.widget.form.validate

open class StringScheme: BaseScheme() {
    private val required: SchemeAttr<Boolean> = SchemeAttr(false, "")

    fun required(msg: String=""): StringScheme {
        this.required.set(true, msg)
        return this
    }

    override fun isValid(value: Any?): Boolean {
        if (required.attr && null == value) return false

        // Null fails here even when not required, whereas validate accepts null when not required.
        if (value !is String) {
            return false
        }
        if (this.required.attr && value.isEmpty()) {
            return false
        }
        return true
    }

    override fun validate(value: Any?): List<ValidateError> {
        if(this.ignore) return listOf()

        val errors: ArrayList<ValidateError> = arrayListOf()
        // The branches exclude each other, so at most one error comes back: required with "" gives
        // the required message, and a number gives invalidTypeError.
        if (required.attr && null == value) {
            errors.add(ValidateError(this.required.msg))
        } else if (value != null && value !is String) {
            errors.add(invalidTypeError)
        } else if (this.required.attr && value == "") {
            errors.add(ValidateError(this.required.msg))
        }
        return errors
    }

    override val type: String get() {
        return "String"
    }
}
