/*
 * Each call builds a new scheme, so chained settings on one never affect another.
 */
package cn.zenrorel.lib.widget.form.validate

object ValidateSchemeFactory {
    fun boolean_(): BooleanScheme {
        return BooleanScheme()
    }

    fun string(): StringScheme {
        return StringScheme()
    }

    fun form(): FormValuesScheme {
        return FormValuesScheme()
    }

    fun array(): ListScheme {
        return ListScheme()
    }

}
