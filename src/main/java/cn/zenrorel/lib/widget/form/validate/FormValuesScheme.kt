/*
 * Validates a map of form values by handing each entry to the child scheme registered for its key
 * through shape(). Only keys present in the map are checked, so a missing field never runs its
 * scheme, even a required one, and keys with no scheme are skipped. isValid stops at the first
 * failing entry, while validate gathers every child's errors.
 */
package cn.zenrorel.lib.widget.form.validate

class FormValuesScheme : BaseGroupScheme() {

    fun shape(vararg nodeSchemes: Pair<String, BaseScheme>) :FormValuesScheme{
        // Replaces any earlier shape; where a name is given twice, the last pair wins.
        this.nodeSchemes = hashMapOf(*nodeSchemes)
        return this
    }

    override val type: String
        get() = "FormValues"

    override fun isValid(value: Any?): Boolean {
        if (value !is Map<*, *>) {
            return false
        }
        for (entry in value.entries) {
            // Keys must be Strings; any other key type throws ClassCastException here.
            val key = entry.key as String
            val v = entry.value
            val scheme = getFieldScheme(key)
            if (scheme == null) continue
            val r = scheme.isValid(v)
            if (!r) {
                return false
            }
        }
        return true
    }

    override fun validate(value: Any?): List<ValidateError>  {
        // ignore skips the whole group; inside, each child's own ignore flag still applies in its
        // validate.
        if (ignore) return emptyList()
        val result = ArrayList<ValidateError>()

        if (value !is Map<*, *>) {
            result.add(invalidTypeError)
        } else {
            for (entry in value.entries) {
                val key = entry.key as String
                val v = entry.value
                val scheme = getFieldScheme(key)
                if (scheme == null) continue
                val errs = scheme.validate(v)
                result.addAll(errs)
            }
        }

        return result
    }
}
