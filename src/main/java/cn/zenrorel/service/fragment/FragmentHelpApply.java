/*
 * Starts the requisition apply screen at route "/apply/RequisitionApplyFragment" through
 * ContainerActivity, with an empty Bundle.
 */
package cn.zenrorel.service.fragment;

import android.os.Bundle;

import cn.zenrorel.service.app.ContainerActivity;

public class FragmentHelpApply {

    public static final int APPT_MODE_APPT = 1;
    public static final int APPT_MODE_FOLLOWUP = 2;

    private static final String BASE_PATH = "/apply/";
    public static final String APPLY_REQUISITIONAPPLYFRAGMENT = BASE_PATH + "RequisitionApplyFragment";

    public static final void startRequisitionApplyFragment() {
        Bundle args = new Bundle();
        ContainerActivity.startActivity(APPLY_REQUISITIONAPPLYFRAGMENT, args);
    }


}
