/*
 * Runs a form for creating a requisition application. The selected products live in the shared
 * ProductCache singleton; this fragment listens to it and redraws the list and buttons in
 * onChange. Office, receiver type and receiver name are picked by launching SingleChoiceFragment
 * and reading the returned "index" extra in onActivityResult, which writes into the view model's
 * dto and calls updateView. Submit and save both validate through the view model and call save.
 * When its inventoryTakeOrder LiveData emits a non-null order, the fragment posts a
 * RequisitionEvent, opens the detail screen and finishes. subscribeUi must run before the view
 * model is seeded, because every later call goes through the nullable mViewModel.
 */
package cn.zenrorel.apply.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zenrorel.apply.R
import cn.zenrorel.apply.adapter.ArticleApplySelectedAdapter
import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.databinding.FragmentCreateRequisitionApplyBinding
import cn.zenrorel.apply.event.RequisitionEvent
import cn.zenrorel.apply.mvvm.viewmodel.CreateRequisitionApplyViewModel
import cn.zenrorel.apply.utils.ProductCache
import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.core.utils.ToastUtil
import cn.zenrorel.service.SingleChoiceFragment
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.app.NomalActivity
import cn.zenrorel.service.bean.Preset
import cn.zenrorel.service.bean.SassUser
import cn.zenrorel.service.bean.system.Operator
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.Permission
import cn.zenrorel.service.util.PresetDataManage
import cn.zenrorel.service.util.Session
import cn.zenrorel.service.util.Utils

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource

class CreateRequisitionApplyFragment : FragmentX<Any>(), ProductCache.OnProductChangeListener {
    /**
     * These codes tell onActivityResult which picker answered. Only OFFICE and DOCTOR are compared
     * explicitly; any other code falls to the final branch, which handles the receiver pick.
     */
    val REQUEST_CODE_DOCTOR = 1
    val REQUEST_CODE_RECEIVE = 2
    val REQUEST_CODE_OFFICE = 3

    override fun addActionBarLeftView(): View {
        val view = TextView(context)
        view.text = "取消"
        view.textSize = 14f
        view.setTextColor(resources.getColor(R.color.main_text_color))
        return view
    }

