/*
 * Shows the detail screen of one customer document, with CustomerDocDetailVM holding the data.
 * initView copies the document id from the intent into the view model and wires up the preview and
 * submit clicks. initObserver reacts in two ways: when the detail loads, it sets up the toolbar
 * and the sign-state views; when the delete event fires, it returns RESULT_OK and closes the
 * screen. Preview and sign read the id and the latest detail from the view model, so preview does
 * nothing until the detail has loaded.
 */
package cn.zenrorel.business.customer.document.detail

import android.app.Activity
import android.view.View

import androidx.lifecycle.Observer

import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseAct
import cn.zenrorel.business.customer.document.Util
import cn.zenrorel.business.customer.document.bean.CustomerDoc
import cn.zenrorel.business.databinding.ActCustomerDocDetailBinding
import cn.zenrorel.lib.widget.LCDialog
import cn.zenrorel.service.util.Permission

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.act_customer_doc_detail.*

/**
 * 客户文档详情
 */
@Route(path = "/customerV2/doc/detail")
class CustomerDocDetailAct : BaseAct<ActCustomerDocDetailBinding, CustomerDocDetailVM>() {
    override fun getLayoutId(): Int {
        return R.layout.act_customer_doc_detail
    }

    override fun getViewModelClass(): Class<CustomerDocDetailVM> {
        return CustomerDocDetailVM::class.java
    }

    override fun initView() {
        intent?.apply {
            // Without an "id" extra this is 0L, and the sign and preview routes pass that value
            // on.
            mViewModel.id = getLongExtra("id", 0L)
        }

        vPreview.setOnValueClickListener {
            preview()
        }

        tvSubmit.setOnClickListener {
            jump2Sign()
        }
    }

    override fun initObserver() {
        super.initObserver()

        mViewModel.detail.observe(this, Observer { detail ->
            detail?.also {
                initToolbar(it)

                //状态名取自启动页面时传入的 status
                it.esignStateName = intent?.getStringExtra("status")

                Util.handleDocSignStateView(
                    tvStateText,
                    tvStateLabel,
                    it
                )
            }
        })

        mViewModel.deleteSuccessEvent.observe(this, Observer {
            // Only an explicit true closes the screen; a null or false event is ignored.
            if (it == true) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

    }

    private fun initToolbar(detail: CustomerDoc) {
        val hasRightPermission = Permission.getInstance(this)
            .validatePermission("patientDocument.upload")
        // The red 删除 action is added only for saved documents when the user holds
        // patientDocument.upload.
        if (detail.isSaved() && hasRightPermission) {
            toolbar?.run {
                setRightText("删除")
                setRightTextColorRes(R.color.text_red)
                setOnRightTextClickListener(View.OnClickListener {
                    showDeletedConfirmDialog()
                })
            }
        }
    }

    private fun showDeletedConfirmDialog() {
        // Deletion starts only after the user confirms, and its outcome comes back through
        // deleteSuccessEvent.
        LCDialog.create(
            this,
            "文档删除后将不可恢复，请谨慎操作",
            onYesClick = View.OnClickListener {
                mViewModel.deleted()
            }
        ).show()
    }

    private fun jump2Sign() {
        // Missing extras or a detail that has not loaded fall back to 0L or false, so the sign
        // screen may receive 0 as officeId or customerId.
        ARouter.getInstance().build("/customerV2/doc/sign")
            .withLong("id", mViewModel.id)
            .withLong("officeId",intent?.getLongExtra("officeId",0L)?:0L)
            .withLong("customerId", mViewModel.detail.value?.patientId?:0L)
            .withBoolean("needFillUpInfoForESignDoc", intent?.getBooleanExtra("needFillUpInfoForESignDoc", false)?:false)
            .navigation()
    }

    private fun preview() {
        mViewModel.detail.value?.also {
            // Saved documents open the /customerV2/doc/preview route by id; any other document
            // opens its presignedUrl in the PDF file preview.
            if (it.isSaved()) {
                jump2H5Preview()
            } else {
                jump2PDFPreview(it.presignedUrl)
            }
        }
    }

    private fun jump2H5Preview() {
        ARouter.getInstance().build("/customerV2/doc/preview")
            .withLong("id", mViewModel.id)
            .navigation()
    }

    private fun jump2PDFPreview(pdfUrl: String?) {
        ARouter.getInstance()
            .build("/component/file/preview")
            .withString("name", "文档签名")
            .withString("url", pdfUrl)
            .withString("ext", "pdf")
            .navigation()
    }
}
