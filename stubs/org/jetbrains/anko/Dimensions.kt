// Stand-in for Anko commons (not served by any registry): dip conversion as the app calls it.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
