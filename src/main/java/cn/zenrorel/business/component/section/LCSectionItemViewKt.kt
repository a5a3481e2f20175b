/*
 * Lets data binding set a section row's value through the item_value attribute.
 */
@file:JvmName("LCSectionItemViewKt")
package cn.zenrorel.business.component.section

import androidx.databinding.BindingAdapter

@BindingAdapter("item_value")
fun LCSectionItemView.setItemValue(value: String?) {
    this.setValue(value)
}
