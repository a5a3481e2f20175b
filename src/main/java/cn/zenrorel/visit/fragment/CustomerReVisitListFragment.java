/*
 * Shows a paged, pull-to-refresh list of revisit items and lets the user start creating a plan or
 * an execution record. Arguments set the mode: a Patient argument ties the query to that patient,
 * and a title equal to a fixed label switches to a waiting mode that adds a provider, a status,
 * today's date range and a time type. onViewCreated binds mListWrap, wires the refresh and
 * load-more handlers, then creates the presenter and loads page one. Every query goes through
 * CustomerListPresenter.vistList and comes back through getList, which merges pages into datas.
 * The add button opens a choice screen, and onActivityResult turns its result into the matching
 * build screen.
 */
package cn.zenrorel.visit.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.adapter.RevisitListAdapter;
import cn.zenrorel.visit.bean.ReVisitItem;
import cn.zenrorel.visit.bean.ReVisitList;
import cn.zenrorel.visit.mvp.presenter.CustomerListPresenter;
import cn.zenrorel.visit.mvp.view.CustomerListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.common.collect.Lists;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/visit/CustomerReVisitListFragment")
public class CustomerReVisitListFragment extends FragmentX implements CustomerListView {
    /**
     * onActivityResult branches on these codes, so each must stay distinct.
     */
    public static final int REQUEST_NEW_VISIT = 0;
    public static final int REQUEST_CODE_VISIT = 1;
    public static final int REQUEST_DETAIL_VISIT = 2;
    public static final int REQUEST_CODE_VISIT2 = 3;
    public static final int REQUEST_CODE_VISIT3 = 4;

