/*
 * Downloads the file named by the url extra into app storage with Aria, shows percent progress
 * while it runs, and on completion hands the local file to TbsReaderView for in-app display. Aria
 * callbacks are matched to this screen by comparing the task key with mCurFileUrl. The toolbar
 * share icon stays hidden until the download completes; sharing sends mCurFileLocalPath and
 * reports the share through the view model.
 */
package cn.zenrorel.business.common

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.component.LCShareView
import cn.zenrorel.business.databinding.ActFilePreviewBinding
import cn.zenrorel.lib.core.util.WXApiHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.sdk.TbsReaderView

import java.io.File

@Route(path = "/component/file/preview")
class FilePreviewAct : BaseAct<ActFilePreviewBinding, FilePreviewVM>() {

    /**
     * Created only in preview, so it stays null if the download never completes; onDestroy stops
     * it only when present.
     */
    private var mTbsReaderView: TbsReaderView? = null
    private lateinit var mShareView: LCShareView
    /**
     * Key of the active Aria task, compared against every callback by isCurTask.
     */
    private var mCurFileUrl: String? = null
    /**
     * Assigned before the download starts, so it is non-null even while the file is still being
     * written.
     */
    private var mCurFileLocalPath: String? = null

    override fun getViewModelClass(): Class<FilePreviewVM> {
        return FilePreviewVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_file_preview
    }

    override fun initView() {
        // Registration enables the annotated Download callbacks below and is undone in onDestroy.
        Aria.download(this).register()
        initialToolbar()
        val stringExtra = intent?.getStringExtra("url")
        if (stringExtra.isNullOrBlank()) {
            Toast.makeText(this, "无法打开该文件", Toast.LENGTH_SHORT).show()
            LogUtils.e("文件输入有误")
            return
        }
        // A missing id becomes empty, which makes the view model skip its marking requests.
        mViewModel.id = intent?.getStringExtra("id") ?: ""
        download(stringExtra)
    }

    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        mTbsReaderView?.onStop()
    }

    @Download.onTaskRunning
    fun onDownloading(task: DownloadTask) {
        if (isCurTask(task)) {
            setProgressText(task.percent)
        }
    }

    @Download.onTaskComplete
    fun onDownloadComplete(task: DownloadTask) {
        if (isCurTask(task)) {
            preview(task.filePath)
            setProgressViewVisibility(false)
            toolbar?.setRightIconVisibility(true)
        }
    }

    @Download.onTaskFail
    fun onDownloadFail(task: DownloadTask?) {
        if (isCurTask(task)) {
            Toast.makeText(this, "下载文件失败", Toast.LENGTH_SHORT).show()
            setProgressViewVisibility(false)
        }
    }

    private fun initialToolbar() {
        toolbar?.let {
            val stringExtra = intent?.getStringExtra("name") ?: ""
            // Names longer than six characters are cut to six plus an ellipsis; a ten-character
            // name shows its first six characters and three dots, while sharing still uses the
            // full name.
            val title = if (stringExtra.length > 6) "${stringExtra.substring(0, 6)}..."
            else stringExtra
            it.setTitle(title)
            it.setRightIconVisibility(false)
            mShareView = LCShareView(this).also { sv ->
                sv.setOnShareViewClickListener(object : LCShareView.OnShareViewClickListener {
                    override fun onShareToWXClick() {
                        // The check covers only a null path, not whether the file exists; the
                        // untruncated name is passed along with it.
                        mCurFileLocalPath?.let { path ->
                            WXApiHelper.shareFileToWx(path, stringExtra)
                        } ?: let {
                            ToastUtils.showShort("本地文件不存在")
                        }
                        mViewModel.onShareClick()
                    }

                    override fun onShareToWWClick() {
                        mCurFileLocalPath?.let { path ->
                            WXApiHelper.shareFileToWW(path, stringExtra)
                        } ?: let {
                            ToastUtils.showShort("本地文件不存在")
                        }
                        mViewModel.onShareClick()
                    }
                })
            }
            it.setOnRightIconClickListener(View.OnClickListener { v ->
                mShareView.show(v)
            })
        }
    }

    private fun download(url: String) {
        mCurFileUrl = url
        mCurFileLocalPath = getTempFilePath(url)
        setProgressViewVisibility(true)
        Aria.download(this)
                .load(url)
                .setFilePath(mCurFileLocalPath)
                .create()
    }

    private fun preview(path: String) {
        // The reader callback ignores every event.
        mTbsReaderView = TbsReaderView(this, TbsReaderView.ReaderCallback { p0, p1, p2 -> })
        val bundle = Bundle()
        bundle.putString("filePath", path)
        bundle.putString("tempPath", "${Environment.getExternalStorageDirectory()}${File.separator}temp")
        val ext = getFileExt(path)
        if (ext.isNullOrBlank()) {
            Toast.makeText(this, "无法打开该文件", Toast.LENGTH_SHORT).show()
            LogUtils.e("获取文件扩展名失败")
            return
        }
        // preOpen decides whether the reader supports this extension; only then is the file opened
        // and the view attached to flContent.
        if (mTbsReaderView?.preOpen(ext, false) == true) {
            mTbsReaderView?.openFile(bundle)
            findViewById<FrameLayout>(R.id.flContent).addView(mTbsReaderView)
        } else {
            Toast.makeText(this, "无法打开该文件", Toast.LENGTH_SHORT).show()
            LogUtils.e("不支持的文件扩展名")
        }
    }

    private fun isCurTask(task: DownloadTask?): Boolean {
        // A null task has a null key, so it matches only while no URL has been set.
        return task?.key == mCurFileUrl
    }

    private fun getTempFilePath(oriUrl: String): String {
        // File(ext).name keeps only the last path segment of the extension.
        val ext = getFileExt(oriUrl)?.let { File(it).name }
        // A timestamp name keeps downloads apart, so pdf gives <app files>/123456.pdf; a null
        // extension produces the literal text null after the dot.
        return "${PathUtils.getExternalAppFilesPath()}${File.separator}${System.currentTimeMillis()}.${ext}"
    }

    // Prefers the "ext" extra; falls back to the extension found in the path.
    private fun getFileExt(path: String): String? {
        val ext = intent?.getStringExtra("ext")
        if (ext.isNullOrBlank())
            return FileUtils.getFileExtension(path)
        return ext
    }

    private fun setProgressViewVisibility(visible: Boolean) {
        val v = findViewById<ConstraintLayout>(R.id.clProgress)
        // Throws if the layout lacks clProgress, because the lookup result is forced non-null.
        v!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setProgressText(progress: Int) {
        val tv = findViewById<TextView>(R.id.tvProgress)
        tv!!.text = "正在下载 $progress%"
    }

}
