/*
 * Callback that stores a fetched private id, null included, on the given patient.
 */
package cn.zenrorel.customer.mvvm.viewmodel

import cn.zenrorel.service.bean.Patient

class PrivateIdSetter(private val patient: Patient) : Function1<String?, Unit> {
    override fun invoke(privateId: String?) {
        patient.privateId = privateId
    }
}
