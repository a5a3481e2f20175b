package cn.zenrorel.lib.core.databinding

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

@BindingAdapter("visible")
fun View?.setViewVisible(visible: Boolean?) {
    // Null counts as false, so an unset binding hides the view with GONE.
    this?.visibility = when (visible) {
        true -> View.VISIBLE
        else -> View.GONE
    }
}

@BindingAdapter("invisible")
fun View?.setViewInvisible(visible: Boolean?) {
    // Same as visible, but hides with INVISIBLE so the view keeps its layout space.
    this?.visibility = when (visible) {
        true -> View.VISIBLE
        else -> View.INVISIBLE
    }
}

/**
 * requireAll = false lets a layout set any subset of these attributes.
 */
@BindingAdapter("image", "centerCrop", "placeholder", "error", requireAll = false)
fun ImageView.loadImage(
    url: String?,
    centerCrop: Boolean = true,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes error: Int = 0
) {
    // A null or empty url starts no request and clears an earlier or pending one, so a rebound
    // view shows no earlier image; no placeholder is shown either.
    if (url.isNullOrEmpty()) {
        Glide.clear(this)
        return
    }
    Glide.with(context)
        .load(url)
        .apply {
            placeholder(placeholder)
            error(error)
            if (centerCrop) {
                centerCrop()
            }
        }
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}
