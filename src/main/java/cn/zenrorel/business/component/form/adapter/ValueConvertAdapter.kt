package cn.zenrorel.business.component.form.adapter

/**
 * Maps a value of type V to type NW; null input is allowed.
 */
interface ValueConvertAdapter<V, NW> {
    /**
     * <code>null</code> when the value can't be converted
     */
    fun convert(value: V?): NW?
}
