/*
 * Opens a cabinet from a scanned QR code. initView first makes sure the camera permission is held,
 * asking for it if not, then puts a CaptureFragment with a custom layout into flContent and
 * registers this activity as its decode callback. Each decoded string is checked by CabinetOpenVM.
 * A valid one goes to open with a callback that restarts scanning, and an invalid one restarts
 * scanning at once and shows a toast. A link on the screen switches to the manual entry route.
 */
package cn.zenrorel.business.cabinet.open

import android.Manifest
import android.graphics.Bitmap

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.databinding.ActCabinetOpenByScanBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.ToastUtils
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

@Route(path = "/cabinet/open/scan")
class CabinetOpenByScanAct : BaseAct<ActCabinetOpenByScanBinding, CabinetOpenVM>(), CodeUtils.AnalyzeCallback {

    /**
     * Set only in initCaptureFragment, so it stays uninitialized while camera permission is
     * missing; resetCapture is reached only through this fragment's decode callback, after it
     * exists.
     */
    private lateinit var mCaptureFragment: CaptureFragment

    companion object {
        private const val FRAGMENT_TAG = "CaptureFragment"
    }

    override fun getViewModelClass(): Class<CabinetOpenVM> {
        return CabinetOpenVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_cabinet_open_by_scan
    }

    override fun initView() {
        addScanLayoutIfHasPermission()

        findViewById<ConstraintLayout>(R.id.clJump2Manual).setOnClickListener {
            ARouter.getInstance().build("/cabinet/open/manually").navigation()
        }
    }

    /**
     * 如果有权限的话，则展示扫码界面，如果没有权限的话，则申请权限
     */
    private fun addScanLayoutIfHasPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            initCaptureFragment()
        } else {
            PermissionUtils.permission(Manifest.permission.CAMERA)
                .callback { isAllGranted, _, _, _ ->
                    if (isAllGranted) {
                        initCaptureFragment()
                    }
                }
                .request()
        }
    }

    /**
     * 初始化 CaptureFragment
     */
    private fun initCaptureFragment() {
        // 为二维码扫描界面设置自定义布局
        mCaptureFragment = CaptureFragment()
        CodeUtils.setFragmentArgs(mCaptureFragment, R.layout.layout_my_camera)

        mCaptureFragment.setAnalyzeCallback(this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, mCaptureFragment, FRAGMENT_TAG)
            .commit()
    }

    override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
        if (mViewModel.isValidCode(result)) {
            // The lambda passed to open is the only place a valid scan restarts decoding, so
            // scanning resumes only when open invokes it.
            mViewModel.open(result!!) {
                resetCapture()
            }
        } else {
            // The scanner is restarted before the toast so the user can try another code straight
            // away.
            resetCapture()

            ToastUtils.showShort("不支持的二维码")
        }
    }

    override fun onAnalyzeFailed() {

    }

    /**
     * 重置扫码器
     */
    private fun resetCapture() {
        try {
            // Calls restartPreviewAndDecode on the fragment's handler by reflection so the decoder
            // scans again after a result; any exception is logged and the preview is left as it
            // is.
            ReflectUtils.reflect(mCaptureFragment.handler)
                .method("restartPreviewAndDecode")
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
