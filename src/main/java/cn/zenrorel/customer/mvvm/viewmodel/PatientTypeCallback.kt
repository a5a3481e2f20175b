/*
 * Stores the supplied ID as the private ID of the owner view model's patient.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import kotlin.Unit

internal class PatientTypeCallback constructor(private val owner: PatientPropertyCallback) : (String?) -> Unit {
    override fun invoke(id: String?) {
        this.owner.viewModel!!.mPatient.privateId = id
    }
}
