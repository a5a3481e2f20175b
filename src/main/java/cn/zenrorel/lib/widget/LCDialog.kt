/*
 * Builds an AlertDialog from a custom layout that shows a message with confirm and cancel buttons.
 * Each button runs its optional callback and then dismisses the dialog, so callers never have to
 * close it themselves.
 */
package cn.zenrorel.lib.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

object LCDialog {

    /**
     * 创建dialog
     */
    @JvmOverloads
    fun create(
        context: Context,
        msg: String,
        cancelable: Boolean = true,
        onYesClick: View.OnClickListener? = null,
        onNoClick: View.OnClickListener? = null
    ): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.widget_lc_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(dialogView)
            .setCancelable(cancelable).create()
        dialogView.findViewById<TextView>(R.id.tvMsg).text = msg
        // The callback runs before the dismiss, so it can still read dialog state; a null listener
        // just closes the dialog.
        dialogView.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            onYesClick?.onClick(it)
            dialog.dismiss()
        }
        dialogView.findViewById<View>(R.id.tvCancel).setOnClickListener {
            onNoClick?.onClick(it)
            dialog.dismiss()
        }
        return dialog
    }
}
