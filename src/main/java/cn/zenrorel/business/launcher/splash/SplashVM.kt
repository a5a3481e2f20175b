/*
 * Loads the privacy policy when initData runs and publishes it through appPolicy, which SplashAct
 * observes; a null value means not loaded yet or no data.
 */
package cn.zenrorel.business.launcher.splash

import android.app.Application

import androidx.lifecycle.MutableLiveData

import cn.zenrorel.business.base.BaseVM
import cn.zenrorel.business.launcher.api.LauncherApi
import cn.zenrorel.business.launcher.bean.AppPolicyParam
import cn.zenrorel.business.launcher.bean.AppPolicyResult

class SplashVM(application: Application) : BaseVM(application) {


    val appPolicy: MutableLiveData<AppPolicyResult> by lazy {
        MutableLiveData<AppPolicyResult>().apply {
            value = null
        }
    }

    private val api: LauncherApi by lazy {
        LauncherApi.create(application)
    }

    override fun initData() {
        getAppPolicy()
    }

    private fun getAppPolicy() {
        launchUI {
            val response = request(
                    call = {
                        api.getAppPolicy(AppPolicyParam("bGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9"))
                    })
            // A null response also sets null, which leaves the activity waiting.
            appPolicy.value = response?.data
        }
    }
}
