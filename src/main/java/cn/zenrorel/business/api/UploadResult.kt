/*
 * Upload result that exposes its numeric id and URL through IUploadResult's nullable fileId and
 * fileUrl.
 */
package cn.zenrorel.business.api

import cn.zenrorel.lib.widget.IUploadResult

/**
 * 用于记录文件上传后，返回的结果
 */
data class UploadResult (val id: Long, val url:String): IUploadResult{

    override val fileId: Long? get() {
        return id
    }

    override val fileUrl: String? get() {
        return url;
    }
}
