/*
 * Checks a form value and returns a pair: whether the value passed, and the hint to show if it
 * failed. The generic check only tests for a required value that is null, an empty String or an
 * empty List. The phone check also tests the number's format.
 */
package cn.zenrorel.business.component.form.util

import com.blankj.utilcode.util.RegexUtils

object ValidateUtils {
    fun <T> validate(
        value: T,
        required: Boolean,
        requiredErrorHint: String,
        errorHint: String? = null
    ): Pair<Boolean, String?> {

        // When required is false, every value passes, including null. Values of any other type
        // pass whenever they are non-null.
        if (required) {
            when(value) {
                null -> {
                    return false to requiredErrorHint
                }
                is String -> {
                    if (value.isEmpty()) {
                        return false to requiredErrorHint
                    }
                }
                is List<*> -> {
                    if (value.isEmpty()) {
                        return false to requiredErrorHint
                    }
                }
            }
        }
        return true to null
    }

    fun validatePhone(
        value: String?,
        required: Boolean,
        requiredErrorHint: String? = null,
        errorHint: String? = null
    ): Pair<Boolean, String?> {
        // A required value that is null or empty returns requiredErrorHint, which may itself be
        // null.
        if (required && value.isNullOrEmpty()) {
            return false to requiredErrorHint
        }
        // The format check runs whether or not the value is required. An empty optional value
        // passes, so "" with required false gives true.
        if (!value.isNullOrEmpty() && !RegexUtils.isMobileExact(value)) {
            return false to errorHint
        }
        return true to null
    }
}
