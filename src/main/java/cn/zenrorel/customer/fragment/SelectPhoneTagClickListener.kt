/*
 * On click, passes one number's isMobile flag and nativeId to the edit fragment's selectType, then
 * reports the click to analytics.
 */
package cn.zenrorel.customer.fragment

import android.view.View
import android.view.ViewGroup
import cn.zenrorel.service.bean.TelephoneNumber
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SelectPhoneTagClickListener(
        private val number: TelephoneNumber,
        private val editFragment: CustomerEditFragment,
        private val mobileNumberWrap: ViewGroup,
        private val count: Int,
        private val telephoneNumbers: List<TelephoneNumber>,
        private val canDeleteMobile: Boolean,
        private val canDeletePhone: Boolean,
        private val phoneNumberWrap: ViewGroup) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // selectType gets only these two values, not the TelephoneNumber object, so the fragment
        // must find the entry from them.
        editFragment.selectType(number.isMobile, number.nativeId)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
