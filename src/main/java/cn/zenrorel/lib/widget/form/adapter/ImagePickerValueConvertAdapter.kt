/*
 * Fixes the raw side of ValueConvertAdapter to a list of picked images, leaving V open.
 */
package cn.zenrorel.lib.widget.form.adapter

import cn.zenrorel.lib.widget.field.ImagePickerField

interface ImagePickerValueConvertAdapter<V> : ValueConvertAdapter<List<ImagePickerField.Image>, V>
