/*
 * Wraps the WeChat and WeCom open SDKs behind one singleton. init must run first: it creates both
 * API clients and registers the WeCom scheme. After that, calls send customer-service, file and
 * message requests. For WeChat file sharing, a local path becomes a content URI granted to the
 * WeChat package when the installed WeChat and the Android version allow it; otherwise the raw
 * path is passed. WeChat calls throw WXApiNotInitialException when init has not run.
 */
package cn.zenrorel.lib.core.util

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWMediaFile

import java.io.File

import kotlin.jvm.JvmOverloads

object WXApiHelper {

    /**
     * Pass one of these as the scene argument: session targets a chat, and timeline posts to the
     * shared feed.
     */
    const val SCENE_SESSION = SendMessageToWX.Req.WXSceneSession
    const val SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline

    private const val WX_APP_ID = "YOUR_WX_APP_ID"
    private const val APPLICATION_ID = "cn.zenrorel.eky"

    private const val WW_CROP_ID = "YOUR_WW_CORP_ID"
    private const val WW_AGENT_ID = "YOUR_WW_AGENT_ID"
    private const val WW_SCHEMA = "YOUR_WW_SCHEMA"

    private const val WX_CUSTOMER_SERVICE_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"

    lateinit var WXApi: IWXAPI

    lateinit var WWApi: IWWAPI

    /**
     * Call this before any other method; it assigns both lateinit clients, so calling it again
     * replaces them.
     */
    fun init(context: Context) {
        WXApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        WWApi = WWAPIFactory.createWWAPI(context)
        WWApi.registerApp(WW_SCHEMA)
    }

    /**
     * 启动微信客服对话框
     */
    @JvmOverloads
    fun startCustomerService(
        url: String = WX_CUSTOMER_SERVICE_URL,
        cropId: String = WW_CROP_ID
    ) {
        checkWXApiInitial()
        // When WeChat reports a level below this minimum, the request is skipped with no error or
        // signal to the caller.
        if (WXApi.wxAppSupportAPI >= 0x2800073A) {
            WXOpenCustomerServiceChat.Req().apply {
                this.corpId = cropId
                this.url = url
            }.let {
                WXApi.sendReq(it)
            }
        }
    }

    /**
     * 通过微信分享文件
     *
     * @param filePath 文件路径
     * @param fileName 微信显示的文件名称
     * @param scene 分享至个人(默认)或朋友圈
     */
    fun shareFileToWx(filePath: String, fileName: String? = null, scene: Int = SCENE_SESSION) {
        // The file object carries a content URI string, the raw path, or null from getFileUri; a
        // null fileName leaves the title unset.
        shareToWX(WXMediaMessage(WXFileObject().apply {
            this.filePath = getFileUri(filePath)
        }).apply {
            title = fileName
        }, scene)
    }

    /**
     * 分享信息到微信
     *
     * @param message  信息体
     * @param scene 分享至个人(默认)或朋友圈
     * @param transaction 分享请求的唯一标识, 如果不指定则为当前时间戳
     */
    fun shareToWX(message: WXMediaMessage, scene: Int, transaction: String = System.currentTimeMillis().toString()) {
        // The default transaction is the current millisecond timestamp, so two shares in the same
        // millisecond get equal ids.
        checkWXApiInitial()
        SendMessageToWX.Req().apply {
            this.message = message
            this.scene = scene
            this.transaction = transaction
        }.let {
            WXApi.sendReq(it)
        }
    }

    /**
     * 分享文件至企业微信
     */
    fun shareFileToWW(filePath: String, fileName: String? = null) {
        // WeCom receives the plain file path, with no content URI or permission grant, plus this
        // app's fixed package, display name, corp id and agent id.
        shareToWW(WWMediaFile().apply {
            this.fileName = fileName
            this.filePath = filePath
            appPkg = APPLICATION_ID
            appName = "e看牙"
            appId = WW_CROP_ID
            agentId = WW_AGENT_ID
        })
    }

    /**
     * 分享信息至企业微信
     */
    fun shareToWW(message: BaseMessage) {
        WWApi.sendMessage(message)
    }

    private fun checkWXApiInitial() {
        if (!::WXApi.isInitialized) throw WXApiNotInitialException()
    }

    private fun checkVersionValid() = WXApi.wxAppSupportAPI >= 0x27000D00

    private fun checkAndroidNotBelowN() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    private fun getFileUri(filePath: String): String? {
        if (filePath.isEmpty()) return null
        // The content URI path is used only when both WeChat's SDK level and Android N or newer
        // hold; otherwise the original path string is returned unchanged.
        return if (checkVersionValid() && checkAndroidNotBelowN()) {
            val file = File(filePath)
            // A missing file yields null rather than a path.
            if (file.exists()) {
                val context = Utils.getApp()
                val uri = FileProvider.getUriForFile(
                    context,
                    "$APPLICATION_ID.fileprovider",
                    file
                )
                // Read permission is granted to the WeChat package so it can open the provider
                // URI.
                context.grantUriPermission(
                    "com.tencent.mm",
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                uri.toString()
            } else null
        } else filePath
    }

    class WXApiNotInitialException(msg: String = "WXApi must initial first."): RuntimeException(msg)
}
