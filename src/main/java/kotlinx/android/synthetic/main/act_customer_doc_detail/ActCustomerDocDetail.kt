// View properties of layout act_customer_doc_detail for Activity receivers, as kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.act_customer_doc_detail

import android.app.Activity
import android.widget.TextView
import cn.zenrorel.business.R
import cn.zenrorel.business.component.section.LCSectionItemView

/**
 * Each property runs findViewById on every read, with no caching. If the current content view
 * lacks the id, the !! throws NullPointerException.
 */
val Activity.vPreview: LCSectionItemView
    get() = findViewById<LCSectionItemView>(R.id.vPreview)!!

/**
 * This tvSubmit is separate from the property of the same name in the manual verification package;
 * the import decides which one applies.
 */
val Activity.tvSubmit: TextView
    get() = findViewById<TextView>(R.id.tvSubmit)!!

val Activity.tvStateText: TextView
    get() = findViewById<TextView>(R.id.tvStateText)!!

val Activity.tvStateLabel: TextView
    get() = findViewById<TextView>(R.id.tvStateLabel)!!
