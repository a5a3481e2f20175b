/*
 * Shows the detail screen for a single requisition order and lets the user void, submit, cancel or
 * re-apply for it, depending on its status. onCreate rebuilds the order from a JSON argument.
 * onViewCreated then builds the action bar, fills the item list, binds an ArticleApplyViewModel
 * that shares the same order object, and sets the buttons from the status code. Button taps show a
 * progress dialog and call the view model. Its `finally` LiveData either posts a RequisitionEvent
 * and closes the screen (value 1) or refreshes the buttons.
 */
package cn.zenrorel.apply.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.zenrorel.apply.R
import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.databinding.FragmentArticleApplyDetailBinding
import cn.zenrorel.apply.event.RequisitionEvent
import cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel
import cn.zenrorel.apply.mvvm.viewmodel.Error
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.Tools
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.Utils
import org.greenrobot.eventbus.EventBus

class ArticleApplyDetailFragment : FragmentX<Any>() {
    /**
     * Request codes that tell onActivityResult which launched screen is returning.
     */
    val REQUEST_CODE_EDIT: Int = 1
    val REQUEST_CODE_EDIT_RS: Int = 2

    override fun addActionBarLeftView(): View {
        val imageButton = ImageView(this.context)
        imageButton.setBackgroundResource(R.drawable.ic_back_black)
        return imageButton
    }

