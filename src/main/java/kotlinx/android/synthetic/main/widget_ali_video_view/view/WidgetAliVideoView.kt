// View properties of layout widget_ali_video_view for View receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.widget_ali_video_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenrorel.lib.widget.R

/**
 * Each getter searches the receiver and its descendants on every read, so call it on the view
 * holding widget_ali_video_view or on one of its ancestors. A missing id makes !! throw
 * NullPointerException.
 */
val View.llPlayStatus: LinearLayout
    get() = findViewById<LinearLayout>(R.id.llPlayStatus)!!

val View.ivToggleMute: ImageView
    get() = findViewById<ImageView>(R.id.ivToggleMute)!!

val View.ivCover: ImageView
    get() = findViewById<ImageView>(R.id.ivCover)!!

val View.flContainer: FrameLayout
    get() = findViewById<FrameLayout>(R.id.flContainer)!!

/**
 * Typed as plain View, so only View members can be used without a cast.
 */
val View.vLoading: View
    get() = findViewById<View>(R.id.vLoading)!!

val View.tvPlayStatus: TextView
    get() = findViewById<TextView>(R.id.tvPlayStatus)!!

val View.ivPlayStatus: ImageView
    get() = findViewById<ImageView>(R.id.ivPlayStatus)!!

val View.ivPlayOrPause: ImageView
    get() = findViewById<ImageView>(R.id.ivPlayOrPause)!!

/**
 * Each read repeats the search, so code that reads a view often can keep the result in a local.
 */
val View.tvDuration: TextView
    get() = findViewById<TextView>(R.id.tvDuration)!!
