/*
 * Applies a newly obtained private ID to a patient and refreshes the required-field binding. It
 * then shows a dialog comparing the ID held in pid with the new one. Dismissing that dialog can
 * lead to creating the patient through the view model.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import android.os.Bundle

import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.fragment.PrivateIdDialogFragment

import kotlin.Unit
import kotlin.jvm.internal.Ref

internal class GetPatientIdCallback constructor(val viewModel: CustomerEditViewModel, private val patient: Patient, private val pid: Ref.ObjectRef<*>) : (String?) -> Unit {
    override fun invoke(updateId: String?) {
        patient.privateId = updateId
        viewModel.requiredField.patient = viewModel.mPatient
        viewModel.requiredField.notifyChange()
        // The dialog is shown only while the fragment is attached, because it is hosted by that
        // fragment's child manager.
        if (null != viewModel.fragment && viewModel.fragment?.isAdded == true) {
            val fragment = PrivateIdDialogFragment()
            val bundle = Bundle()
            bundle.putString("ARG_CURRENTID", pid.element as String?)
            bundle.putString("ARG_UPDATEID", updateId)
            fragment.arguments = bundle
            fragment.onDismissListener = PatientIdDismissListener(this)
            fragment.show(viewModel.fragment!!.childFragmentManager, "")
        }
    }
}
