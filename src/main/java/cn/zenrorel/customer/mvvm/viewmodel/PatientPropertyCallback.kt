/*
 * Reacts to data-binding property changes on a patient: a birthday change recomputes the age, and
 * a patient-type change fetches a new private id from the repository. Each public constructor sets
 * exactly one of the two view models. Whichever one is set picks the path taken.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import androidx.databinding.Observable

import cn.zenrorel.service.BR

/**
 * Updates the age when the birthday changes and reloads the private id when the patient type changes.
 */
class PatientPropertyCallback private constructor(private val model : CustomerEditChangeViewModel?, internal val viewModel: CustomerEditViewModel?):Observable.OnPropertyChangedCallback() {
    constructor(model: CustomerEditChangeViewModel) : this(model, null)
    constructor(viewModel: CustomerEditViewModel) : this(null, viewModel)

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        if (viewModel != null) {
            onEditPropertyChanged(propertyId)
            return
        }
        val model = model!!
        if (propertyId == BR.birthString) {
            model.updateAge()
        }else if (propertyId == BR.patientType){

            model.mRepository!!.getPatientId(model.officeId,model.mPatient.patientType){
                model.mPatient.privateId = it
            }
        }
    }

    private fun onEditPropertyChanged(propertyId: Int) {
        val viewModel = viewModel!!
        if (propertyId == BR.birthString) {
            viewModel.updateAge()
        } else if (propertyId == BR.patientType) {
            // The result goes to a PatientTypeCallback built from this object, which can reach the
            // edit view model through the internal viewModel field.
            viewModel.mRepository!!.getPatientId(
                    viewModel.officeId,
                    viewModel.mPatient.patientType,
                    PatientTypeCallback(this)
            )
        }
    }
}
