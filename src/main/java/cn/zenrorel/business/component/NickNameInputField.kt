/*
 * A picker field that stores a list of nicknames as one comma-joined string value, which the user
 * edits through a list and a dialog. Clicking the field opens a reusable input dialog, where
 * confirming appends a new name, and the delete icon in each row removes one. Both paths rebuild
 * the list from the value with getNickNames, change it, and join it back with setFieldValue.
 * onValueChanged refills the adapter from that value, so the string is the only source for the
 * rows. The context must be an Activity, because the keyboard calls cast it.
 */
package cn.zenrorel.business.component

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenrorel.business.R
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.lib.widget.field.BasePickerField
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 昵称输入字段控件
 */
class NickNameInputField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    BasePickerField<String>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This is built before the init block below, which uses it.
     */
    private val mAdapter = InnerAdapter()

    init {
        initRecyclerView(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_field_nick_name_input
    }

    private fun initRecyclerView(context: Context) {
        // Only taps on a row's delete icon are routed, and they pass the tapped position to
        // removeNickName.
        mAdapter.addChildClickViewIds(R.id.ivDelete)
        mAdapter.setOnItemChildClickListener { _, _, position -> removeNickName(position) }
        with(findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    override fun onValueChanged(value: String?) {
        getNickNames().apply {
            mAdapter.setList(this)
            // The list is shown only when at least one nickname exists. A null or empty value
            // hides it.
            findViewById<RecyclerView>(R.id.recyclerView).setViewVisible(this?.isNotEmpty() == true)
        }
    }

    override fun onFieldValueViewClick() {
        showInputDialog()
    }

    /**
     * 输入对话框
     */
    private var mInputDialog: AlertDialog? = null
    private var mInputEditText: EditText? = null

    private fun showInputDialog() {
        // The dialog and its views are built once, on the first click, and reused after that. The
        // dismiss listener clears the input, so each opening starts empty.
        if (mInputDialog == null) {
            LayoutInflater.from(context).inflate(R.layout.widget_field_nick_name_input_dialog, null).apply {
                mInputEditText = findViewById(R.id.etInput)
                findViewById<View>(R.id.tvCancel)?.setOnClickListener {
                    dismissInputDialog()
                }
                findViewById<View>(R.id.tvConfirm)?.setOnClickListener {
                    val newNickName = mInputEditText?.text.toString()
                    when {
                        // Duplicates are matched exactly and case-sensitively against the current
                        // entries. The dialog is not dismissed on this path, so the user can edit
                        // the name.
                        isNickNameExist(newNickName) -> ToastUtils.showShort("常用名已存在")
                        else -> {
                            addNickName(newNickName)
                            dismissInputDialog()
                        }
                    }
                }
            }.let {
                // The dialog is not cancelable, so only Cancel or Confirm close it, and each close
                // goes through the dismiss listener's reset.
                mInputDialog = AlertDialog.Builder(context)
                    .setView(it)
                    .setCancelable(false)
                    .setOnDismissListener {
                        resetInputDialog()
                    }
                    .create()
            }
        }
        // The cast requires this view to sit in an Activity context. The keyboard is raised only
        // if it is not already showing.
        if (KeyboardUtils.isSoftInputVisible(context as Activity).not()) {
            KeyboardUtils.showSoftInput()
        }
        mInputDialog?.show()
    }

    private fun dismissInputDialog() {
        mInputDialog?.dismiss()
    }

    private fun resetInputDialog() {
        mInputEditText?.setText(null)
        if (KeyboardUtils.isSoftInputVisible(context as Activity)) {
            KeyboardUtils.hideSoftInputByToggle(context as Activity)
        }
    }

    private fun isNickNameExist(newNickName: String): Boolean {
        return getNickNames()?.contains(newNickName) ?: false
    }

    /**
     * 添加昵称
     */
    private fun addNickName(value: String) {
        // Empty input is dropped silently, but Confirm still closes the dialog. Names are not
        // trimmed, so spaces count as content.
        if (value.isEmpty()) return
        (getNickNames() ?: mutableListOf())
            .apply {
                add(value)
                setFieldValue(this)
            }
    }

    /**
     * 删除昵称
     */
    private fun removeNickName(index: Int) {
        // An out-of-range index leaves the list unchanged, but the list is still written back.
        // Example: "Tom,Ann" with index 1 becomes "Tom", and removing the last name leaves an
        // empty string.
        getNickNames()
            ?.apply {
                val size = size
                if (index >= 0 && size > index) {
                    removeAt(index)
                }
            }
            .apply {
                // This is a plain apply, not ?.apply, so a null list also reaches setFieldValue
                // and writes a null value.
                setFieldValue(this)
            }
    }

    private fun getNickNames(): MutableList<String>? {
        // A null or empty value gives no list instead of a list with one empty entry. Example:
        // "Tom,Ann" splits into Tom and Ann, and a name containing a comma comes back as two
        // entries.
        if (value.isNullOrEmpty()) return null
        return value?.split(DEFAULT_SEPARATOR)
            ?.toMutableList()
    }

    private fun setFieldValue(nicknames: List<String>?) {
        setFieldValue(nicknames?.joinToString(separator = DEFAULT_SEPARATOR))
    }

    private inner class InnerAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_field_nick_name_input_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tvLabel, item)
        }
    }

    companion object {

        private const val DEFAULT_SEPARATOR = ","
    }
}
