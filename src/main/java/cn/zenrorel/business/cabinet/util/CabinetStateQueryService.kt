/*
 * Polls the server on the IntentService worker thread until a stored open task reports a cabinet
 * change, then hands the result to CabinetManager.close on the main thread. On Android O and
 * later, onCreate creates a notification channel and calls startForeground, to match check()
 * starting it with startForegroundService. onHandleIntent gives up once the task is more than a
 * day old. While logged in it requests lastChange, and a null result waits 5 seconds. A non-null
 * result sets isCabinetClosed and posts a CLOSED message to PollingHandler.
 */
package cn.zenrorel.business.cabinet.util

import android.annotation.SuppressLint
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message

import androidx.core.app.NotificationCompat

import cn.zenrorel.business.cabinet.api.CabinetApi
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData
import cn.zenrorel.business.cabinet.util.CabinetManager.CabinetOpenTask
import cn.zenrorel.service.util.Session

import com.blankj.utilcode.util.LogUtils

/**
 * 查询智能柜状态intentService
 */
class CabinetStateQueryService : IntentService("CabinetStateQueryService") {

    private val mCabinetApi: CabinetApi by lazy { CabinetApi.create(this) }

    private var mOpenTask: CabinetOpenTask? = null


    companion object {
        private const val CLOSED = 1
        private const val MINUTE = 60000
        /**
         * 86,400,000 ms, which fits in an Int.
         */
        private const val DAY = 60000 * 60 * 24
        private const val CHANNEL_ID = "CabinetStateQueryChannel"
        private const val CHANNEL_Name = "智能柜查询服务"
    }


    override fun onCreate() {
        super.onCreate()
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_Name, NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(channel)
            val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .build()
            // The system requires startForeground soon after startForegroundService. The
            // notification id is fixed.
            startForeground(9527, notification)
        }
    }



    override fun onHandleIntent(intent: Intent?) {
        intent?.getParcelableExtra<CabinetOpenTask>(CabinetManager.KEY_TASK)?.let { task ->
            mOpenTask = task
            // Set by CabinetManager.open, so each time window counts from when the open was
            // requested.
            val openTime = task.createTime
            do {
                // A task created 25 hours ago exits here before any request.
                if(!isWithin24Hours(openTime)){
                    break
                }
                // Computed before the request. A pass that starts at 15m04s still makes one
                // request, then the loop ends.
                val isOver15min =!isWithin15Minutes(openTime)
                if(!isLogout()) {
                    // A synchronous call, allowed on the worker thread. Any exception becomes
                    // null, the same as no change yet.
                    val changeData = try {
                        mCabinetApi
                            .lastChange()
                            .execute()
                            .body()?.data
                    } catch (e: Exception) {
                        LogUtils.e("GetLastChange Error: ", e)
                        null
                    }
                    if(!isInvalidChangeData(changeData)){
                        isCabinetClosed = true
                        // The handler moves close() and its navigation onto the main thread.
                        mHandler.sendMessage(Message.obtain().apply {
                            what = CLOSED
                            obj = changeData
                        })
                    }else{
                        // With 5-second waits, that is roughly 180 polls in 15 minutes, plus
                        // request time.
                        Thread.sleep(5000)
                    }
                }
            } while (!isCabinetClosed && !isOver15min)
        }
    }

    /**
     * 开柜结果轮询处理
     */
    @SuppressLint("HandlerLeak")
    private inner class PollingHandler : Handler() {
        /**
         * obj must be the TerminalLastChangeData posted by onHandleIntent.
         */
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == CLOSED) {
                CabinetManager.close(msg.obj as TerminalLastChangeData)
            }
        }
    }


    /**
     * Bound to the main looper, because the service is constructed on the main thread.
     */
    private val mHandler = PollingHandler()


    private var isCabinetClosed = false
    private fun isInvalidChangeData(remoteLastChangeData:TerminalLastChangeData?):Boolean{
        // Only null counts as invalid; any non-null data is taken as closed.
        if(remoteLastChangeData==null){
            return  true
        }
        return  false
    }

    private fun isWithin15Minutes(createTime: Long): Boolean {
        // 15 × 60,000 = 900,000 ms, and the bound is inclusive.
        return System.currentTimeMillis() - createTime <= MINUTE * 15
    }

    private fun isWithin24Hours(createTime: Long): Boolean {
        return System.currentTimeMillis() - createTime <= DAY
    }

    /**
     * When true, that pass makes no request.
     */
    private fun isLogout(): Boolean {
        return !Session.getInstance(this).isLogon()
    }

}
