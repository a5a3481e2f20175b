/*
 * Default scheme whose isValid accepts every value, and which builds the type-mismatch error from
 * the subclass's type.
 */
package cn.zenrorel.lib.widget.form.validate

/**
 * <p>类型的基类</p>
 */
abstract class BaseScheme : IBaseScheme {

    override var ignore: Boolean = false

    override fun isValid(value: Any?): Boolean {
        return true
    }

    /**
     * Built anew on each read, for example "Value is not a valid Int." for IntScheme.
     */
    val invalidTypeError: ValidateError
        get() = ValidateError("Value is not a valid $type.")

}
