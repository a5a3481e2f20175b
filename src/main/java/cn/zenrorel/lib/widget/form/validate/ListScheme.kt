/*
 * Validates a list that can be required, checking each element against the scheme set by of().
 * isValid returns false at the first failure, while validate gathers errors for every element
 * through validateItem, which subclasses can override. Under validate, null or empty lists pass
 * unless required; isValid rejects null even when not required.
 */
package cn.zenrorel.lib.widget.form.validate

/**
 * <p>List类型Scheme</p>
 */
open class ListScheme : BaseScheme() {

    /**
     * With no item scheme set, elements are not checked at all.
     */
    protected var itemScheme: BaseScheme? = null
    protected var required: SchemeAttr<Boolean> = SchemeAttr<Boolean>(false, "")

    fun required(msg: String = ""): ListScheme {
        required.set(true, msg)
        return this
    }

    fun of(scheme: BaseScheme): ListScheme {
        this.itemScheme = scheme
        return this
    }

    override val type: String
        get() = "List"

    override fun isValid(value: Any?): Boolean {
        if (required.attr && value == null) {
            return false
        }
        if (value !is List<*>) {
            return false
        } else {
            // Being required also means non-empty: [] fails only after required() was called.
            if (required.attr && value.isEmpty()) {
                return false
            }
            val its = itemScheme
            if (its != null) {
                for (v in value) {
                    if (!its.isValid(v)) {
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun validate(value: Any?): List<ValidateError> {
        if (ignore) return emptyList()
        val result: ArrayList<ValidateError> = ArrayList()
        // Null and empty lists give the same required message, so the errors alone can't tell them
        // apart.
        if (value == null) {
            if (required.attr) {
                result.add(ValidateError(required.msg))
            }
        } else if (value !is List<*>) {
            result.add(invalidTypeError)
        } else if (value.isEmpty()) {
            if (required.attr) {
                result.add(ValidateError(required.msg))
            }
        } else {
            val its = itemScheme
            if (its != null) {
                for (v in value) {
                    // For example, [1, "x"] with an IntScheme item gives one invalidTypeError,
                    // from "x".
                    result.addAll(validateItem(v))
                }
            }
        }
        return result
    }

    /**
     * Safe from validate only because it is called there after itemScheme was found non-null;
     * called with none set, it throws NullPointerException.
     */
    protected open fun validateItem(value: Any?): List<ValidateError> {
        return itemScheme!!.validate(value)
    }
}
