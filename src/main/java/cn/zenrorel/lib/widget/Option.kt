package cn.zenrorel.lib.widget

import com.contrarywind.interfaces.IPickerViewData

/**
 * 基础选项实体
 *
 * @param label 选项名称
 * @param value 对应值
 * @param isSelected 是否已选择，默认为false
 *
 * 功能：
 * 1. 封装选项的基础属性
 * 2. 实现IPickerViewData接口以支持PickerView显示
 * 3. 使用data class提供自动生成的equals()/hashCode()
 */
data class Option<T>(val label: String, val value: T, var isSelected: Boolean = false) :
    IPickerViewData {

    /**
     * 获取PickerView显示文本
     *
     * @return 选项的显示文本，直接返回label属性值
     */
    override fun getPickerViewText(): String = label
}
