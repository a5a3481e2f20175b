// View properties of layout widget_field_switch for View receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.widget_field_switch.view

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import cn.zenrorel.lib.widget.R

val View.switchView: SwitchCompat
    get() = findViewById<SwitchCompat>(R.id.switchView)!!
