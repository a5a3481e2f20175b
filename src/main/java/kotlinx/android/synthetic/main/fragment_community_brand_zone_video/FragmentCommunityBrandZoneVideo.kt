// View properties of layout fragment_community_brand_zone_video for Fragment receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.fragment_community_brand_zone_video

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.business.R

val Fragment.tvLabel: TextView
    get() = view!!.findViewById<TextView>(R.id.tvLabel)!!

val Fragment.recyclerView: RecyclerView
    get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!

val Fragment.tvMore: TextView
    get() = view!!.findViewById<TextView>(R.id.tvMore)!!
