/*
 * Shows one labelled row whose value appears either as text or as a loaded image, depending on the
 * item type read from XML. The constructor inflates the row layout into itself and then applies
 * the type, title, value, colour and divider from the styled attributes. The last value is kept,
 * so tapping the image can open a preview of it.
 */
package cn.zenrorel.business.component.section

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.zenrorel.business.R
import cn.zenrorel.lib.core.databinding.loadImage
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.lib.widget.preview.PreviewModule

/**
 * 分组item
 *
 */
class LCSectionItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Only 0 counts as the text type, so any other integer from XML, not just 1, shows the value
     * as an image.
     */
    private var mItemType: Int = ITEM_TYPE_DEFAULT
    private var mValue: String? = null

    private val defaultValueTextColor by lazy {
        ContextCompat.getColor(context, R.color.text_title)
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.widget_section_item_view, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LCSectionItemView)
        // The type must be applied before the value, because setValue reads mItemType to choose
        // between the text view and the image loader; swapping these lines would put an image
        // source into the text view.
        typedArray.getInt(R.styleable.LCSectionItemView_item_type, ITEM_TYPE_DEFAULT).run(::setItemType)
        typedArray.getString(R.styleable.LCSectionItemView_item_title)?.run(::setTitle)
        typedArray.getString(R.styleable.LCSectionItemView_item_value)?.run(::setValue)
        setValueColor(typedArray.getColor(R.styleable.LCSectionItemView_item_value_color, defaultValueTextColor))
        setLineVisibility(typedArray.getBoolean(R.styleable.LCSectionItemView_item_line_visible, true))
        typedArray.recycle()

        // 点击查看大图
        findViewById<ImageView>(R.id.ivValue).setOnClickListener {
            jump2ImagePreview()
        }
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    /**
     * The value is stored first in both modes, so a later tap can preview it; for example, with
     * item_type 1, setValue("a.jpg") loads the image and keeps "a.jpg".
     */
    fun setValue(value: String?) {
        mValue = value
        if (isDefaultType()) {
            findViewById<TextView>(R.id.tvValue).text = value
        } else {
            findViewById<ImageView>(R.id.ivValue).loadImage(value, true)
        }
    }

    fun setValueColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.tvValue).setTextColor(color)
    }

    fun setOnValueClickListener(l: OnClickListener) {
        findViewById<TextView>(R.id.tvValue).setOnClickListener(l)
    }

    fun setLineVisibility(visible: Boolean) {
        findViewById<View>(R.id.vLine).setViewVisible(visible)
    }

    private fun setItemType(type: Int) {
        mItemType = type
        val isDefault = isDefaultType()
        findViewById<TextView>(R.id.tvValue).setViewVisible(isDefault)
        findViewById<ImageView>(R.id.ivValue).setViewVisible(!isDefault)
    }

    private fun isDefaultType() = mItemType == ITEM_TYPE_DEFAULT

    private fun jump2ImagePreview() {
        // A null or empty value opens nothing. The !! below is needed because mValue is a mutable
        // property and cannot be smart-cast.
        if (mValue.isNullOrEmpty()) return

        PreviewModule.imagePreview(context, mValue!!)
    }

    companion object {
        const val ITEM_TYPE_DEFAULT = 0 //默认类型
        const val ITEM_TYPE_IMAGE = 1  //图片类型
    }
}
