/*
 * Wraps ARouter navigation for two shared screens, an image preview and a label selector, each
 * started for a result so the caller receives reqCode back. Lists are copied into ArrayList
 * because the Parcelable list extras need that type.
 */
package cn.zenrorel.business.common

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import cn.zenrorel.lib.core.Image
import cn.zenrorel.lib.widget.LabelBean

import com.alibaba.android.arouter.launcher.ARouter

object CommonModule {

    object Preview {
        fun previewImage(context: Activity, images: List<Image>, reqCode: Int = 9527,
                         title: String = "请选择") {
            ARouter.getInstance().build("/component/file/image")
                    .withString("title", title)
                    .withParcelableArrayList("data", ArrayList(images))
                    .navigation(context, reqCode)
        }
    }

    object Selector {

        fun start(context: Activity, options: List<LabelBean>,
                  selected: List<LabelBean>, reqCode: Int = 9527, title: String = "请选择") {
            ARouter.getInstance().build("/component/selector")
                    .withParcelableArrayList("options", ArrayList(options))
                    .withString("title", title)
                    .withParcelableArrayList("selected", ArrayList(selected))
                    .navigation(context, reqCode)
        }

        /**
         * Reads a single Parcelable from the selected extra and casts it to T; a null Intent, a
         * missing extra or a type mismatch all yield null.
         */
        inline fun <reified T> obtainResult(data: Intent?): T? {
            return data?.getParcelableExtra<Parcelable>("selected") as? T
        }
    }
}
