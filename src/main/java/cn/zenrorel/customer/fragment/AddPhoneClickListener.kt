/*
 * Works like the mobile-add listener but passes the label "家" and a false flag to addNewPhone,
 * then redraws both number sections and reports the click to analytics.
 */
package cn.zenrorel.customer.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AddPhoneClickListener(private val item: CustomerEditFragment.AdpaterItem) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        item.editFragment.addNewPhone("家", false)
        // The redraw runs after the add so the views pick up the change.
        item.editFragment.updateTelephone(
                item.editFragment.mContactInfoBinding?.mobileNumberWrap!!,
                item.editFragment.mContactInfoBinding?.phoneNumberWrap!!)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
