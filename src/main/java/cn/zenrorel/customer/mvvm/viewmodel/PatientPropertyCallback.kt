package cn.zenrorel.customer.mvvm.viewmodel

import androidx.databinding.Observable

import cn.zenrorel.service.BR

/**
 * Updates the age when the birthday changes and reloads the private id when the patient type changes.
 */
class PatientPropertyCallback(private val model : CustomerEditChangeViewModel):Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        // A birthday change recomputes the age.
        if (propertyId == BR.birthString) {
            model.updateAge()
        }else if (propertyId == BR.patientType){

            // A new patient type fetches a matching private id, which is written back when it
            // arrives; other properties are ignored.
            model.mRepository!!.getPatientId(model.officeId,model.mPatient.patientType){
                model.mPatient.privateId = it
            }
        }
    }


}