    override fun addActionBarCenterView(): View {
        val textView = TextView(getContext())
        textView.text = "领用详情"
        textView.textSize = 16f
        textView.setTextColor(resources.getColor(R.color.main_text_color))
        return textView
    }

    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        activity?.finish()
    }

    override fun onActionBarRightClick() {
        super.onActionBarRightClick()
    }

    /**
     * Parsed in onCreate and read by updateView and the adapter. Status must be non-null before
     * the view is created, or the `!!` checks in updateView and the click handler throw.
     */
    private var inventoryTakeOrder :InventoryTakeOrder?=null

    fun getInventoryTakeOrder(): InventoryTakeOrder? {
        return inventoryTakeOrder
    }

    fun setInventoryTakeOrder(inventoryTakeOrder: InventoryTakeOrder?) {
        this.inventoryTakeOrder = inventoryTakeOrder
    }

    var mViewModel: ArticleApplyViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The JSON comes from buildIntent below. If the argument is absent, "{}" is parsed
        // instead.
        val json = Utils.getArgumentString(this, ARG_JSON, "{}")
        inventoryTakeOrder = RestHelper.getInstanceByJSON(json,InventoryTakeOrder::class.java) as InventoryTakeOrder?
    }
    var mBinding: FragmentArticleApplyDetailBinding? = null
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
            mBinding = DataBindingUtil.inflate(inflater!!,R.layout.fragment_article_apply_detail,container,false) as FragmentArticleApplyDetailBinding
        return mBinding!!.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar();
        invisibleTopLine();
        addHorizontalItems();
        subscribeUi()
        updateView()
        mBinding?.cancel?.setOnClickListener {
            // For any status other than 4 or 5, the left button asks the view model to cancel the
            // order.
            if(inventoryTakeOrder?.status!!!=5&&inventoryTakeOrder?.status!!!=4){
                showProgressDialog()
                mViewModel?.cancelRequisition()
            }else{
                // Rejected or voided orders are resubmitted as a new requisition
                inventoryTakeOrder?.id=0
                startActivityForResult(CreateRequisitionApplyFragment.buildIntent(context,inventoryTakeOrder!!,inventoryTakeOrder!!.officeId),REQUEST_CODE_EDIT_RS)
            }

        }
        mBinding?.submit?.setOnClickListener {
            showProgressDialog()
            mViewModel?.updateRequisition()
        }
    }
    /**
     * Maps the status code onto the label and button layout. Codes 0 to 6 index STATUS, and any
     * higher code leaves the label unchanged. Status 0 shows the bottom bar with a void button.
     * Status 2 hides submit and the divider. Statuses 4 and 5 keep only a re-apply button. All
     * other codes hide the bottom bar. The function only hides or shows views, so repeated calls
     * after a status change build on the earlier visibility.
     */
    fun updateView(){
        if(inventoryTakeOrder?.status!!<7) mBinding?.status?.setText(STATUS[inventoryTakeOrder?.status!!])
        if(inventoryTakeOrder?.status==0){
            mBinding?.cancel?.text = "作废"
            mBinding?.buttomWarp?.visibility = View.VISIBLE
        }else if(inventoryTakeOrder?.status==2){
            mBinding?.submit?.visibility = View.GONE
            mBinding?.centerLine?.visibility = View.GONE
        }else if(inventoryTakeOrder?.status==5||inventoryTakeOrder?.status==4){
            mBinding?.submit?.visibility = View.GONE
            mBinding?.cancel?.visibility=View.VISIBLE
            mBinding?.centerLine?.visibility = View.GONE
            mBinding?.cancel?.text = "重新申请"
        }else{
            mBinding?.buttomWarp?.visibility = View.GONE
        }
    }
    fun subscribeUi(){
        // A custom factory is needed because ArticleApplyViewModel takes a context, which the
        // default no-argument factory cannot supply.
        mViewModel = ViewModelProviders.of(this,object :ViewModelProvider.NewInstanceFactory(){
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ArticleApplyViewModel(context) as T
            }
        }).get(ArticleApplyViewModel::class.java)
        mViewModel?.inventoryTakeOrder = inventoryTakeOrder
        mBinding?.viewModel = mViewModel
        // Errors only close the progress dialog, leaving the screen as it was.
        mViewModel?.error?.observe(this,object :Observer<Error?>{
                override fun onChanged(e: Error?) {
                    dismissProgressDialog()
            }
        })
        // The name is backticked because `finally` is a Kotlin keyword. A value of 1 tells other
        // screens, through EventBus, that requisitions changed, then closes this screen. Any other
        // value redraws the buttons from the current status.
        mViewModel?.`finally`?.observe(this,object :Observer<Int?>{
                override fun onChanged(integer: Int?) {
                    dismissProgressDialog()
                    if(integer==1){
                        EventBus.getDefault().post(RequisitionEvent())
                        activity?.finish()
                    }else{
                        updateView()
                    }
            }
        })
    }
    fun addHorizontalItems(){
        mBinding?.articleList?.adapter = object :BaseAdapter(){
            // A new row is inflated on every call, with no reuse of convertView. Missing producer,
            // specification or code fields are passed through Tools.getNotNullString before being
            // put into the labels.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view =  LayoutInflater.from(getContext()).inflate(R.layout.layout_article_detail_item,parent,false)
                val item = inventoryTakeOrder?.items!![position]
                var name:TextView = view.findViewById(R.id.name)
                name.text = item.name
                var count:TextView = view.findViewById(R.id.count)
                count.text = item.count.toString()
                var specification:TextView = view.findViewById(R.id.specification)
                specification.text = "品牌规格: ${Tools.getNotNullString(item.producer)},${Tools.getNotNullString(item.specification)}"
                var code:TextView = view.findViewById(R.id.code)
                code.text = "内部编码: ${Tools.getNotNullString(item.code)}"
                var count2:TextView = view.findViewById(R.id.receive_count)
                count2.text = "实领数量: ${item.takeCount}"
                return view
            }

            // Rows read the order directly, so the item and id lookups are placeholders.
            override fun getItem(position: Int): Any? {
                return null
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            override fun getCount(): Int {
                // Returns 0 when ListUtils reports no items, so getView is never called for an
                // empty list.
                return if(ListUtils.isEmpty(inventoryTakeOrder?.items)) 0 else inventoryTakeOrder?.items!!.size
            }

        }

    }
    companion object{
        val ARG_JSON = "args_json"
        /**
         * Serialises the order into the ARG_JSON argument that onCreate parses back.
         */
        fun buildIntent(context: Context,order:InventoryTakeOrder):Intent{
            var bundle = Bundle()
            bundle.putString(ARG_JSON,order.toJsonString())
            return NomalActivity.buildIntent(context, ArticleApplyDetailFragment::class.java,bundle,"")
        }
        /**
         * Labels indexed by status code: 0 pending submission, 1 pending approval, 2 pending
         * processing, 3 processed, 4 rejected, 5 voided, 6 partially processed.
         */
        val STATUS = arrayOf("待提交","待审批","待处理","已处理","已拒绝","已作废","部分处理")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. A result for REQUEST_CODE_EDIT opens the create
        // screen for the current order, tagged with REQUEST_CODE_EDIT_RS.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                startActivityForResult(CreateRequisitionApplyFragment.buildIntent(context,inventoryTakeOrder!!,inventoryTakeOrder!!.officeId),REQUEST_CODE_EDIT_RS)
            } else if (REQUEST_CODE_EDIT_RS == REQUEST_CODE_EDIT_RS) {
                activity?.finish()
            }

        }
    }
}
