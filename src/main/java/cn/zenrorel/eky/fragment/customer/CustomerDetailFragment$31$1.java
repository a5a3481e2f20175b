package cn.zenrorel.eky.fragment.customer;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.util.ValidateUtil;

/**
 * Runs when the repeat-registration dialog closes. Cancelling it does nothing.
 */
class CustomerDetailFragment$31$1 implements YesNoDialogFragment.OnDismissListener {
    final CustomerDetailFragment$31 this$1;
    final boolean val$canCheckInAppt;

    CustomerDetailFragment$31$1(CustomerDetailFragment$31 outer, boolean canCheckInAppt) {
        this.this$1 = outer;
        this.val$canCheckInAppt = canCheckInAppt;
    }

    @Override // cn.zenrorel.service.app.YesNoDialogFragment.OnDismissListener
    public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean confirmed) {
        if (confirmed) {
            // Users allowed to create appointments always go on to check-in. Users without that
            // permission go on only if an existing appointment today can still be checked in.
            // Otherwise they get a toast.
            if (!ValidateUtil.getInstance(this.this$1.val$context).isHasPermission("scheduleCenter.createAppt", false)) {
                if (this.val$canCheckInAppt) {
                    this.this$1.this$0.onCheckInClicked(this.this$1.this$0._data.patient);
                    return;
                } else {
                    ToastUtil.setToast(this.this$1.val$context, "您无创建预约权限，无法完成挂号");
                    return;
                }
            }
            this.this$1.this$0.onCheckInClicked(this.this$1.this$0._data.patient);
        }
    }
}
