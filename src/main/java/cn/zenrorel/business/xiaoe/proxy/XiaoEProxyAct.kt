/*
 * Proxy screen that acts on the authority status loaded by XiaoEProxyVM. It only observes
 * authStatus. A null value after loading closes the screen, and an enabled status opens the main
 * fragment with the url extra, then closes. A disabled status shows the policy dialog, whose
 * accept button asks the view model to update the status. The new value comes back through the
 * same observer.
 */
package cn.zenrorel.business.xiaoe.proxy

import androidx.lifecycle.Observer
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActXiaoeProxyBinding
import cn.zenrorel.business.util.DialogCreator
import cn.zenrorel.service.AuthorityBean
import cn.zenrorel.service.fragment.FragmentHelpXiaoe
import cn.zenrorel.service.util.EventBuilder
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 用于判断用户是否接受了协议或者还没开通权限
 */
@Route(path = "/xiaoeV2/proxy")
class XiaoEProxyAct : BaseAct<ActXiaoeProxyBinding, XiaoEProxyVM>() {
    override fun getViewModelClass() = XiaoEProxyVM::class.java

    override fun getLayoutId() = R.layout.act_xiaoe_proxy

    override fun initView() {}

    override fun initObserver() {
        super.initObserver()
        mViewModel.authStatus.observe(this, Observer<AuthorityBean?> {
            if (it == null) {
                // The LiveData starts as null, so that first null is skipped. Only a null that
                // arrives after the first request has finished closes the screen.
                if (mViewModel.isInitialized) {
                    finish()
                }
                return@Observer
            }

            if (it.isEnable) {
                jump2Main()
                finish()
            } else {
                showPolicyDialog()
            }
        })
    }

    private fun showPolicyDialog() {
        DialogCreator.createXiaoEPolicyDialog(this, {
            mViewModel.updateXiaoEAuthStatus()
        }, {
            finish()
        }).show()
    }

    /**
     * 跳转主页面
     */
    private fun jump2Main() {
        // 埋点上传跳转
        EventBuilder("AppYouke").postEvent()
        // A missing url extra becomes an empty string.
        val url = intent?.getStringExtra("url") ?: ""
        FragmentHelpXiaoe.startXiaoEMainFragment(url)
    }
}
