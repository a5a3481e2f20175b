// View properties of layout act_product_unique_code_verification_by_manual for Activity receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.act_product_unique_code_verification_by_manual

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import cn.zenrorel.business.R

val Activity.tvSubmit: TextView
    get() = findViewById<TextView>(R.id.tvSubmit)!!

val Activity.etCode: EditText
    get() = findViewById<EditText>(R.id.etCode)!!
