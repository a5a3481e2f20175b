/*
 * Specializes value conversion for the list of images an image picker field holds.
 */
package cn.zenrorel.business.component.form.adapter

import cn.zenrorel.business.component.form.field.ImagePickerView

interface ImagePickerValueConvertAdapter<T>: ValueConvertAdapter<List<ImagePickerView.Image>, T>
