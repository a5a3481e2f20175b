package cn.zenrorel.customer.fragment

import cn.zenrorel.service.app.YesNoDialogFragment

/**
 * Holds the observer only to reach its fragment's view model once the dialog closes.
 */
class CreatePatientDismissListener(private val observer: CustomerEditActionObserver<*>)
    : YesNoDialogFragment.OnDismissListener {
    override fun onDismiss(fragment: YesNoDialogFragment, yes: Boolean) {
        // Creates the patient only when the dialog is confirmed
        if (yes) {
            observer.editFragment.mViewModel?.createPatient()
        }
    }
}
