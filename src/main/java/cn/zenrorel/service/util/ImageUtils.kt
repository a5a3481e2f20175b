/*
 * Turns image files into copies whose pixels follow the rotation recorded in each file, saves the
 * copies as JPEG in the app's external cache, and returns their paths. correct decodes, rotates
 * and saves on the IO dispatcher, then hands the list to the callback on the main dispatcher.
 * generateTempFilePath names each copy. The output list keeps the input order, and any file that
 * fails keeps its original path.
 */
package cn.zenrorel.service.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageUtils {

    /**
     * 根据图片本身旋转角度矫正图片
     */
    fun correct(files: List<String>, callback: (List<String>) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            val newFiles = arrayListOf<String>()

            withContext(Dispatchers.IO) {
                files.forEach {
                    // Starts as the source path, so a failed decode, rotate or save leaves the
                    // original path in the result.
                    var finalFile: String = it
                    try {
                        val srcBm = BitmapFactory.decodeFile(it)
                        val degree = com.blankj.utilcode.util.ImageUtils.getRotateDegree(it)
                        // The rotation pivots at 0,0, and the degree comes from the file's own
                        // orientation data.
                        val bitmap = com.blankj.utilcode.util.ImageUtils.rotate(srcBm, degree, 0f, 0f)

                        val path = generateTempFilePath()
                        // The JPEG quality is 90, and the final true asks the library to recycle
                        // the rotated bitmap after saving.
                        if (com.blankj.utilcode.util.ImageUtils.save(
                                bitmap,
                                path,
                                Bitmap.CompressFormat.JPEG,
                                90,
                                true
                            )
                        ) {
                            finalFile = path
                        }

                    } catch (e: Exception) {
                        LogUtils.e()
                    }

                    // A path is added for every input, so newFiles has the same size and order as
                    // files.
                    newFiles.add(finalFile)
                }
            }

            callback(newFiles)
        }
    }

    private fun generateTempFilePath(): String {
        val path = PathUtils.getExternalAppCachePath() + "temp/img/"
        // Joining the current millis with a random UUID keeps names distinct even when several
        // files are saved in the same millisecond.
        val file = "TMP_" + System.currentTimeMillis() + "_" + java.util.UUID.randomUUID() + ".JPG"
        return path + file
    }
}
