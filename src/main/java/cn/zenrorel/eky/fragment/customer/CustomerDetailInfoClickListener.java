/*
 * Click handler that opens the patient info page from the customer detail screen, but only if the
 * user holds the patient browse permission. It first asks PresetDataManage for the presets of the
 * patient's office. The callback then starts the info fragment for fragment._data.patient.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CustomerDetailInfoClickListener implements View.OnClickListener {
    final CustomerDetailFragment fragment;

    CustomerDetailInfoClickListener(CustomerDetailFragment customerDetailFragment) {
        this.fragment = customerDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ValidateUtil.getInstance(this.fragment.getContext()).isHasPermission("patientMgmt.browse")) {
            // Load the office presets first, then open the patient info page
            PresetDataManage.getInstance(this.fragment.getContext()).getPreset(this.fragment, this.fragment._data.patient.getOfficeId(),
                    (Preset preset) -> FragmentHelpCustomer.startCustomerInfoFragment(this.fragment._data.patient));
        }
        // The tracking call runs on every click, including clicks where the permission check fails
        // and nothing opens.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
