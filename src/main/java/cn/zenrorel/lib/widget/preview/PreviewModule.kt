/*
 * Starts ImagePreviewAct for the given images. The vararg overload always opens on the first
 * image.
 */
package cn.zenrorel.lib.widget.preview

import android.content.Context

object PreviewModule {

    fun imagePreview(context: Context, vararg images: String) {
        imagePreview(context, images.toList(), 0)
    }

    fun imagePreview(context: Context, images: List<String>, position: Int = 0) {
        context.startActivity(
            ImagePreviewAct.createIntent(context, images, position)
        )
    }
}