    override fun addActionBarCenterView(): View {
        val view = TextView(context)
        view.text = "新建领用"
        view.textSize = 16f
        view.setTextColor(resources.getColor(R.color.main_text_color))
        return view
    }

    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        // Cancelling empties the shared cache, so the selected products are discarded rather than
        // carried into the next form that reads ProductCache.
        ProductCache.getInstance().clear()
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered here and removed in onDestroy, which ties it to the
        // fragment's lifetime. Callbacks can still arrive while the view is detached, which is why
        // onChange checks isAdded first.
        ProductCache.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProductCache.getInstance().removeListener(this)
    }


    override fun onResume() {
        super.onResume()
        // The edit screen opened from the add button changes ProductCache while this fragment is
        // paused. Refreshing on resume picks up those changes.
        onChange()
    }

    var mViewModel: CreateRequisitionApplyViewModel? = null

    var mBinding: FragmentCreateRequisitionApplyBinding? = null
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_create_requisition_apply, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()
        invisibleTopLine()

        mBinding?.add?.setOnClickListener {
            // The office id must already be set on the view model. If mViewModel or the id is
            // null, the !! throws here.
            startActivity(ArticleApplyEditFragment.buildIntent(context, mViewModel?.getOfficeId()!!.toLong()))
        }
        mBinding?.compoundedRecyclerView?.recyclerView?.layoutManager = LinearLayoutManager(context)
        mBinding?.compoundedRecyclerView?.recyclerView?.adapter = ArticleApplySelectedAdapter(context!!)
        mBinding?.compoundedRecyclerView?.swipeRefreshLayout?.setPtrHandler(object : PtrDefaultHandler() {
            // Returning false disables pull-to-refresh; the list shows only local cache contents.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return false
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {

            }
        })
        val session = Session.getInstance(context!!)
        val sassUser: SassUser = session.sassUser
        // Both branches hide the office row, so its click handler set below is never reached while
        // the row stays gone.
        if (sassUser.userType == 0) {
            mBinding?.applyOffice?.visibility = View.GONE
        } else {
            mBinding?.applyOffice?.visibility = View.GONE
        }

        // subscribeUi creates mViewModel. The initInventoryTakeOrder and setOfficeId calls below
        // would silently do nothing through ?. if it ran later.
        onChange()
        subscribeUi()

        // This reads the key that buildIntent writes. A missing argument falls back to the literal
        // "{}".
        val inventoryTakeOrder = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ArticleApplyDetailFragment.ARG_JSON, "{}"), InventoryTakeOrder::class.java) as InventoryTakeOrder
        mViewModel?.initInventoryTakeOrder(inventoryTakeOrder)

        // A missing office id becomes 0L.
        mViewModel?.setOfficeId(Utils.getArgumentLong(this, ARG_OFFIE_ID, 0L))

        if (mViewModel?.dto?.receiverType == 0) {
            // For receiver type 0 (personal), the receiver name defaults to the signed-in user's
            // provider name.
            mViewModel?.dto?.receiverName = session.sassUser.provider.name
        }
        // The loading state ends when the finally LiveData fires loadingOk.
        loading()

        mBinding?.applyOffice?.setTitle("领用诊所")
        mBinding?.applyOffice?.setOnClickListener {
            val list = mutableListOf<String>()
            for (office in session.offices) {
                list.add(office.name)
            }
            // The picker returns a position, which onActivityResult uses to index session.offices.
            // This list must therefore keep the same order.
            startActivityForResult(SingleChoiceFragment.buildIntent(context!!, list), REQUEST_CODE_OFFICE)
        }

        mBinding?.applyType?.setTitle("领用类型")
        mBinding?.applyType?.requiredPoint()
        // Without this permission the receiver type cannot be changed. Positions 0, 1 and 2 of
        // this list are stored directly as receiverType, and updateView maps them back with an
        // array in the same order.
        if (Permission.getInstance(context!!).validatePermission("Application.allowReplaceFillApplication")) {
            mBinding?.applyType?.isClickable = true
            mBinding?.applyType?.setOnClickListener {
                val list = mutableListOf<String>()
                list.add("个人")
                list.add("代诊室领用")
                list.add("代科室领用")
                startActivityForResult(SingleChoiceFragment.buildIntent(context!!, list), REQUEST_CODE_DOCTOR)
            }

        } else {
            mBinding?.applyType?.isClickable = false
        }

        mBinding?.applyReceiveName?.requiredPoint()

        mBinding?.submit?.setOnClickListener {
            // With no products selected, a toast is shown and the click ends before any
            // validation.
            if (ProductCache.getInstance().selects.size == 0) {
                ToastUtil.setToast(context!!, "请添加物品")
            }

            if (ProductCache.getInstance().selects.size == 0) {
                return@setOnClickListener
            }
            // The progress dialog is dismissed by the error, finally or inventoryTakeOrder
            // observer. Submit passes true and the save button below passes false; otherwise the
            // two handlers are identical.
            if (mViewModel?.checkValue()!!) {
                showProgressDialog()
                mViewModel?.save(true)
            }
        }
        mBinding?.applyReceiveNote?.content?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                // Notes are copied into the dto on every edit, so saving needs no read from the
                // view.
                mViewModel?.dto?.notes = edit.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        mBinding?.save?.setOnClickListener {
            if (ProductCache.getInstance().selects.size == 0) {
                ToastUtil.setToast(context!!, "请添加物品")
            }

            if (ProductCache.getInstance().selects.size == 0) {
                return@setOnClickListener
            }
            if (mViewModel?.checkValue()!!) {
                showProgressDialog()
                mViewModel?.save(false)
            }
        }
    }

    /**
     * Both label and colours follow the cache size. With 0 selects, the list shows the empty view,
     * both buttons turn grey and the add button reads "添加" with the add icon. With 1 or more, the
     * list shows and the submit button gets the blue gradient. The add button then reads "编辑" with
     * the pen icon.
     */
    override fun onChange() {
        if (!isAdded) {
            return
        }
        // compoundDrawables holds four slots: left, top, right, bottom. Only slot 0 is replaced
        // below, and all four are reapplied so the other three stay as they were.
        val drawables: Array<Drawable>? = mBinding?.add?.compoundDrawables
        if (ProductCache.getInstance().selects.size == 0) {
            // 无数据
            mBinding?.compoundedRecyclerView?.showErrorView(R.drawable.ic_edit_no_data, "未添加数据")
            mBinding?.submit?.setTextColor(resources.getColor(R.color.color_b1b1b1))
            mBinding?.save?.setTextColor(resources.getColor(R.color.color_b1b1b1))
            mBinding?.submit?.backgroundResource = R.color.main_white
            drawables!![0] = resources.getDrawable(R.drawable.ic_add)
            mBinding?.add?.text = "添加"
        } else {
            mBinding?.compoundedRecyclerView?.hideErrorView()
            mBinding?.submit?.setTextColor(resources.getColor(R.color.main_white))
            mBinding?.save?.setTextColor(resources.getColor(R.color.main_text_color))
            mBinding?.submit?.backgroundResource = R.drawable.bg_blue_gradient_left_no_radius
            drawables!![0] = resources.getDrawable(R.drawable.ic_edit_blue_pen)
            mBinding?.add?.text = "编辑"
        }
        mBinding?.add?.setCompoundDrawablesWithIntrinsicBounds(drawables!![0], drawables!![1], drawables!![2], drawables!![3])
        mBinding?.compoundedRecyclerView?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun subscribeUi() {
        // The custom factory is needed because the view model takes a Context. ViewModelProviders
        // returns the same instance for this fragment on later calls.
        mViewModel = ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CreateRequisitionApplyViewModel(context!!) as T
            }
        }).get(CreateRequisitionApplyViewModel::class.java)

        mViewModel?.error?.observe(this, Observer { e ->
            dismissProgressDialog()
        })
        // Once loading finishes, updateView copies the dto state into the rows.
        mViewModel?.finally?.observe(this, Observer { integer ->
            loadingOk()
            dismissProgressDialog()
            updateView()
        })

        mViewModel?.inventoryTakeOrder?.observe(this, Observer { inventoryTakeOrder ->
            dismissProgressDialog()
            // A non-null order means saving succeeded. Other screens are notified by event, the
            // detail screen opens, and the host activity returns RESULT_OK before finishing.
            if (inventoryTakeOrder != null) {
                EventBus.getDefault().post(RequisitionEvent())
                startActivity(ArticleApplyDetailFragment.buildIntent(context, inventoryTakeOrder))
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })
    }

    fun updateView() {
        // receiverType indexes this array directly, so a value outside 0..2 throws, and a null dto
        // throws at the !! below.
        val array = arrayOf("个人", "代诊室领用", "代科室领用")
        val instance = Session.getInstance(context)
        // Every office is checked, so the last one with a matching id sets the name. With no
        // match, the row keeps its previous value.
        for (office in instance.offices) {
            val id = office.id
            if (id == mViewModel?.getOfficeId()) {
                mBinding?.applyOffice?.value = office.name
            }
        }

        mBinding?.applyType?.value = array[mViewModel?.dto?.receiverType!!]
        if (mViewModel?.dto?.receiverType == 0) {
            mBinding?.applyReceiveName?.visibility = View.GONE
        } else if (mViewModel?.dto?.receiverType == 1) {
            mBinding?.applyReceiveName?.visibility = View.VISIBLE
            mBinding?.applyReceiveName?.setTitle("诊室")
            mBinding?.applyReceiveName?.setClickable(true, R.drawable.ic_turnright)
            mBinding?.applyReceiveName?.value = if (TextUtils.isEmpty(mViewModel?.dto?.receiverName)) "请选择" else mViewModel?.dto?.receiverName
            mBinding?.applyReceiveName?.setOnClickListener {
                // Presets for the current office are fetched with a callback, and the operatory
                // descriptions become the choices. An empty or null operatory list opens the
                // picker with no entries.
                PresetDataManage.getInstance(context).getPreset(this, mViewModel?.getOfficeId()!!.toLong(), object : PresetDataManage.PresetInfo {

                    override fun result(preset: Preset) {

                        val operatories: List<Operator>? = preset.operatories

                        val list = ArrayList<String>()

                        if (!ListUtils.isEmpty(operatories)) {
                            for (`operator` in operatories!!) {
                                list.add(`operator`.description)
                            }
                        }
                        startActivityForResult(SingleChoiceFragment.buildIntent(context, list), REQUEST_CODE_RECEIVE)
                    }
                })
            }
        } else if (mViewModel?.dto?.receiverType == 2) {
            mBinding?.applyReceiveName?.visibility = View.VISIBLE
            mBinding?.applyReceiveName?.setTitle("科室")
            val instance1 = Session.getInstance(context)
            val provider = instance1.provider
            // Type 2 is not selectable. It shows the department name set in onActivityResult, or a
            // fallback message when that name is empty.
            mBinding?.applyReceiveName?.value = if (TextUtils.isEmpty(mViewModel?.dto?.receiverName)) "您无关联科室" else mViewModel?.dto?.receiverName
            mBinding?.applyReceiveName?.isClickable = false
            mBinding?.applyReceiveName?.setOnClickListener {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_OFFICE) {
                // A missing extra yields -1. which!! only fails when data is null; -1 would fail
                // when indexing offices.
                val which = data?.getIntExtra("index", -1)
                val instance = Session.getInstance(context)
                mViewModel?.setOfficeId(instance.offices[which!!].id)
                // Switching office resets the receiver to personal, with the user's own name.
                mViewModel?.dto?.receiverType = 0
                mViewModel?.dto?.receiverName = instance.sassUser.provider.name
                updateView()

            } else if (requestCode == REQUEST_CODE_DOCTOR) {
                val which = data?.getIntExtra("index", -1)
                // The picked position becomes the type. For example, "代科室领用" at position 2 sets
                // type 2, and the name then becomes the provider's department.
                mViewModel?.dto?.receiverType = which!!
                if (mViewModel?.dto?.receiverType == 2) {
                    val instance = Session.getInstance(context)
                    val provider = instance.provider
                    mViewModel?.dto?.receiverName = provider.department // 科室名称
                } else if (mViewModel?.dto?.receiverType == 0) {
                    mViewModel?.dto?.receiverName = Session.getInstance(context).sassUser.provider.name
                } else {
                    // For type 1 the name is cleared, so updateView shows "请选择" until an operatory
                    // is picked.
                    mViewModel?.dto?.receiverName = ""
                }
                updateView()
            } else {
                // Only the receiver picker reaches this branch. The preset is read synchronously
                // for the same office, and index refers to the operatory list built in updateView.
                val index = data?.getIntExtra("index", -1)
                val instance = PresetDataManage.getInstance(context)
                val preset = instance.getPreset(mViewModel?.getOfficeId()!!.toLong())

                if (mViewModel?.dto?.receiverType == 1) {
                    mViewModel?.dto?.receiverName = preset.operatories[index!!].description
                }
                // Only this row is refreshed; updateView is not rerun.
                mBinding?.applyReceiveName?.value = mViewModel?.dto?.receiverName
            }
        }
    }

    companion object {
        val ARG_JSON = "args_json"
        val ARG_OFFIE_ID = "office_id"

        fun buildIntent(context: Context, order: InventoryTakeOrder, officeId: Long): Intent {
            val bundle = Bundle()
            // The order JSON is stored under ArticleApplyDetailFragment.ARG_JSON, the same key
            // onViewCreated reads. NomalActivity then hosts this fragment with the bundle.
            bundle.putString(ArticleApplyDetailFragment.ARG_JSON, order.toJsonString())
            bundle.putLong(ARG_OFFIE_ID, officeId)
            return NomalActivity.buildIntent(context, CreateRequisitionApplyFragment::class.java, bundle, "")
        }
    }


}
