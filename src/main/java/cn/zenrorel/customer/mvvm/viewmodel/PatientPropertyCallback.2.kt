package cn.zenrorel.customer.mvvm.viewmodel

import androidx.databinding.Observable

import cn.zenrorel.service.BR

class PatientPropertyCallback constructor(internal val viewModel: CustomerEditViewModel) : Observable.OnPropertyChangedCallback() {
    /**
     * Other property ids are ignored.
     */
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        if (propertyId == BR.birthString) {
            viewModel.updateAge()
        } else if (propertyId == BR.patientType) {
            // A new patient type needs its own id, so one is fetched again; mRepository must be
            // set first.
            viewModel.mRepository!!.getPatientId(
                    viewModel.officeId,
                    viewModel.mPatient.patientType,
                    PatientTypeCallback(this)
            )
        }
    }
}
