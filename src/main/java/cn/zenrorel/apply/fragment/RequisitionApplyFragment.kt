/*
 * Shows a list of requisition orders for the current office, with pull-to-refresh, load-more
 * paging, a search entry, and an office picker in the action bar. onViewCreated wires the widgets,
 * builds the view model in subscribeUi, seeds it with the session's current office, then triggers
 * the first refresh. The view model's LiveData feeds the adapter and the empty/error states. The
 * center title, the ChoosePopupView and mViewModel.office stay in sync through updateCenterView.
 * An EventBus RequisitionEvent reloads the list from outside.
 */
package cn.zenrorel.apply.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.zenrorel.apply.R
import cn.zenrorel.apply.adapter.ApplyItemAdapter
import cn.zenrorel.apply.bean.InventoryTakeOrder
import cn.zenrorel.apply.event.RequisitionEvent
import cn.zenrorel.apply.mvvm.viewmodel.Error
import cn.zenrorel.apply.mvvm.viewmodel.RequisitionApplyViewModel
import cn.zenrorel.core.utils.DimenUtils
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.bean.Office
import cn.zenrorel.service.util.Session
import cn.zenrorel.service.view.ChoosePopupView

import com.alibaba.android.arouter.facade.annotation.Route

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/apply/RequisitionApplyFragment")
class RequisitionApplyFragment : FragmentX<Any>() {

    /**
     * Title view for the action bar, created in addActionBarCenterView and refreshed later by
     * updateCenterView.
     */
    var mCenterView: TextView?=null
    /**
     * Assigned in subscribeUi; null until onViewCreated has run.
     */
    var mViewModel: RequisitionApplyViewModel? = null
    var mAdapter: ApplyItemAdapter? = null

    override fun addActionBarLeftView(): View {
        val view = ImageView(context)
        view.setBackgroundResource(R.drawable.ic_back_black)
        return view
    }

    override fun addActionBarCenterView(): View {
        mCenterView = TextView(context).also {
            it.paint?.isFakeBoldText = true
            it.textSize = 16f
            it.setTextColor(resources.getColor(R.color.main_text_color))
            val session = Session.getInstance(context)
            val sassUser = session.sassUser
            // Only userType 0 gets the office name with a dropdown arrow; other users get a fixed
            // title. The office may still be null here, in which case updateCenterView fills the
            // text in later.
            if (sassUser.userType==0){
                it.text = mViewModel?.office?.abbreviation
                it.compoundDrawablePadding = DimenUtils.dip2px(
                    context,
                    5f
                )
                // compoundDrawables is ordered left, top, right, bottom, so index 2 puts the arrow
                // on the right of the text.
                val compoundDrawables: Array<Drawable> = it.compoundDrawables
                compoundDrawables.set(2, resources.getDrawable(R.drawable.ic_arrow_down))
                it.setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawables.get(0),
                    compoundDrawables.get(1),
                    compoundDrawables.get(2),
                    compoundDrawables.get(3)
                )
                val compoundDrawables1 = it.compoundDrawables
            }else{
                it.text="领用管理"
            }
            // The activity title copies whichever text was chosen above.
            activity?.setTitle(it.text)
        }

