/*
 * Contract for value schemes: a type name, an ignore flag, and a yes-or-no check beside error-list
 * validation.
 */
package cn.zenrorel.lib.widget.form.validate

/**
 * <p>类型的基类</p>
 */
interface IBaseScheme {

    var ignore: Boolean

    val type: String

    fun isValid(value: Any?): Boolean

    fun validate(value: Any?): List<ValidateError>
}
