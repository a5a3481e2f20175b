package cn.zenrorel.customer.mvvm.viewmodel

/**
 * Loads the patient, then the edit configuration of the given office.
 */
suspend fun CustomerEditChangeViewModel.loadEditConfig(officeId: Long) {
    action.setValue(CustomerEditChangeViewModel.Action(CustomerEditChangeViewModel.Action.ACTION_SHOWLOADING, ""))
    // The patient is fetched and stored before the office config is requested.
    val result = mInfoRepository.getPatient(mPatient.id)
    result?.data?.let { mPatient = it }
    mRepository!!.getEditConfig(officeId, false) { data ->
        if (data != null) {
            configData!!.value = data
            requiredField.data = data
            requiredField.notifyChange()
            // Details load only after the config and required fields are stored.
            getPatientDetail(mPatient.id)
        } else {
            // A null config reports failure and skips loading details.
            action.setValue(CustomerEditChangeViewModel.Action(CustomerEditChangeViewModel.Action.ACTION_LOAD_FAIL, ""))
        }
    }
}
