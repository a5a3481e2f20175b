// View properties of layout act_community_brand_video_list for Activity receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.act_community_brand_video_list

import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenrorel.business.R

val Activity.tvTipConfirm: TextView
    get() = findViewById<TextView>(R.id.tvTipConfirm)!!

val Activity.tvContent: TextView
    get() = findViewById<TextView>(R.id.tvContent)!!

val Activity.clPermissionDenied: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.clPermissionDenied)!!
