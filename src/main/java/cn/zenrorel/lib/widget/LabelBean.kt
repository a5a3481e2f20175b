/*
 * A parcelable item that supplies the text to show for itself, which may be null.
 */
package cn.zenrorel.lib.widget

import android.os.Parcelable

/**
 * 需要展示的文本
 */
interface LabelBean : Parcelable {

    fun getLabel(): String?
}
