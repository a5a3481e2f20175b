/*
 * Builds three modal agreement dialogs that differ only in layout and text resource. Each one
 * inflates a layout and turns off cancellation. It then wires confirm and cancel to dismiss the
 * dialog before running the caller's callback. Body text passes through getStyledPolicyText, which
 * calls setSpan once per agreement title so that the title's first occurrence becomes tappable and
 * colored. A tap opens the matching URL through FragmentHelpProfile.startWebViewFragment. The
 * dialogs are returned unshown, so callers must call show().
 */
package cn.zenrorel.business.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import cn.zenrorel.business.R
import cn.zenrorel.service.fragment.FragmentHelpProfile

object DialogCreator {
    /**
     * The title must appear verbatim, brackets included, in the policy string resources; otherwise
     * setSpan finds no match and that title stays plain.
     */
    private const val SERVICE_POLICY_TITLE = "《e看牙用户服务协议》"
    private const val SERVICE_POLICY_URL = "https://app.vendor.example/share/article.html?id=15697&mlink=0"

    private const val PRIVACY_POLICY_TITLE = "《e看牙APP隐私协议》"
    private const val PRIVACY_POLICY_URL = "https://app.vendor.example/share/article.html?id=3336&mlink=0"

    /**
     * 用户协议弹窗
     *
     * @param context  context
     * @param onOkClick 点击同意事件
     * @param onNoClick 点击不同意事件
     * @return Dialog 弹窗对象
     */
    fun createPolicyDialog(context: Context,  content: String?, isFirstView: Boolean, onOkClick: () -> Unit, onNoClick: () -> Unit): Dialog {
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // dialog's container sizes the view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_policy_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)
            .create()

        // true selects the first-view title; false selects the update title.
        val title = if (isFirstView) "温馨提示" else "更新提示"
        view.findViewById<TextView>(R.id.tvTitle).text = title
        val textView = view.findViewById<TextView>(R.id.tvContent)
        // Null or empty content leaves tvContent with whatever text the layout defines.
        if (!content.isNullOrEmpty()) {
            // Legacy mode renders HTML tags as styling and separates block elements with blank
            // lines.
            textView.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        val textViewHint = view.findViewById<TextView>(R.id.tvHint)
        // Without LinkMovementMethod the ClickableSpans would be colored but would not respond to
        // taps.
        textViewHint.movementMethod = LinkMovementMethod.getInstance()
        textViewHint.text = getStyledPolicyText(context, R.string.policy_hint)

        // The dialog is dismissed before the callback, so it is gone even if the callback
        // navigates away or finishes the screen.
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            onOkClick()
        }

        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
            onNoClick()
        }

        return dialog
    }

    /**
     * 隐私协议弹窗二次确认
     *
     * @param context  context
     * @param onOkClick 点击同意事件
     * @param onNoClick 点击不同意事件
     * @return Dialog 弹窗对象
     */
    fun createSecondConfirmationDialog(
        context: Context,
        onOkClick: () -> Unit,
        onNoClick: () -> Unit
    ): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_policy_second_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)
            .create()

        // Same pattern as the first dialog, but with no title or HTML content; the whole body is
        // the styled resource text.
        val textView = view.findViewById<TextView>(R.id.tvContent)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = getStyledPolicyText(context, R.string.policy_second)

        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            onOkClick()
        }

        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
            onNoClick()
        }

        return dialog
    }

    /**
     * XiaoE 协议弹窗
     *
     * @param context  context
     * @param onOkClick 点击同意事件
     * @param onNoClick 点击不同意事件
     * @return Dialog 弹窗对象
     */
    fun createXiaoEPolicyDialog(
        context: Context,
        onOkClick: () -> Unit,
        onNoClick: () -> Unit
    ): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_policy_xiaoe_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(false)
            .create()

        val textView = view.findViewById<TextView>(R.id.tvContent)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Only the two fixed agreement titles become links here; no other name in this string is
        // styled.
        textView.text = getStyledPolicyText(context, R.string.policy_xiaoe)

        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            onOkClick()
        }

        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
            onNoClick()
        }

        return dialog
    }

    /**
     * 获取协议文案
     *
     * @param context context
     * @param textResId 原始文案id
     * @return SpannableStringBuilder
     */
    private fun getStyledPolicyText(context: Context, @StringRes textResId: Int): SpannableStringBuilder {
        // getText keeps any styling from the resource; the builder copies the characters, so
        // indices found in text match the builder.
        val text = context.getText(textResId)

        val spannableStringBuilder = SpannableStringBuilder(text)

        // The two setSpan calls are independent, and either one silently skips its title if that
        // title is absent.
        setSpan(
            context,
            spannableStringBuilder,
            text,
            SERVICE_POLICY_TITLE,
            SERVICE_POLICY_URL
        )

        setSpan(
            context,
            spannableStringBuilder,
            text,
            PRIVACY_POLICY_TITLE,
            PRIVACY_POLICY_URL
        )

        return spannableStringBuilder
    }

    private fun setSpan(
        context: Context,
        spannableStringBuilder: SpannableStringBuilder,
        text: CharSequence,
        policyTitle: String,
        policyUrl: String
    ) {
        // indexOf returns only the first match, so repeated titles stay plain. Example: an
        // 11-character title found at index 5 gives start 5 and end 16, with end exclusive.
        val start = text.indexOf(policyTitle)
        val end = start + policyTitle.length

        // A missing title gives start -1; returning here avoids passing a negative index to
        // setSpan, which would throw.
        if (start < 0 || end > text.length) {
            return
        }

        // Each span captures its own policyUrl, so each title opens its own agreement page.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                FragmentHelpProfile.startWebViewFragment(policyUrl)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A second span over the same range applies the main_blue color to the title.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_blue)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
