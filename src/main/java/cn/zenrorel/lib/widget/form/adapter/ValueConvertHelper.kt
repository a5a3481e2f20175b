/*
 * Keeps one conversion adapter per form field type and routes encode and decode calls to it.
 * Values of types without an adapter pass through unchanged. Adapters are held with their types
 * erased to Any, so a value that doesn't match its adapter fails only at runtime, inside that
 * adapter. A shared default instance is built lazily with the image and level-selector adapters
 * already registered.
 */
package cn.zenrorel.lib.widget.form.adapter

import cn.zenrorel.lib.widget.form.IFormView

/**
 * <p>Helper to manage Value Convert Adapter.</p>
 */
class ValueConvertHelper {

    /**
     * Registering again for the same type replaces the earlier adapter.
     */
    private val mValueConvertAdapters = HashMap<IFormView.FieldType, ValueConvertAdapter<Any, Any>>()

    fun initialDefault() {
        // FILE_UPLOAD fields default to the list-of-URLs adapter; registering
        // SingleImagePickerValueConvertAdapter instead stores one string.
        setValueConvertAdapter(IFormView.FieldType.FILE_UPLOAD, DefaultImagePickerValueConvertAdapter())
        setValueConvertAdapter(IFormView.FieldType.LEVEL_SELECTOR, DefaultLevelSelectorValueConvertAdapter())
    }

    fun setValueConvertAdapter(type: IFormView.FieldType, adapter: ValueConvertAdapter<*, *>) {
        // This cast can't be checked when the adapter is registered; a mismatch shows up only when
        // encode or decode runs.
        @Suppress("UNCHECKED_CAST")
        mValueConvertAdapters[type] = adapter as ValueConvertAdapter<Any, Any>
    }

    fun encode(type: IFormView.FieldType, rawValue: Any?): Any? {
        // Pass-through is decided by containsKey, so every registered type goes through its
        // adapter.
        if (!mValueConvertAdapters.containsKey(type)) return rawValue
        val adapter = mValueConvertAdapters[type]
        return adapter?.encode(rawValue)
    }

    fun decode(type: IFormView.FieldType, value: Any?): Any? {
        if (!mValueConvertAdapters.containsKey(type)) return value
        val adapter = mValueConvertAdapters[type]
        return adapter?.decode(value)
    }

    companion object {
        /**
         * SYNCHRONIZED makes the first access build the instance and register the defaults once,
         * even across threads.
         */
        val default: ValueConvertHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ValueConvertHelper().apply {
                initialDefault()
            }
        }

    }
}
