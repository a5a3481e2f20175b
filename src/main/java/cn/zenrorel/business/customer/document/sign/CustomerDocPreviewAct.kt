/*
 * Shows a customer document as formatted text and reports the result of signing it. initView
 * copies the intent extras into the view model: always the document id, and the role and keyword
 * list only when the screen is editable. initObserver then watches two view model values. When the
 * document arrives, its HTML is rendered. When a sign result arrives, success shows a toast and
 * opens the document list, and failure shows an error dialog that closes the screen.
 */
package cn.zenrorel.business.customer.document.sign

import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.customer.document.bean.EsignKeyword
import cn.zenrorel.business.databinding.ActCustomerDocPreviewBinding
import cn.zenrorel.lib.core.databinding.setViewVisible
import cn.zenrorel.lib.widget.LCDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils

@Route(path = "/customerV2/doc/preview")
class CustomerDocPreviewAct : BaseAct<ActCustomerDocPreviewBinding, CustomerDocPreviewVM>() {
    override fun getViewModelClass() = CustomerDocPreviewVM::class.java

    override fun getLayoutId() = R.layout.act_customer_doc_preview

    override fun initView() {
        intent.run {
            // A missing id extra becomes 0, and the view model sends this id in its detail
            // request.
            mViewModel.id = getLongExtra("id", 0L)
            val editable = getBooleanExtra(
                "editable",
                false
            )
            // When not editable, the view model keeps its defaults of 0 and an empty list, and the
            // submit view keeps its layout visibility.
            if (editable) {
                mViewModel.rolePriority =
                    getIntExtra("role", 0)
                mViewModel.esignKeywords = getParcelableArrayListExtra<EsignKeyword>(
                    "keywords"
                ) ?: arrayListOf()
                findViewById<TextView>(R.id.tvSubmit).setViewVisible(true)
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.detail.observe(this) {
            // The LiveData starts as null, so nothing is rendered until the detail request stores
            // a document.
            it?.let {
                updateContent(it.content)
            }
        }
        mViewModel.submitEvent.observe(this) {
            // Skips the initial null value and any unset result.
            if (it == null) return@observe

            if (it.first) {
                ToastUtils.showShort("提交签名成功")
                ARouter.getInstance()
                    .build("/customerV2/doc/list")
                    .navigation()
            } else {
                // On failure, the second element holds the server error message, or a fallback
                // text if there is none.
                showSubmitErrorDialog(it.second)
            }
        }
    }

    private fun updateContent(content: String?) {
        // Null or blank content leaves the text view's current content unchanged.
        if (content.isNullOrBlank()) return
        val tvContent = findViewById<TextView>(R.id.tvCOntent)
        // Legacy mode separates block-level HTML elements with blank lines.
        tvContent.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    private fun showSubmitErrorDialog(msg: String?) {
        LCDialog.create(
            context = this,
            msg = msg.orEmpty(),
            onYesClick = View.OnClickListener {
                // Confirming the error dialog closes this screen instead of letting the user
                // retry.
                finish()
            }
        ).show()
    }
}
