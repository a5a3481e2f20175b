/*
 * Passes the private-ID dialog's dismissal back to the view model, creating the patient only when
 * an update is reported.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import cn.zenrorel.service.fragment.PrivateIdDialogFragment

internal class PatientIdDismissListener constructor(private val callback: GetPatientIdCallback) : PrivateIdDialogFragment.OnDismissListener {
    override fun onDismiss(fragment: PrivateIdDialogFragment?, updateId: Boolean) {
        if (updateId) {
            callback.viewModel.createPatient()
        }
    }
}