        return mCenterView!!
    }

    override fun addActionBarRightView(): View {
        val view = ImageView(context)
        view.setBackgroundResource(R.drawable.add_black)
        return view
    }

    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        activity?.finish()
    }

    override fun onActionBarRightClick() {
        super.onActionBarRightClick()
        // Opens the create screen with a new empty order. Both mViewModel.office and its id must
        // be non-null, or the !! throws.
        val createOrder = InventoryTakeOrder()
        startActivity(
            CreateRequisitionApplyFragment.buildIntent(
                context,
                createOrder,
                mViewModel?.office?.id!!
            )
        )
    }

    override fun onActionBarCenterClick() {
        val session = Session.getInstance(context)
        val sassUser = session.sassUser
        // Every userType other than 0 skips the picker here.
        if (sassUser.userType!=0){
            return
        }
        super.onActionBarCenterClick()
        // Toggles the office picker. updateCenterView then flips the arrow to match the picker's
        // new state.
        if (!requireView().findViewById<ChoosePopupView>(R.id.choose_popup_view).isShow) {
            requireView().findViewById<ChoosePopupView>(R.id.choose_popup_view).show()
        } else {
            requireView().findViewById<ChoosePopupView>(R.id.choose_popup_view).dismiss()
        }
        updateCenterView()
    }
    /**
     * Syncs the title with the selected office and shows an up arrow while the picker is open and
     * a down arrow otherwise. Does nothing for userType other than 0, so non-zero users keep their
     * fixed title.
     */
    fun updateCenterView() {
        val session = Session.getInstance(context)
        val sassUser = session.sassUser
        if (sassUser.userType!=0){
            return
        }
        val compoundDrawables = mCenterView?.compoundDrawables
        mCenterView?.text = mViewModel?.office?.abbreviation
        if (requireView().findViewById<ChoosePopupView>(R.id.choose_popup_view).isShow) {
            compoundDrawables!!.set(2,resources.getDrawable(R.drawable.ic_arrow_up))
        } else {
            compoundDrawables!!.set(2,resources.getDrawable(R.drawable.ic_arrow_down))
        }
        mCenterView?.setCompoundDrawablesWithIntrinsicBounds(
            compoundDrawables.get(0),
            compoundDrawables.get(1),
            compoundDrawables.get(2),
            compoundDrawables.get(3)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so onEvent only fires while
        // the fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // the container.
        return inflater!!.inflate(R.layout.fragment_requisition_apply, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        visibleActionBar()
        invisibleTopLine()
        mAdapter = ApplyItemAdapter(context)
        // The same CompoundedLoadRecyclerView is looked up again at each use; all these calls
        // target one widget.
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).recyclerView.adapter = mAdapter
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).setLoadMoreListener(object : CompoundedLoadRecyclerView.OnLoadMoreListener {
            override fun loadMore() {
                mViewModel?.loadMore()
            }
        })
        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).swipeRefreshLayout.setPtrHandler(object: PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Pull-to-refresh, and autoRefresh from the office listener, both end here.
                mViewModel?.refresh()
            }

        })
        requireView().findViewById<FrameLayout>(R.id.search_header).setOnClickListener {
            startActivity(RequisitionApplySearchFragment.buildIntent(context))
        }
        requireView().findViewById<ChoosePopupView>(R.id.choose_popup_view).setOnOfficeChanageListener(object : ChoosePopupView.ChangeOfficeListener {
            override fun officeChanage(office: Office?) {
                // Changing office sets it on the view model, updates the title, then starts a
                // visible refresh that reloads the list for the new office.
                mViewModel?.office = office
                updateCenterView()
                requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).swipeRefreshLayout.autoRefresh()
            }

        })
        // Must run before the office assignment below, because it is what creates mViewModel; the
        // null check that follows is then true.
        subscribeUi(mAdapter!!)
        if (mViewModel!=null) {
            val session = Session.getInstance(context)
            mViewModel?.office = session.currentOffice
        }
        updateCenterView()
        // First load, after the office is set so the request uses it.
        mViewModel?.refresh()
    }

    fun subscribeUi(adapter: ApplyItemAdapter) {
        // Scoped to this fragment, so the same RequisitionApplyViewModel instance is returned
        // across configuration changes. The factory only runs when none exists yet.
        mViewModel = ViewModelProviders.of(this, object:
            ViewModelProvider.NewInstanceFactory(){
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RequisitionApplyViewModel(context) as T
            }
        }).get(RequisitionApplyViewModel::class.java)
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed.
        // This method must therefore be called only once the view exists.
        mViewModel?.error?.observe(viewLifecycleOwner, object: Observer<Error?> {
            override fun onChanged(t: Error?) {
                // Any error stops the refresh spinner and replaces the list with the failure view.
                requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).swipeRefreshLayout.refreshComplete()
                requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).showErrorView(R.drawable.ic_edit_no_data, "加载失败")

            }

        })
        mViewModel?.datas?.observe(viewLifecycleOwner, object: Observer<ArrayList<InventoryTakeOrder>?> {
            override fun onChanged(datas: ArrayList<InventoryTakeOrder>?) {
                requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).swipeRefreshLayout.refreshComplete()
                // A non-null list, even an empty one, counts as a successful load. An empty list
                // shows the no-data view on top of it, and a null list goes to loadFail instead.
                if (datas != null) {
                    loadingOk()
                    adapter.submitList(datas)
                    if (datas.isEmpty()) {
                        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).showErrorView(R.drawable.ic_edit_no_data, "暂无数据")
                    } else {
                        requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).hideErrorView()
                    }
                    // Called after every successful emission, which marks load-more as finished
                    // with the no-more text.
                    requireView().findViewById<CompoundedLoadRecyclerView>(R.id.compoundedRecyclerView).completeLoadMore(true, "没有更多")
                } else {
                    loadFail()
                }
            }

        })
    }

    /**
     * Delivered on the main thread, so refresh is always triggered from the UI thread regardless
     * of where the event was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequisitionEvent) {
        mViewModel?.refresh()
    }
}
