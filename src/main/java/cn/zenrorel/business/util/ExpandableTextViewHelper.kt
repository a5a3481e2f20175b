/*
 * Shows a string in a TextView either cut to maxLine lines with an expand label or in full with a
 * collapse label, and swaps between the two on tap. complete() first strips optional
 * "{{text:...||schema:...}}" markers from content and records each link's range. It then measures
 * the plain content with a StaticLayout at the given width. Both spannable versions get link spans
 * from the recorded ranges, plus a tail span that sets the TextView text to the other version.
 * Afterwards content holds the stripped plain text.
 */
package cn.zenrorel.business.util

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zenrorel.lib.core.R
import cn.zenrorel.service.util.NavigationUtil
import com.blankj.utilcode.util.LogUtils

class ExpandableTextViewHelper(
    val context: Context,
    val textView: TextView,
    val width: Int,
    var content: String,
    val maxLine: Int,
    val clickableColorResId: Int = R.color.main_blue,
    val expandText: String = " 查看更多",
    val shrinkText: String = " 收起",
    val supportHyperlinks: Boolean = true
) {
    /**
     * expandContent holds the truncated text ending in expandText; shrinkContent holds the full
     * text, ending in shrinkText only when it overflows.
     */
    private var expandContent: SpannableString? = null
    private var shrinkContent: SpannableString? = null

    //超链接
    private val clickableTexts = mutableListOf<ClickableText>()

    /**
     * Resolved once at construction, so the resource must exist for this context.
     */
    private val clickableColor = ContextCompat.getColor(context, clickableColorResId)

    fun complete() {
        if (supportHyperlinks) {
            handleContent()
        }
        // Counts wrapped lines with no extra spacing or padding; the count only matches the
        // TextView when its width and spacing agree.
        val staticLayout = StaticLayout(
            content,
            textView.paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
        // Only overflowing text gets the collapse label, since short text has nothing to toggle.
        shrinkContent = SpannableString(if (staticLayout.lineCount > maxLine) "$content$shrinkText" else content)
        setupHyperlinksIfSupport(shrinkContent)

        textView.run {
            // Without this movement method no ClickableSpan here receives taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        if (staticLayout.lineCount > maxLine) {
            // Covers exactly the appended shrinkText; tapping it shows the truncated version.
            shrinkContent?.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = clickableColor
                    ds.isUnderlineText = false
                }
                override fun onClick(widget: View) {
                    textView.text = expandContent
                }
            }, shrinkContent!!.length - shrinkText.length, shrinkContent!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val lineEndIndex = staticLayout.getLineEnd(maxLine - 1)
            val shortText = "${content.substring(0, (lineEndIndex - expandText.length).coerceAtLeast(0))}$expandText"
            expandContent = SpannableString(shortText)
            // Link spans that would run past this shorter text are dropped by the bounds check in
            // setupHyperlinksIfSupport.
            setupHyperlinksIfSupport(expandContent)

            expandContent?.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = clickableColor
                    ds.isUnderlineText = false
                }
                override fun onClick(widget: View) {
                    textView.text = shrinkContent
                }
            }, shortText.length - expandText.length, shortText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Overflowing text starts in its truncated form.
            textView.text = expandContent
        } else {
            textView.text = shrinkContent
        }
    }

    // Replaces every "{{text:...||schema:...}}" in content with its text and records the link
    private fun handleContent() {
        var startIndex = 0
        while (true) {
            val start = content.indexOf("{{", startIndex)
            val pipeStart = content.indexOf("||", start)
            val end = content.indexOf("}}", pipeStart)
            // Set before the check so that a marker skipped at the continue resumes the scan after
            // its "}}".
            startIndex = end
            // Stops when "{{", a later "||" and a later "}}" are not all found in that order.
            if (start < 0 || pipeStart <= start || end <= pipeStart) {
                break
            }
            val target = content.substring(start, end + 2)
            val data = target.removePrefix("{{").removeSuffix("}}").split("||", limit = 2)
            if (data.size < 2) continue
            // "text:" and "schema:" are removed wherever they occur, not only as prefixes.
            val text = data[0].replace("text:", "")
            val schema = data[1].replace("schema:", "")
            // For example, "a{{text:b||schema:x}}c" gives start 1, text "b", end 2, and content
            // becomes "abc".
            val realEndIndex = start + text.length
            // Resumes right after the inserted text, because the string has shrunk.
            startIndex = realEndIndex
            content = content.replaceFirst(target, text)
            clickableTexts.add(ClickableText(text, schema, start, realEndIndex))
        }
        LogUtils.e(clickableTexts)
    }

    /**
     * Each call builds fresh span objects, so each version gets its own spans that open the link's
     * schema.
     */
    private fun setupHyperlinksIfSupport(spannableString: SpannableString?) {
        if (supportHyperlinks && spannableString != null) {
            clickableTexts.forEach {
                val span = object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = clickableColor
                        ds.isUnderlineText = false
                    }
                    override fun onClick(widget: View) {
                        NavigationUtil.handle(context, it.schema)
                    }
                }
                // Ranges are offsets into the stripped content; any that extend past this string
                // are skipped.
                if (it.start >= 0 && it.end <= spannableString.length) {
                    spannableString.setSpan(span, it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * start is inclusive and end exclusive, both offsets of text within the stripped content.
     */
    data class ClickableText(
        val text: String,
        val schema: String,
        val start: Int,
        val end: Int
    )

}
