/*
 * Describes an uploaded file by an optional numeric id and URL.
 */
package cn.zenrorel.lib.widget

interface IUploadResult {
    val fileId: Long?

    val fileUrl: String?
}
