/*
 * Runs the launch screen: it waits for SplashVM to deliver the policy, then either shows an
 * agreement dialog or starts the app. The dialog appears when the server version differs from the
 * version stored in Settings. Agreeing saves that version and starts the app; declining opens a
 * second confirmation that can agree or exit. Starting initializes third-party modules, then
 * routes to the advertisement page or the main screen and finishes once the route arrives.
 */
package cn.zenrorel.business.launcher.splash

import android.app.Dialog

import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActSplashBinding
import cn.zenrorel.business.launcher.bean.AppPolicyResult
import cn.zenrorel.business.util.DialogCreator
import cn.zenrorel.service.util.AppInitialManager
import cn.zenrorel.service.util.Session
import cn.zenrorel.service.util.Settings

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils

class SplashAct : BaseAct<ActSplashBinding, SplashVM>() {

    /**
     * Kept so that onDestroy can dismiss whichever dialog is still showing.
     */
    private var mPolicyDialog: Dialog? = null
    private var mSecondConfirmationDialog: Dialog? = null

    /**
     * 获取ViewModel的Class信息
     */
    override fun getViewModelClass(): Class<SplashVM> = SplashVM::class.java

    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int = R.layout.act_splash

    /**
     * 初始化View
     */
    override fun initView() {
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.appPolicy.observe(this, Observer<AppPolicyResult?> {
            // The LiveData starts as null and stays null when the request yields no data, so the
            // splash waits; only a non-null result moves on.
            if (it == null) {
                return@Observer
            }
            if (displayPolicyIfNeed(it)) {
                return@Observer
            }
            startApp()
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mPolicyDialog?.dismiss()
        mPolicyDialog = null
        mSecondConfirmationDialog?.dismiss()
        mSecondConfirmationDialog = null
    }

    /**
     * Returns true when a dialog was shown, so the caller must not start the app yet. Example:
     * stored null and server "2" shows firstContent; stored "1" and server "2" shows
     * updatedContent; a null or empty server version never shows a dialog.
     */
    private fun displayPolicyIfNeed(appPolicy: AppPolicyResult): Boolean {
        val lastAgreedAgreementVersion = getLastAgreedAgreementVersion()
        val version = appPolicy.privacyVersion
        //已设置版本号 && 未同意该版本
        if (!version.isNullOrEmpty() && lastAgreedAgreementVersion != version) {
            val isFirstView = lastAgreedAgreementVersion.isNullOrEmpty()
            displayPolicy(if (isFirstView) appPolicy.firstContent else appPolicy.updatedContent, isFirstView)
            return true
        }
        return false
    }

    private fun displayPolicy(content: String, isFirstView: Boolean) {
        // The first callback means agreement; declining leads to a second confirmation rather than
        // exiting at once.
        mPolicyDialog = DialogCreator.createPolicyDialog(this, content, isFirstView, {
            onPolicyAgreed()
        }, {
            displaySecondConfirmation()
        })
        mPolicyDialog?.show()
    }

    private fun displaySecondConfirmation() {
        // Agreeing here takes the same path as the first dialog, while declining exits the whole
        // app.
        mSecondConfirmationDialog = DialogCreator.createSecondConfirmationDialog(this, { onPolicyAgreed() }, { AppUtils.exitApp() })
        mSecondConfirmationDialog?.show()
    }

    private fun onPolicyAgreed() {
        // Saving before startApp is what lets the next launch skip the dialog.
        setLastAgreedAgreementVersion()
        startApp()
    }

    private fun startApp() {
        // Third-party modules start only here, after the policy is agreed or not needed.
        initAppModule()
        if (displayAdvertisementIfNeed()) {
            return
        }
        jump2Main()
    }

    /**
     * Routes to the ad page only when the session is logged in and has an advertisement; returning
     * false sends the caller to the main screen.
     */
    private fun displayAdvertisementIfNeed(): Boolean {
        val session = Session.getInstance(this)
        //之前登录过
        if (session.isLogon) {
            //有广告
            if (!session.isAdvertisementNone) {
                jump2Advertisement()
                return true
            }
        }
        return false
    }

    //初始化第三方模块
    private fun initAppModule() {
        AppInitialManager.initThirdModule(application)
    }

    //跳转到主页
    private fun jump2Main() {
        ARouter.getInstance()
                .build("/main/MainActivity")
                .navigation(this, object : NavigationCallback {
                    override fun onLost(postcard: Postcard?) {
                    }

                    override fun onFound(postcard: Postcard?) {
                    }

                    override fun onArrival(postcard: Postcard?) {
                        // The splash finishes only on arrival, so a lost or interrupted route
                        // leaves it on screen.
                        finish()
                    }

                    override fun onInterrupt(postcard: Postcard?) {
                    }
                })
    }

    //跳转到广告页
    private fun jump2Advertisement() {
        ARouter.getInstance()
                .build("/ad/advertisement")
                .navigation(this, object : NavigationCallback {
                    override fun onLost(postcard: Postcard?) {
                    }

                    override fun onFound(postcard: Postcard?) {
                    }

                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }

                    override fun onInterrupt(postcard: Postcard?) {
                    }
                })
    }

    private fun setLastAgreedAgreementVersion() {
        // Reads the version from the LiveData at agreement time; it is non-empty here because the
        // dialog opens only for a non-empty version.
        Settings.getInstance(this).lastAgreedAgreementVersion = mViewModel.appPolicy.value?.privacyVersion
    }

    private fun getLastAgreedAgreementVersion(): String? {
        return Settings.getInstance(this).lastAgreedAgreementVersion
    }
}
