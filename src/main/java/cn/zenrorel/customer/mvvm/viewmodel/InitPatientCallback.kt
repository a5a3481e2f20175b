/*
 * Writes the supplied ID, which may be null, into the patient's private ID.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import cn.zenrorel.service.bean.Patient

import kotlin.Unit

internal class InitPatientCallback constructor(private val patient: Patient) : (String?) -> Unit {
    override fun invoke(id: String?) {
        patient.privateId = id
    }
}
