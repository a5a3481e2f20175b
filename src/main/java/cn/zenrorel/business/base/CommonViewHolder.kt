/*
 * Adds to the shared view holder a chainable setter that writes a value into a section item view
 * found by id.
 */
package cn.zenrorel.business.base

import android.view.View
import androidx.annotation.IdRes
import cn.zenrorel.business.component.section.LCSectionItemView
import cn.zenrorel.lib.core.base.BaseViewHolder

class CommonViewHolder(view: View) : BaseViewHolder(view) {

    //region ---------------------------- SectionItem ----------------------------
    fun setSectionItemValue(@IdRes viewId: Int, value: String?): CommonViewHolder {
        val view = getView<LCSectionItemView>(viewId)
        view.setValue(value)
        // Returning this holder lets several setters be chained in one expression.
        return this
    }
    //endregion ---------------------------- SectionItem ----------------------------
}
