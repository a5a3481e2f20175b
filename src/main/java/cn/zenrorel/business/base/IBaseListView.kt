/*
 * Gives a list's item layout and how each item binds to a holder.
 */
package cn.zenrorel.business.base

import cn.zenrorel.lib.core.base.BaseViewHolder

/**
 * 与列表相关的UI抽象
 */
interface IBaseListView<I> {
    fun getItemLayoutId(): Int
    fun convertItem(holder: BaseViewHolder, item: I)

}
