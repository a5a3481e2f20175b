package cn.zenrorel.customer.fragment

import android.view.View
import cn.zenrorel.core.widget.FlowLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DeleteTagClickListener(
        private val tag: String,
        private val editFragment: CustomerEditFragment,
        private val layout: FlowLayout,
        private val actionId: Int) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Removes the tag under actionId; with no view model the click changes nothing but is
        // still tracked.
        editFragment.mViewModel?.removeTag(actionId, tag)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
