/*
 * Extends the list library's view holder with Glide loading, either into an ImageView or into any
 * view's background. Glide tracks ImageView loads by itself. Background loads go into SimpleTarget
 * objects, which this holder stores by view id. Each new background call first clears the stored
 * target for that id. That stops an older request from finishing late and painting a recycled row.
 */
package cn.zenrorel.business.base

import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class BaseViewHolder(val view: View) : com.chad.library.adapter.base.viewholder.BaseViewHolder(view) {

    /**
     * Holds the most recent background target for each view id. An entry is replaced or removed
     * only by the next loadBackground call for that id, not when its load completes.
     */
    private val backgroundTargets = HashMap<Int, SimpleTarget<GlideDrawable>>()

    /**
     * A null or blank URI issues no load and clears an earlier or pending one, so a recycled view
     * shows no other item's image. Returns this holder so calls can be chained.
     */
    fun loadImage(@IdRes id: Int, uri: String?): com.chad.library.adapter.base.viewholder.BaseViewHolder = apply {
        if (uri.isNullOrBlank()) {
            getViewOrNull<ImageView>(id)?.let { Glide.clear(it) }
            return@apply
        }

        val viewOrNull = getViewOrNull<ImageView>(id)
        if (viewOrNull != null) {
            // Glide cancels any earlier request on the same ImageView, so repeated binds of one
            // row show only the latest URI.
            Glide.with(view.context).load(uri).centerCrop().into(viewOrNull)
        }
    }

    fun loadBackground(@IdRes id: Int, uri: String?): com.chad.library.adapter.base.viewholder.BaseViewHolder = apply {
        // Clearing runs before the blank check, so a null or blank URI still cancels a pending
        // load. It does not reset a background that is already shown.
        backgroundTargets.remove(id)?.let { Glide.clear(it) }
        if (uri.isNullOrBlank()) return@apply

        val viewOrNull = getViewOrNull<View>(id)
        if (viewOrNull != null) {
            // Stored only when the view exists. For a missing id nothing is loaded and nothing is
            // kept.
            backgroundTargets[id] = Glide.with(view.context)
                .load(uri)
                .into(object : SimpleTarget<GlideDrawable>() {
                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        glideAnimation: GlideAnimation<in GlideDrawable>?
                    ) {
                        // Runs on completion. A null resource removes the view's background.
                        viewOrNull.background = resource
                    }
                })
        }
    }
}
