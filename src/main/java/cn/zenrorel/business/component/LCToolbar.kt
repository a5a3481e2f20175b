/*
 * A title bar view that inflates widget_toolbar into itself and configures it from XML attributes
 * when it is constructed. initView reads the title, the left and right icons, the right text and
 * its colour, and passes each one through the same public setters that callers use later, so XML
 * and code follow the same rules. Every setter looks up its child view by id on each call instead
 * of caching it. The visibility helpers hide views as INVISIBLE, so hidden views keep their space
 * in the layout.
 */
package cn.zenrorel.business.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.zenrorel.business.R

/**
 * 自定义 ToolBar
 */
class LCToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Attaching the layout to this view must come first, because every setter below looks up
        // its children by id.
        LayoutInflater.from(context).inflate(R.layout.widget_toolbar, this)

        // A missing attribute gives null or the default passed in, and the array is recycled only
        // after all values are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LCToolbar)

        val title = typedArray.getString(R.styleable.LCToolbar_toolbar_title)
        setTitle(title.orEmpty())

        // Zero means no icon attribute was set. The setter ignores zero, so the icon keeps
        // whatever visibility the layout file gives it.
        val leftIconRes = typedArray.getResourceId(R.styleable.LCToolbar_toolbar_left_icon, 0)
        setLeftIconRes(leftIconRes)

        val rightIconRes = typedArray.getResourceId(R.styleable.LCToolbar_toolbar_right_icon, 0)
        setRightIconRes(rightIconRes)

        val rightText = typedArray.getString(R.styleable.LCToolbar_toolbar_right_text)
        // The right text is applied only when the attribute is declared, because setRightText also
        // makes the view visible.
        rightText?.let { setRightText(it) }

        // Falls back to main_blue when no colour attribute is set.
        val rightTextColor = typedArray.getColor(R.styleable.LCToolbar_toolbar_right_text_color, ContextCompat.getColor(context, R.color.main_blue))
        setRightTextColor(rightTextColor)

        typedArray.recycle()
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    fun setLeftIconRes(@DrawableRes resId: Int) {
        // A zero id does nothing and does not clear the icon. A valid id sets the image and also
        // makes the icon visible.
        if (resId == 0) return
        findViewById<ImageView>(R.id.ivLeft).setImageResource(resId)
        setLeftIconVisibility(true)
    }

    fun setRightIconRes(@DrawableRes resId: Int) {
        // Same rule as the left icon: zero is ignored, and any other id sets the image and shows
        // the icon.
        if (resId == 0) return
        findViewById<ImageView>(R.id.ivRight).setImageResource(resId)
        setRightIconVisibility(true)
    }

    fun setLeftIconVisibility(visible: Boolean) {
        val icon = findViewById<ImageView>(R.id.ivLeft)
        setViewVisibility(icon, visible)
    }

    fun setRightIconVisibility(visible: Boolean) {
        val icon = findViewById<ImageView>(R.id.ivRight)
        setViewVisibility(icon, visible)
    }

    fun setRightText(text: CharSequence) {
        val textView = findViewById<TextView>(R.id.tvRight)
        textView.text = text
        setRightTextVisibility(true)
    }

    fun setRightTextVisibility(visible: Boolean) {
        val textView = findViewById<TextView>(R.id.tvRight)
        setViewVisibility(textView, visible)
    }

    fun setRightTextColor(color: Int) {
        findViewById<TextView>(R.id.tvRight).setTextColor(color)
    }

    fun setRightTextColorRes(@ColorRes colorRes: Int) {
        findViewById<TextView>(R.id.tvRight).setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setOnLeftIconClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(listener)
    }

    fun setOnRightIconClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.ivRight).setOnClickListener(listener)
    }

    fun setOnRightTextClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tvRight).setOnClickListener(listener)
    }

    private fun setViewVisibility(view: View, visible: Boolean) {
        // INVISIBLE rather than GONE, so a hidden view still takes up its space in the layout.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
