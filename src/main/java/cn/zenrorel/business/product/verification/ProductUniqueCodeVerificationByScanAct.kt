/*
 * Scans unique codes with the camera and feeds each decoded text into the inherited preCheck.
 * During initView a zxing CaptureFragment is placed in flContent, at once if camera permission is
 * already held or after a request that grants it. A tap on tvManual opens the manual-entry screen
 * instead. When onPreCheckCompleted fires, the capture handler is restarted by reflection so the
 * next code can be decoded.
 */
package cn.zenrorel.business.product.verification

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap

import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.ActProductUniqueCodeVerificationByScanBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ReflectUtils
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlinx.android.synthetic.main.act_product_unique_code_verification_by_scan.*

@Route(path = "/product/verification")
class ProductUniqueCodeVerificationByScanAct :
    ProductUniqueCodeVerificationBaseAct<ActProductUniqueCodeVerificationByScanBinding>(),
    CodeUtils.AnalyzeCallback {

    companion object {
        private const val FRAGMENT_TAG = "CaptureFragment"
    }

    private lateinit var mCaptureFragment: CaptureFragment

    override fun getLayoutId() = R.layout.act_product_unique_code_verification_by_scan

    override fun initView() {
        super.initView()

        addScanLayoutIfHasPermission()
        tvManual.setOnClickListener {
            startActivity(Intent(this, ProductUniqueCodeVerificationByManualAct::class.java))
        }
    }

    private fun addScanLayoutIfHasPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            initCaptureFragment()
        } else {
            // Only the all-granted flag is read; if the request is refused, no fragment is added
            // and flContent keeps its laid-out content.
            PermissionUtils.permission(Manifest.permission.CAMERA)
                .callback { isAllGranted: Boolean, _: MutableList<String>, _: MutableList<String>, _: MutableList<String> ->
                    if (isAllGranted) {
                        initCaptureFragment()
                    }
                }
                .request()
        }
    }

    private fun initCaptureFragment() {
        mCaptureFragment = CaptureFragment()
        // Gives the fragment the screen's own scan layout in place of the library default.
        CodeUtils.setFragmentArgs(
            mCaptureFragment,
            R.layout.layout_product_unique_code_verification_scan
        )
        mCaptureFragment.setAnalyzeCallback(this)

        // Using replace with a tag means a repeated call swaps out an earlier fragment in
        // flContent rather than stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContent, mCaptureFragment, FRAGMENT_TAG)
            .commit()
    }

    override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
        preCheck(result)
    }

    // Failed decodes are ignored and nothing is shown to the user.
    override fun onAnalyzeFailed() {}

    override fun onPreCheckCompleted() {
        super.onPreCheckCompleted()
        resetCapture()
    }

    // Restarts preview and decoding so the next code can be scanned
    private fun resetCapture() {
        try {
            // The restart method is looked up by name on the fragment's handler. Any failure,
            // including mCaptureFragment never having been set because permission was refused, is
            // caught and only logged.
            ReflectUtils.reflect(mCaptureFragment.handler).method("restartPreviewAndDecode")
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
