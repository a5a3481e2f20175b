/*
 * Adds a number entry to the edit fragment when clicked, then redraws both number sections so the
 * new entry shows, and reports the click to analytics.
 */
package cn.zenrorel.customer.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AddMobileClickListener(private val item: CustomerEditFragment.AdpaterItem) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        item.editFragment.addNewPhone("本人", true)
        // The redraw needs mContactInfoBinding to be set, because the !! assertions throw if it is
        // null.
        item.editFragment.updateTelephone(
                item.editFragment.mContactInfoBinding?.mobileNumberWrap!!,
                item.editFragment.mContactInfoBinding?.phoneNumberWrap!!)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
