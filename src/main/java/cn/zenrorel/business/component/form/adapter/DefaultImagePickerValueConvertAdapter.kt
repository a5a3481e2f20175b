/*
 * Maps picked images to their ids, keeping the list order; a null list yields null.
 */
package cn.zenrorel.business.component.form.adapter

import cn.zenrorel.business.component.form.field.ImagePickerView

class DefaultImagePickerValueConvertAdapter: ImagePickerValueConvertAdapter<List<String>?> {
    /**
     * A null id becomes an empty string, so the output list keeps the same size as the input.
     */
    override fun convert(value: List<ImagePickerView.Image>?): List<String>? = value?.map { it.id ?: "" }

}
