/*
 * Removes one number from the patient's list when its delete control is clicked, then rebuilds the
 * mobile and phone sections from the shorter list and reports the click.
 */
package cn.zenrorel.customer.fragment

import android.view.View
import android.view.ViewGroup
import cn.zenrorel.service.bean.TelephoneNumber
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DeletePhoneClickListener(
        private val number: TelephoneNumber,
        private val editFragment: CustomerEditFragment,
        private val mobileNumberWrap: ViewGroup,
        private val count: Int,
        private val telephoneNumbers: List<TelephoneNumber>,
        private val canDeleteMobile: Boolean, private val canDeletePhone: Boolean,
        private val phoneNumberWrap: ViewGroup) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Removal matches by equals on TelephoneNumber. With no patient or no list, nothing is
        // removed, but the sections are still redrawn.
        editFragment.mPatient?.telephoneNumberList?.remove(number)
        editFragment.updateTelephone(mobileNumberWrap, phoneNumberWrap)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
