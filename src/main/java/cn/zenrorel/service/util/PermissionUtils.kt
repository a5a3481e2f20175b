/*
 * Wraps runtime permission requests for fragments. Each request method passes a feature
 * description, a permission label and a list of permissions to request. If every permission is
 * already granted, request runs the callback at once. Otherwise it shows an explanation dialog,
 * asks the system only from that dialog's confirm action, and checks the grants again when the
 * result arrives. It then either runs the callback or shows a dialog that opens the app's settings
 * page.
 */
package cn.zenrorel.service.util

import android.Manifest
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import cn.zenrorel.lib.widget.LCDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import com.blankj.utilcode.util.AppUtils

object PermissionUtils {

    fun requestStorageAndCameraPermissions(fragment: Fragment, callback: () -> Unit) {
        request(
            fragment, "扫码、拍摄头像/病例/影像", "存储/摄像头",
            listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            callback
        )
    }

    /**
     * Both coarse and fine location must be held, so granting only one of them still counts as not
     * granted.
     */
    fun requestLocationPermissions(fragment: Fragment, callback: () -> Unit) {
        request(
            fragment,
            "考勤、签到、定位门诊城市",
            "地理位置",
            listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            callback
        )
    }

    fun requestAudioPermissions(fragment: Fragment, callback: () -> Unit) {
        request(
            fragment, "语音录入病历", "麦克风",
            listOf(Manifest.permission.RECORD_AUDIO),
            callback
        )
    }

    fun isLocationPermissionsGranted(fragment: Fragment): Boolean {
        return isGranted(
            fragment,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Returns true only if every listed permission is granted, and an empty list gives true. A new
     * RxPermissions is built for each check.
     */
    fun isGranted(fragment: Fragment, vararg permissions: String): Boolean {
        permissions.forEach {
            if (!RxPermissions(fragment).isGranted(it)) {
                return false
            }
        }

        return true
    }

    fun request(
        fragment: Fragment,
        biz: String,
        permissions: String,
        permissionCodes: List<String>,
        callback: () -> Unit
    ) {
        if (isGranted(fragment, *permissionCodes.toTypedArray())) {
            callback()
        } else {
            val context = fragment.requireContext()

            // The system request starts only when the user confirms the explanation dialog.
            showExplainDialog(context, biz, permissions) {
                RxPermissions(fragment)
                    .requestEachCombined(*permissionCodes.toTypedArray())
                    .subscribe {
                        // The combined result that is emitted is ignored and the grants are read
                        // again, so the callback runs only when all permissions are now held.
                        val granted = isGranted(fragment, *permissionCodes.toTypedArray())
                        if (granted) {
                            callback()
                        } else {
                            // The context is fetched again here because the result arrives later
                            // than the original call.
                            showDeniedDialog(fragment.requireContext(), biz, permissions)
                        }
                    }
            }
        }
    }


    fun showExplainDialog(
        context: Context, biz: String, permissions: String,
        onYesClick: View.OnClickListener
    ) {
        LCDialog.create(
            context,
            "“e看牙”需要使用${permissions}权限，您是否允许？用于${biz}功能",
            onYesClick = onYesClick,
            cancelable = false
        )
            .show()
    }

    fun showDeniedDialog(context: Context, biz: String, permissions: String) {
        LCDialog.create(
            context,
            "暂无权限！本功能需要您允许获得${permissions}权限，请在设置-应用-权限中开启。去开启？",
            onYesClick = {
                AppUtils.launchAppDetailsSettings()
            },
            cancelable = false
        )
            .show()
    }

}
