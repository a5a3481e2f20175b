/*
 * ViewModel with no state yet; initData and search currently do no work.
 */
package cn.zenrorel.business.cabinet.reserve

import androidx.lifecycle.ViewModel

class ReserveSearchVM() : ViewModel(){


    fun initData() {

    }

    fun search() {

    }
}
