/*
 * Handles the answer to the repeat check-in dialog raised by CustomerDetailCheckInView, reaching
 * the fragment and context through that owner.
 */
package cn.zenrorel.eky.fragment.customer;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.util.ValidateUtil;

class CustomerDetailRepeatCheckInListener implements YesNoDialogFragment.OnDismissListener {
    final CustomerDetailCheckInView owner;
    /**
     * Flag computed from the appointment list before the dialog opened; it is true when any
     * appointment could be checked in.
     */
    final boolean canCheckInAppt;

    CustomerDetailRepeatCheckInListener(CustomerDetailCheckInView outer, boolean canCheckInAppt) {
        this.owner = outer;
        this.canCheckInAppt = canCheckInAppt;
    }

    @Override // cn.zenrorel.service.app.YesNoDialogFragment.OnDismissListener
    public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean confirmed) {
        // Declining does nothing. Confirming runs the same branch as the check-in view: without
        // the create permission, the check-in proceeds only when canCheckInAppt is set, otherwise
        // a toast is shown; with the permission, it always proceeds.
        if (confirmed) {
            if (!ValidateUtil.getInstance(this.owner.context).isHasPermission("scheduleCenter.createAppt", false)) {
                if (this.canCheckInAppt) {
                    this.owner.fragment.onCheckInClicked(this.owner.fragment._data.patient);
                    return;
                } else {
                    ToastUtil.setToast(this.owner.context, "您无创建预约权限，无法完成挂号");
                    return;
                }
            }
            this.owner.fragment.onCheckInClicked(this.owner.fragment._data.patient);
        }
    }
}
