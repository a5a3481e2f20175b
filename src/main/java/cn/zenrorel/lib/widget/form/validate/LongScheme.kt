/*
 * Checks that a value is a Long, optionally required, with isValid as the yes-or-no check and
 * validate collecting messages. On null they differ: isValid rejects null even when not required,
 * while validate accepts it unless required.
 */
package cn.zenrorel.lib.widget.form.validate

class LongScheme : BaseScheme() {

    private var required = SchemeAttr<Boolean>(false, "")

    fun required(msg: String = ""): LongScheme {
        required.set(true, msg)
        return this
    }

    override val type: String
        get() = "Long"

    override fun isValid(value: Any?): Boolean {
        if (required.attr && value == null) {
            return false
        }
        if (value !is Long) {
            return false
        }
        return true
    }

    override fun validate(value: Any?): List<ValidateError> {
        if (ignore) return emptyList()
        val result = ArrayList<ValidateError>()
        // A required null yields only the required message; an Int such as 5 is not a Long and
        // gets the type error.
        if (required.attr && value == null) {
            result.add(ValidateError(required.msg))
        } else if (value != null && value !is Long) {
            result.add(invalidTypeError)
        }
        return result
    }
}
