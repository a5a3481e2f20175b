// View properties of layout fragment_video_type for View receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.fragment_video_type.view

import android.view.View
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView
import cn.zenrorel.video.R

val View.list_view: CompoundedLoadRecyclerView
    get() = findViewById<CompoundedLoadRecyclerView>(R.id.list_view)!!
