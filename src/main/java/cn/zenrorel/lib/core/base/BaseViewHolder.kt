/*
 * Adds image loading by view id to the adapter library's view holder, with each call returning the
 * holder so calls chain. loadImage hands a non-blank url to the ImageView.loadImage binding
 * extension. loadBackground loads a center-cropped image with Glide and sets it as the background
 * of any kind of view. Background requests are kept per view id in a map, so a later call for the
 * same id can clear the earlier one.
 */
package cn.zenrorel.lib.core.base

import android.view.View
import androidx.annotation.DrawableRes
import cn.zenrorel.lib.core.databinding.loadImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import android.widget.ImageView

open class BaseViewHolder(val view: View) : com.chad.library.adapter.base.viewholder.BaseViewHolder(view) {

    /**
     * At most one pending background request per view id; an entry is removed or replaced on the
     * next loadBackground call for that id.
     */
    private val backgroundTargets = HashMap<Int, SimpleTarget<GlideDrawable>>()

    fun loadImage(
        id: Int,
        url: String?,
        centerCrop: Boolean = true,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes error: Int = 0
    ): BaseViewHolder {
        // A null or blank url starts no load; an earlier or pending load on the view is cleared,
        // so a reused row shows no other item's picture.
        if (url.isNullOrBlank()) {
            getViewOrNull<ImageView>(id)?.let { Glide.clear(it) }
            return this
        }
        getViewOrNull<ImageView>(id)?.loadImage(url, centerCrop, placeholder, error)
        return this
    }

    fun loadBackground(id: Int, uri: String?): BaseViewHolder {
        // Clearing the previous target first keeps an earlier, slower load from overwriting the
        // new background, and also runs when the new uri is blank.
        backgroundTargets.remove(id)?.let { Glide.clear(it) }
        if (uri.isNullOrBlank()) {
            return this
        }
        // A missing view starts no request and leaves no map entry.
        val targetView = getViewOrNull<View>(id) ?: return this
        backgroundTargets[id] = Glide.with(view.context).load(uri).centerCrop()
            .into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(
                    resource: GlideDrawable?,
                    glideAnimation: GlideAnimation<in GlideDrawable>?
                ) {
                    // Until this runs, the view keeps whatever background it had.
                    targetView.background = resource
                }
            })
        return this
    }
}
