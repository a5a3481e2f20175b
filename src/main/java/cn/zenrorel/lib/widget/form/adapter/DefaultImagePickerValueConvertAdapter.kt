/*
 * Maps picked images to their URL strings and back, for form values held as a list of strings.
 */
package cn.zenrorel.lib.widget.form.adapter

import cn.zenrorel.lib.core.util.UrlUtil
import cn.zenrorel.lib.widget.field.ImagePickerField

class DefaultImagePickerValueConvertAdapter : ImagePickerValueConvertAdapter<List<String>?> {

    override fun encode(rawValue: List<ImagePickerField.Image>?): List<String>? {
        return rawValue?.mapNotNull { it.url }
    }

    override fun decode(value: List<String>?): List<ImagePickerField.Image>? {
        // Strings failing UrlUtil.isValidImageUrl are dropped; each kept one becomes an Image
        // built with 0L and that URL.
        return value?.filter { UrlUtil.isValidImageUrl(it) }?.map { ImagePickerField.Image(0L, url = it) }
    }
}
