/*
 * A search box that inflates widget_search_view and takes its hint, auto-focus and debounce
 * interval from XML attributes. It reports trimmed keywords to one listener. Text changes in
 * etSearch go through an Rx chain that waits until typing pauses for the interval, switches to the
 * main thread, and calls whichever listener is registered at that moment. Because of this, the
 * listener can be set after construction.
 */
package cn.zenrorel.business.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenrorel.business.R
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 搜索框
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * 搜索关键字改变监听器
     */
    private var mOnKeywordChangeListener: OnKeywordChangeListener? = null

    /**
     * 搜索间隔，单位：ms
     */
    private var mSearchInterval = DEFAULT_SEARCH_INTERVAL

    private fun initView(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context)
            .inflate(R.layout.widget_search_view, this)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView)
        typeArray?.apply {
            // Falls back to 400 ms when the attribute is absent. The value is read once here and
            // fixed into the debounce below.
            mSearchInterval = getInteger(R.styleable.SearchView_search_interval, DEFAULT_SEARCH_INTERVAL)
            getString(R.styleable.SearchView_search_hint)?.let {
                findViewById<EditText>(R.id.etSearch).hint = it
            }
            if (getBoolean(R.styleable.SearchView_search_auto_focus, false)) {
                // Auto-focus makes the field focusable in both touch and non-touch mode before
                // requesting focus.
                findViewById<EditText>(R.id.etSearch).run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
            recycle()
        }

        // debounce drops each change that is followed by another within the interval, so quickly
        // typing "abc" yields only "abc". It emits off the main thread, which is why observeOn
        // comes before the listener is called.
        RxTextView.textChanges(findViewById(R.id.etSearch))
            .debounce(mSearchInterval.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it?.trim().toString() }
            .subscribe(object : Action1<String> {
                override fun call(s: String?) {
                    mOnKeywordChangeListener?.onKeywordChange(this@SearchView, s)
                }
            })
    }

    fun setOnKeywordChangeListener(l: OnKeywordChangeListener) {
        mOnKeywordChangeListener = l
    }

    interface OnKeywordChangeListener {

        /**
         * 关键字改变回调
         */
        fun onKeywordChange(v: SearchView, keyword: String?)
    }

    /**
     * Kotlin runs initializers in the order they are written, so this block sits after the field
     * declarations. The fields hold their defaults before initView overwrites mSearchInterval.
     */
    init {
        initView(context, attrs)
    }

    companion object {

        /**
         * 默认搜索间隔
         */
        private const val DEFAULT_SEARCH_INTERVAL = 400
    }
}
