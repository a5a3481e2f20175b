// View properties of layout act_product_unique_code_verification_by_scan for Activity receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.act_product_unique_code_verification_by_scan

import android.app.Activity
import android.widget.TextView
import cn.zenrorel.business.R

val Activity.tvManual: TextView
    get() = findViewById<TextView>(R.id.tvManual)!!
