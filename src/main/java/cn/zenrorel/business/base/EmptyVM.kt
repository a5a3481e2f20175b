/*
 * A view model whose data setup does nothing.
 */
package cn.zenrorel.business.base

import android.app.Application

class EmptyVM(application: Application) : BaseVM(application) {
    override fun initData() {

    }
}
