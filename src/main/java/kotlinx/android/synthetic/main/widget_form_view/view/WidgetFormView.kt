// View properties of layout widget_form_view for View receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.widget_form_view.view

import android.view.View
import android.widget.LinearLayout
import cn.zenrorel.business.R

val View.fieldsContainer: LinearLayout
    get() = findViewById<LinearLayout>(R.id.fieldsContainer)!!
