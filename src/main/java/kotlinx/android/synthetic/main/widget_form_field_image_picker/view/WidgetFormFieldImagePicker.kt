// View properties of layout widget_form_field_image_picker for View receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.widget_form_field_image_picker.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.business.R

val View.recyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recyclerView)!!
