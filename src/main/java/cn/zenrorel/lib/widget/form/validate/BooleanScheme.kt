/*
 * Checks that a value is a Boolean and can also require it. isValid gives a yes or no, while
 * validate collects messages. They differ on null: isValid rejects null even when required() was
 * never called, while validate accepts it.
 */
package cn.zenrorel.lib.widget.form.validate

class BooleanScheme : BaseScheme() {

    /**
     * Off with an empty message until required() turns it on with the given text.
     */
    private var required = SchemeAttr<Boolean>(false, "")

    fun required(msg: String = ""): BooleanScheme {
        required.set(true, msg)
        return this
    }

    override val type: String
        get() = "Boolean"

    override fun isValid(value: Any?): Boolean {
        if (required.attr && value == null) {
            return false
        }
        if (value !is Boolean) {
            return false
        }
        return true
    }

    override fun validate(value: Any?): List<ValidateError> {
        if (ignore) return emptyList()
        val result = ArrayList<ValidateError>()
        // A required null yields only the required message, not the type error as well.
        if (required.attr && value == null) {
            result.add(ValidateError(required.msg))
        } else if (value != null && value !is Boolean) {
            result.add(invalidTypeError)
        }
        return result
    }
}