    /**
     * Formats the start and end times of the waiting-mode query as year-month-day.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stores the patient under Args.PATIENT, where getPatient reads it back, so a non-null patient
     * puts the fragment in patient mode.
     */
    public static Intent buildPickIntent(Context activity,Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Args.PATIENT ,patient);
        return ContainerActivity.buildIntent(activity, CustomerReVisitListFragment.class, bundle, "");
    }
    CompoundedLoadRecyclerView mListWrap;
    RecyclerView mList;
    RevisitListAdapter mAdapter;
    CustomerListPresenter mPresenter;
    /**
     * Last page number reported in getList; refresh resets it to 1 and load-more asks for the page
     * after it.
     */
    int pageIndex = 1;
    /**
     * Page size, sent as a string with every vistList call.
     */
    final  String pageCount="20";
    /**
     * Items accumulated across pages; the click handler indexes into this list by adapter
     * position.
     */
    List<ReVisitItem> datas = new ArrayList<>();
    private boolean fromPatient(){
        return getPatient() != null;
    }
    /**
     * Waiting mode depends only on the title argument matching a fixed label; a missing title
     * falls back to the default and selects record mode.
     */
    private boolean fromWait(){
        return "待回访".equals(getTitle());
    }
    Patient getPatient(){
        return (Patient) Utils.getArgumentSerializable(this ,Args.PATIENT);
    }
    String getTitle(){
        return Utils.getArgumentString(this ,"title" ,"");
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView mEditText = new TextView(getContext());
        mEditText.getPaint().setFakeBoldText(true);
        // The title follows the same fromWait test that shapes the query.
        if(fromWait()){
            mEditText.setText("待回访");
        }else {
            mEditText.setText("回访记录");
        }
        mEditText.setTextSize(16);
        mEditText.setTextColor(getResources().getColor(R.color.main_text_color));
        return mEditText;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        // The icon appears under the same conditions that let showVisitSelects offer an option.
        // Otherwise the view stays empty and its slot takes no room.
        if(canCreatNote() ||
                ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.createRevisit" ,false)
                || ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisit" ,false))
        imageView.setImageResource(R.drawable.add_black);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        showVisitSelects();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_customer_revisit_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Order matters: binding fills mListWrap, which initRecycle needs, and initRecycle builds
        // mAdapter before initData starts the first load.
        BindView.bindView(this ,view);
        initRecycle();
        initData();
    }
    /**
     * Patient mode sends -1 in place of an office id; otherwise the session's current office id
     * goes into the list query.
     */
    long getLoadOfficeId(){
        return fromPatient() ? -1 : Session.getInstance(getContext()).getCurrentOffice().id;
    }
    /**
     * Office id for the build screens. A doctor in patient mode gets the patient's office;
     * everyone else, including a non-doctor in patient mode, gets the current office.
     */
    long getOfficeId(){
        return (fromPatient() && isDoctor()) ? getPatient().officeId : Session.getInstance(getContext()).getCurrentOffice().id;
    }
    /**
     * Outside patient mode, -1 is sent in place of a patient id.
     */
    long getPatientId(){
        return fromPatient() ? getPatient().id : -1;
    }
    /**
     * Only in waiting mode, and only for users whose role is not 1, does a role matching one of
     * three fixed names yield the current provider's id. Every other case sends null.
     */
    String getProviderId(){
        if(!fromWait()){
            return null;
        }
        SassUser sassUser = Session.getInstance(getContext()).getSassUser();
        if(sassUser.getRole() == 1){
            return null;
        }
        for (Role role : sassUser.getRoles()) {
            if("咨询师".equals(role.getName()) || "网电咨询师".equals(role.getName())  || "网电主管".equals(role.getName()) ){
                return String.valueOf(Session.getInstance(getContext()).getProvider().getId());
            }
        }
        return null;
    }
    /**
     * Waiting mode filters on status "0"; other modes send null.
     */
    String getStatusId(){
        if(!fromWait()){
            return null;
        }
        return "0";
    }
    String getStartTime(){
        if(!fromWait()){
            return null;
        }
        // Start and end both format the current date, so waiting mode queries a single day.
        return DATE_FORMAT.format(new Date());
    }
    String getEndTime(){
        if(!fromWait()){
            return null;
        }
        return DATE_FORMAT.format(new Date());
    }
    String getTimeType(){
        if(!fromWait()){
            return null;
        }
        return "2";
    }
    void initData(){
        // The presenter must exist before the first load and before any refresh or load-more
        // callback, because those handlers call it directly.
        mPresenter = new CustomerListPresenter(this);

        selectData();
    }

    private void selectData() {
        // Always asks for page 1, so a reload after another screen returns replaces the list,
        // because getList clears datas when the reported page is 1.
        mPresenter.vistList("1",pageCount,getStatusId() ,getPatientId(),getProviderId(),getLoadOfficeId(),getStartTime() ,getEndTime(),getTimeType());
        // A running pull-to-refresh already shows progress, so the wrapper's own progress state is
        // turned on only when no refresh is active.
        if(mListWrap.getSwipeRefreshLayout().isRefreshing()){
            mListWrap.setInProgress(false);
        }else {
            mListWrap.setInProgress(true);
        }
    }

    private void initRecycle() {
        mListWrap.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request so refresh always restarts from page 1.
                pageIndex = 1;
                mPresenter.vistList(pageIndex+""  , pageCount  , getStatusId() ,getPatientId(),getProviderId(),getLoadOfficeId(),getStartTime() ,getEndTime(),getTimeType());
            }
        });

        mListWrap.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the next page without changing pageIndex. getList then replaces it with
                // the page the server reports.
                mPresenter.vistList(""+(pageIndex + 1)  , pageCount  , getStatusId() ,getPatientId(),getProviderId(),getLoadOfficeId(),getStartTime() ,getEndTime(),getTimeType());
            }
        });

        // The adapter starts empty; getList later hands it datas.
        mAdapter = new RevisitListAdapter(getContext() , new ArrayList<>());
        // Looks up the clicked item in datas by position and opens its detail screen; a successful
        // return reloads the list through REQUEST_DETAIL_VISIT.
        mAdapter.setClick(p ->{
            startActivityForResult(ReVisitDetailFragment.buildPickIntent(getContext() ,datas.get(p).id) ,REQUEST_DETAIL_VISIT );
        });
        mList = mListWrap.getRecyclerView();
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setHasFixedSize(true);
        mList.setAdapter(mAdapter);
    }
    /**
     * Two permissions and canCreatNote choose the entries. Plan permission plus either execution
     * route offers both (REQUEST_CODE_VISIT), plan alone offers the plan entry
     * (REQUEST_CODE_VISIT2), and an execution route alone offers the execution entry
     * (REQUEST_CODE_VISIT3). With neither, nothing opens. Example: no plan permission and
     * canCreatNote true gives only the execution entry.
     */
    private void showVisitSelects() {
        boolean planPerm = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.createRevisit", false);
        boolean execPerm = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisit", false);
        if (planPerm && (execPerm ||  canCreatNote())) {
            ArrayList<String> datas = Lists.newArrayList("创建回访计划", "创建回访执行");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), datas), REQUEST_CODE_VISIT);
        } else if (planPerm) {
            ArrayList<String> datas = Lists.newArrayList("创建回访计划");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), datas), REQUEST_CODE_VISIT2);
        } else if (execPerm || canCreatNote()) {
            ArrayList<String> datas = Lists.newArrayList("创建回访执行");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), datas), REQUEST_CODE_VISIT3);
        }
    }
    /**
     * Role value 0 counts as doctor; only getOfficeId uses this.
     */
    boolean isDoctor(){
        return Session.getInstance(getContext()).getSassUser().getRole() == 0;
    }
    boolean canCreatNote() {
        // Waiting mode always allows execution records; otherwise the provider's job must match
        // one of three fixed names.
        if (fromWait()) return true;

        Doctor doctor = Session.getInstance(getContext()).getProvider();
        if ("前台".equals(doctor.getJob())) {
            return true;
        } else if ("咨询师".equals(doctor.getJob())) {
            return true;
        } else if ("网电营销".equals(doctor.getJob())) {
            return true;
        }

        return false;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled child screen returns here with no reload and no follow-up screen.
        if (resultCode != Activity.RESULT_OK)
            return;

        // A successful build or detail screen reloads from page 1.
        if (requestCode == REQUEST_NEW_VISIT || requestCode == REQUEST_DETAIL_VISIT) {
            selectData();
        } else if (requestCode == REQUEST_CODE_VISIT) {
            // Position chosen in the two-entry list: 0 opens the plan screen and 1 the execution
            // screen. A missing extra defaults to 0.
            int index = data.getIntExtra("index", 0);
            if (index == 0) {
                // Plan screen with -1 as the second argument and false as the last flag;
                // REQUEST_CODE_VISIT2 opens the same screen with true.
                startActivityForResult(ReVisitPlanBuildFragment.buildPickIntent(getContext(), false, -1, getPatientId(), getOfficeId(), false), REQUEST_NEW_VISIT);
            } else if (index == 1) {
                // Outside patient mode getPatient returns null, and that null is passed on as is.
                startActivityForResult(ReVisitNoteBuildFragment.buildPickIntent(getContext(), getPatient(), getOfficeId()), REQUEST_NEW_VISIT);
            }
        } else if (requestCode == REQUEST_CODE_VISIT2) {
            startActivityForResult(ReVisitPlanBuildFragment.buildPickIntent(getContext(), false, -1, getPatientId(), getOfficeId(), true), REQUEST_NEW_VISIT);
        } else if (requestCode == REQUEST_CODE_VISIT3) {
            startActivityForResult(ReVisitNoteBuildFragment.buildPickIntent(getContext(), getPatient(), getOfficeId()), REQUEST_NEW_VISIT);
        }
    }

    @Override
    public void getList(ReVisitList list) {
        // Progress indicators end on every response, whether it succeeds or fails.
        mListWrap.setInProgress(false);
        mListWrap.getSwipeRefreshLayout().refreshComplete();
        if (list != null){
            // The server's page number replaces the local one, so load-more continues from what
            // actually arrived. Example: after page 3 arrives, the next load-more asks for 4.
            pageIndex = list.pageIndex;
            if(pageIndex == 1){
                datas.clear();
            }
            // An empty page adds nothing and leaves the adapter's list untouched.
            if(!ListUtils.isEmpty(list.items)){
                datas.addAll(list.items);
                mAdapter.setList(datas);
            }
            // The empty view depends on the accumulated list, not the latest page, so an empty
            // later page keeps existing rows visible.
            if(ListUtils.isEmpty(datas)){
                mListWrap.showErrorView(R.drawable.ic_no_data,"没有数据");
            }else {
                mListWrap.hideErrorView();
                mListWrap.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
            // An empty page shows the no-more message; a non-empty page shows the finished
            // message.
            if(ListUtils.isEmpty(list.items)){
                mListWrap.completeLoadMore(false,"没有更多");
            }else {
                mListWrap.completeLoadMore(false,"获取完成");
            }
        }else {
            // A null result counts as a failed request and ends both refresh and load-more with
            // failure text.
            loadFail("获取数据失败");
            mListWrap.completeLoadMore(false,"获取失败");
        }
    }
}
