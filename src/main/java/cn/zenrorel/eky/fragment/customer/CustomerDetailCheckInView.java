/*
 * Decides what the customer detail screen does once the patient's appointment list arrives for a
 * check-in. It scans the returned page of appointments for any that can be checked in and any
 * already checked in. If one is already checked in, a yes/no dialog is shown and
 * CustomerDetailRepeatCheckInListener makes the decision. Otherwise the permission branch runs
 * here. Every path ends either in the fragment's onCheckInClicked for the patient in
 * fragment._data or in a toast.
 */
package cn.zenrorel.eky.fragment.customer;

import android.content.Context;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.ValidateUtil;

import java.util.Iterator;

class CustomerDetailCheckInView implements Fetcher.View<DataWrapper> {
    /**
     * Both fields are also read by CustomerDetailRepeatCheckInListener through its owner
     * reference.
     */
    final CustomerDetailFragment fragment;
    final Context context;

    CustomerDetailCheckInView(CustomerDetailFragment customerDetailFragment, Context context) {
        this.fragment = customerDetailFragment;
        this.context = context;
    }

    @Override // cn.zenrorel.service.app.Fetcher.View
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // The two flags are ORed over all items, so a single appointment whose canCheckIn() is
        // true is enough to set canCheckIn.
        boolean canCheckIn;
        boolean hasCheckedIn;
        // When the wrapper carries no data, nothing happens at all: no dialog, no toast and no
        // check-in.
        if (dataWrapper.data != null) {
            ResponseData responseData = (ResponseData) dataWrapper.data;
            // A missing page or item list leaves both flags false, so control falls to the
            // permission branch below. With permission, the check-in opens; without it, the toast
            // is shown.
            if (responseData.getData() == null || ((PageWrap) responseData.getData()).items == null) {
                canCheckIn = false;
                hasCheckedIn = false;
            } else {
                canCheckIn = false;
                hasCheckedIn = false;
                for (Iterator iterator = ((PageWrap) responseData.getData()).items.iterator(); iterator.hasNext();) {
                    Appointment appointment = (Appointment) iterator.next();
                    if (appointment.canCheckIn()) {
                        canCheckIn = true;
                    }
                    if (appointment.isCheckedIn()) {
                        hasCheckedIn = true;
                    }
                }
            }
            // Already checked in today: ask before creating another registration
            if (hasCheckedIn) {
                YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                // canCheckIn is handed to the listener so that it can repeat the same permission
                // branch after the user confirms.
                yesNoDialogFragment.setOnDismissListener(new CustomerDetailRepeatCheckInListener(this, canCheckIn));
                yesNoDialogFragment.show(this.fragment.getChildFragmentManager(), "tag", "患者['" + this.fragment._data.patient.getName() + "']今日已有挂号，是否新建挂号？");
            } else if (!ValidateUtil.getInstance(this.context).isHasPermission("scheduleCenter.createAppt", false)) {
                if (canCheckIn) {
                    this.fragment.onCheckInClicked(this.fragment._data.patient);
                } else {
                    ToastUtil.setToast(this.context, "您无创建预约权限，无法完成挂号");
                }
            } else {
                // With the permission, the check-in opens whatever canCheckIn is.
                this.fragment.onCheckInClicked(this.fragment._data.patient);
            }
        }
    }
}
