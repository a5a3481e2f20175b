/*
 * Shows a selectable list of items and returns the checked ones to the screen that opened it. The
 * host activity comes from one of the two buildIntent helpers. The arguments decide the data
 * source: if an "all" string list is present, it is loaded directly; otherwise the list is fetched
 * by "officeId" and "type". initView creates the binding and the view model, and it subscribes to
 * the view model's items before onViewCreated asks for data. Because of that order, the
 * mViewModel?.run calls in onViewCreated find a live view model. Save sends the selection back as
 * the "result" extra with RESULT_OK, while cancel closes without setting a result.
 */
package cn.zenrorel.customer.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zenrorel.core.utils.ListUtils
import cn.zenrorel.customer.R
import cn.zenrorel.customer.adapters.MultiSelectionAdapter
import cn.zenrorel.customer.bean.IdName
import cn.zenrorel.customer.databinding.FragmentCustomerMedicineChocieBinding
import cn.zenrorel.customer.mvvm.viewmodel.CustomerMedicineChocieViewModel
import cn.zenrorel.service.app.ContainerActivity
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.util.Utils

import com.alibaba.android.arouter.utils.TextUtils

class CustomerMedicineChocieFragment : FragmentX<Any>() {

    /**
     * Created in subscribeUi, which runs from initView, so it is null until the view has been
     * inflated.
     */
    var mViewModel: CustomerMedicineChocieViewModel? = null
    var mBinding: FragmentCustomerMedicineChocieBinding? = null

    override fun addActionBarLeftView(): View {
        return TextView(context).apply {
            text = "取消"
            textSize = 14f
            setTextColor(resources.getColor(R.color.main_blue))
        }
    }

    override fun addActionBarCenterView(): View {
        return TextView(context).apply {
            text = Utils.getArgumentString(this@CustomerMedicineChocieFragment, "title", "")
            textSize = 16f
            setTextColor(resources.getColor(R.color.main_text_color))
        }
    }


    override fun addActionBarRightView(): View {
        return TextView(context).apply {
            text = "保存"
            textSize = 14f
            setTextColor(resources.getColor(R.color.main_blue))
        }
    }

    /**
     * Finishes without calling setResult, so the caller sees the activity's default canceled
     * result.
     */
    override fun onActionBarLeftClick() {
        activity?.finish()
    }

    override fun onActionBarRightClick() {
        super.onActionBarRightClick()

        // Collects items that are marked selected and have a non-blank name. With no items, or
        // none selected, an empty list is still returned with RESULT_OK. The infix and evaluates
        // both conditions for every item.
        val list = mViewModel?.items?.value

        var data = ArrayList<IdName>()

        list?.forEach {
            if (it.isSelect and !TextUtils.isEmpty(it.name)) {
                data.add(it)
            }
        }

        activity?.run {
            val i = Intent()
            i.putExtra("result", data)
            setResult(Activity.RESULT_OK, i)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Binds the adapter to the view model here, before onViewCreated, so that the data requests
     * made there have an observer in place.
     */
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater!!, R.layout.fragment_customer_medicine_chocie, container, false)
        val view = mBinding!!.root
        val adapter = MultiSelectionAdapter(view.context)
        mBinding?.recyclerView?.adapter = adapter
        subscribeUi(adapter, mBinding!!)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        visibleActionBar()
        mBinding!!.recyclerView.layoutManager = LinearLayoutManager(context)

        loading()

        // The presence of "all" picks the mode; only the second buildIntent puts it there. An
        // empty list ends the loading state at once and fetches nothing, so the screen stays
        // empty.
        if (Utils.getArgumentSerializable(this, "all") != null){
            val all = Utils.getArgumentSerializable(this, "all") as ArrayList<String>
            if (ListUtils.isEmpty(all)) loadingOk()
            else mViewModel?.run {
                getData(all)
            }
        } else {
            mViewModel?.run {
                // Missing arguments fall back to officeId 0 and type "".
                val id = Utils.getArgumentLong(this@CustomerMedicineChocieFragment, "officeId", 0)
                val type = Utils.getArgumentString(this@CustomerMedicineChocieFragment, "type", "")
                getData(id, type)
            }
        }

    }

    /**
     * Scopes the view model to this fragment and initialises it with the "selected" argument
     * before observing. A null emission is treated as a failed load; any non-null list, even an
     * empty one, ends loading and replaces the adapter contents.
     */
    fun subscribeUi(adapter: MultiSelectionAdapter, binding: FragmentCustomerMedicineChocieBinding) {

        mViewModel = ViewModelProviders.of(this)[CustomerMedicineChocieViewModel::class.java]
        mViewModel?.run { init(context!!, Utils.getArgumentString(this@CustomerMedicineChocieFragment, "selected", "")) }

        mViewModel!!.items.observe(this, Observer { it ->

            if (it != null) {
                loadingOk()
                adapter.submitList(it)
            } else loadFail()

        })
    }



    companion object {

        /**
         * Builds the office and type mode. Without "all", onViewCreated loads by officeId and
         * type.
         */
        fun buildIntent(context: Context, title: String, officeId: Long, type: String, selectValue: String?): Intent {

            val bundle = Bundle().apply {
                putString("type", type)
                putLong("officeId", officeId)
                putString("title", title)
                putString("selected", selectValue)
            }

            return ContainerActivity.buildIntent(context, CustomerMedicineChocieFragment::class.java, bundle, "")
        }

        /**
         * Builds the explicit list mode. The given strings are stored under "all" and take
         * precedence over any office lookup.
         */
        fun buildIntent(context: Context, title: String, selectValue: String?, list: ArrayList<String>): Intent {

            val bundle = Bundle().apply {
                putString("title", title)
                putString("selected", selectValue)
                putSerializable("all", list)
            }

            return ContainerActivity.buildIntent(context, CustomerMedicineChocieFragment::class.java, bundle, "")
        }
    }
}
