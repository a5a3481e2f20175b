/*
 * Shows a document's e-sign state name in exactly one of two TextViews. Finished processes get a
 * coloured label, and all others get plain text.
 */
package cn.zenrorel.business.customer.document

import android.widget.TextView
import cn.zenrorel.business.R
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.lib.core.databinding.setViewVisible

object Util {
    fun handleDocSignStateView(tvStateText:TextView, tvStateLabel:TextView,  doc: CustomerDoc) {
        if (doc.isProcessFinish()) {
            tvStateText.setViewVisible(false)
            tvStateLabel.setViewVisible(true)
            tvStateLabel.text = doc.esignStateName
            // State 0 maps to green, 2 to blue, and 3 or 5 to red; any other state passes 0, which
            // clears the background.
            tvStateLabel.setBackgroundResource(when(doc.esignState){
                0 -> R.drawable.bg_solid_green_radius_2
                2 -> R.drawable.bg_solid_blue_radius_2
                3,5 -> R.drawable.bg_solid_red_radius_2
                else -> 0
            })
        } else {
            tvStateText.setViewVisible(true)
            tvStateLabel.setViewVisible(false)
            tvStateText.text = doc.esignStateName
        }
    }
}
