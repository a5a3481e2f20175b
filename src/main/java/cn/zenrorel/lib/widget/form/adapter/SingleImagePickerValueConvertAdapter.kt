/*
 * Stores only the first picked image as one string, and turns a valid image URL string back into a
 * one-image list.
 */
package cn.zenrorel.lib.widget.form.adapter

import cn.zenrorel.lib.core.util.UrlUtil
import cn.zenrorel.lib.widget.field.ImagePickerField

class SingleImagePickerValueConvertAdapter : ImagePickerValueConvertAdapter<String?> {

    override fun encode(rawValue: List<ImagePickerField.Image>?): String? {
        val img = rawValue?.getOrNull(0)
        // Prefers the url over the path, so a null or empty list gives null.
        return img?.url ?: img?.path
    }

    override fun decode(value: String?): List<ImagePickerField.Image>? {
        // A string failing UrlUtil.isValidImageUrl decodes to null rather than an empty list.
        return if (UrlUtil.isValidImageUrl(value)) {
            listOf(ImagePickerField.Image(0L, url = value))
        } else {
            null
        }
    }

}
