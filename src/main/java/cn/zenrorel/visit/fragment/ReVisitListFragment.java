/*
 * Shows a filtered, paged list of return-visit records for one office. onViewCreated binds the
 * views, builds the provider and status drop-down filters, wires pull-to-refresh and load-more on
 * the list, and then asks ListPresenter for the provider list and the first page; the presenter
 * answers through getList and getProviderList. The selected office, provider and status, along
 * with pageIndex, are shared state that every query reads. Each filter change asks again for page
 * 1, and getList clears the rows it has collected whenever a response's page is 1. The right
 * action-bar button offers the creation types that permissions and job allow, and onActivityResult
 * chains that choice into the create screen and reloads after a create or a detail visit.
 */
package cn.zenrorel.visit.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.view.ChoosePopupView;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.adapter.RevisitListAdapter;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.bean.ReVisitItem;
import cn.zenrorel.visit.bean.ReVisitList;
import cn.zenrorel.visit.mvp.presenter.ListPresenter;
import cn.zenrorel.visit.mvp.view.ListView;
import cn.zenrorel.visit.view.ReVisitChoosePop;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @document 回访列表
 */
@Route(path = "/visit/ReturnVisitListFragment")
public class ReVisitListFragment extends FragmentX implements ListView {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    LinearLayout mSelectWrap;
    LinearLayout mDTitle;
    TextView mDSelect;
    ImageView mIvArrow1;
    LinearLayout mSTitle;
    TextView mSSelect;
    ImageView mIvArrow2;
    ImageView mSelectLine;
    CompoundedLoadRecyclerView mListWrap;
    /**
     * The RecyclerView inside mListWrap, taken in initRecycle and not bound by the view injector.
     */
    RecyclerView mList;
    RevisitListAdapter mAdapter;
    //新建回访
    public static final int REQUEST_NEW_VISIT = 0;
    //进入详情
    public static final int REQUEST_DETAIL_VISIT = 2;
    /**
     * Request codes for the creation chooser: 1 when both plan and execution are offered, 3 for
     * plan only, 4 for execution only; onActivityResult uses them to tell which option list was
     * shown.
     */
    public static final int REQUEST_CODE_VISIT = 1;
    public static final int REQUEST_CODE_VISIT2 = 3;
    public static final int REQUEST_CODE_VISIT3 = 4;
    //回访人弹框
    ReVisitChoosePop mProviderPop;
    //状态弹框
    ReVisitChoosePop mStatusPop;

    /**
     * Both stay null until the user picks an item; getId maps null, or an item with id -1, to no
     * filter.
     */
    Item mSelProvider;
    Item mSelectStatus;

    /**
     * Page of the last response, taken from the response itself in getList; pull-to-refresh resets
     * it to 1 and load-more asks for one past it.
     */
    int pageIndex = 1;
    final String pageCount = "20";

    //for header
    ChoosePopupView mChoosePopupView;
    /**
     * Set from the session in initData and replaced when the office popup reports a change; every
     * query and create screen uses its id.
     */
    Office mSelectOffice;
    TextView mTitleCenter;

    /**
     * Rows collected across pages. The adapter is given this same list, and item clicks index into
     * it by position.
     */
    List<ReVisitItem> datas = new ArrayList<>();

    /**
     * Packs the patient under Args.PATIENT and opens this fragment inside ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle args = new Bundle();
        args.putSerializable(Args.PATIENT, patient);
        return ContainerActivity.buildIntent(context, ReVisitListFragment.class, args, "");
    }

    ListPresenter mPresenter;

    @Override
    protected View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.ic_back_blue);
        return left;
    }

    @Override
    protected View addActionBarCenterView() {
        mTitleCenter = new TextView(getContext());
        mTitleCenter.getPaint().setFakeBoldText(true);// 加粗
        mTitleCenter.setText("回访管理");
        mTitleCenter.setTextSize(16);
        mTitleCenter.setTextColor(getResources().getColor(R.color.main_text_color));
        // For a doctor this replaces the fixed title with the office abbreviation, using the
        // session's current office while mSelectOffice is still null.
        updateCenterView();
        return mTitleCenter;
    }

    /**
     * Only acts when the user's role is 0. It keeps the left, top and bottom drawables, and it
     * swaps the right one between an up arrow while the office popup is shown and a down arrow
     * otherwise.
     */
    void updateCenterView() {
        if (isDoctor()) {
            Drawable[] drawables = mTitleCenter.getCompoundDrawables();
            mTitleCenter.setCompoundDrawablePadding(10);
            Office office = mSelectOffice != null ? mSelectOffice : Session.getInstance(getContext()).getCurrentOffice();
            mTitleCenter.setText(office.getAbbreviation());
            if (mChoosePopupView != null && mChoosePopupView.isShow()) {
                drawables[2] = getResources().getDrawable(R.drawable.ic_arrow_up);
            } else {
                drawables[2] = getResources().getDrawable(R.drawable.ic_arrow_down);
            }
            mTitleCenter.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        ImageView addView = new ImageView(getContext());
        // The executing roles from canCreatNote count like the executeRevisit permission. Without
        // any of these, the view stays empty and its slot takes no room.
        if (canCreatNote() ||
                ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.createRevisit", false) ||
                ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisit", false)) {
            addView.setImageResource(R.drawable.add_black);
        }
        return addView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarCenterClick() {
        super.onActionBarCenterClick();
        // Same role check as isDoctor; each click toggles the office popup and flips the title
        // arrow to match.
        if (Session.getInstance(context).getSassUser().getRole() == 0) {
            if (!mChoosePopupView.isShow()) {
                mChoosePopupView.show();
                Drawable[] drawables = mTitleCenter.getCompoundDrawables();
                mTitleCenter.setCompoundDrawablePadding(10);
                drawables[2] = getResources().getDrawable(R.drawable.ic_arrow_up);
                mTitleCenter.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            } else {
                mChoosePopupView.dismiss();
                Drawable[] drawables = mTitleCenter.getCompoundDrawables();
                mTitleCenter.setCompoundDrawablePadding(10);
                drawables[2] = getResources().getDrawable(R.drawable.ic_arrow_down);
                mTitleCenter.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        }
    }

    @Override
    public void onActionBarRightClick() {
        showVisitSelects();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_revisit_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come first because the later steps use the bound views; initPop must come
        // before initClick, which attaches handlers to both popups; initData runs last, and it
        // creates the presenter that refresh, load-more and the office listener call when
        // triggered.
        BindView.bindView(this, view);
        initPop();
        initRecycle();
        initClick();
        initData();
    }

    private void initPop() {
        // The provider list is filled later by getProviderList, once the presenter answers.
        mProviderPop = new ReVisitChoosePop(getContext(), 350);
        mProviderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs whenever the popup closes, after a pick or otherwise, and returns the label
                // and arrow to their idle look.
                mDSelect.setTextColor(Color.parseColor("#212121"));
                mIvArrow1.setImageResource(R.drawable.down_black_arrow);
            }
        });

        mStatusPop = new ReVisitChoosePop(getContext());
        mStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSSelect.setTextColor(Color.parseColor("#212121"));
                mIvArrow2.setImageResource(R.drawable.down_black_arrow);
            }
        });
        setStatusPopView();
    }

    //设置弹框状态数据
    private void setStatusPopView() {
        // The first entry, id -1, means all statuses and starts checked. Ids 0 to 3 follow the
        // order of Args.status, and getId sends -1 as no filter.
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(-1, "全部状态", true));
        items.add(new Item(0, Args.status[0], false));
        items.add(new Item(1, Args.status[1], false));
        items.add(new Item(2, Args.status[2], false));
        items.add(new Item(3, Args.status[3], false));
        mStatusPop.setList(items);
    }

    private void initClick() {
        // Opens the popup under the divider line and marks its header as active with the up arrow
        // and accent colour.
        mDTitle.setOnClickListener((View v) -> {
            mProviderPop.showAsDropDown(mSelectLine);
            mIvArrow1.setImageResource(R.drawable.up_blue_arrow);
            mDSelect.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSTitle.setOnClickListener((View v) -> {
            mStatusPop.showAsDropDown(mSelectLine);
            mIvArrow2.setImageResource(R.drawable.up_blue_arrow);
            mSSelect.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Takes the picked item by position from the popup's own list, shows its name and reloads
        // from page 1.
        mProviderPop.setClick((int position) -> {
            mSelProvider = mProviderPop.getList().get(position);
            mDSelect.setText(mSelProvider.name);
            mDSelect.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            selectData();
            mProviderPop.dismiss();
        });
        mStatusPop.setClick((int position) -> {
            mSelectStatus = mStatusPop.getList().get(position);
            mSSelect.setText(mSelectStatus.name);
            mSSelect.setTextColor(getContext().getResources().getColor(R.color.color_00a6c9));
            selectData();
            mStatusPop.dismiss();
        });
        // On an office change, this updates the title, reloads providers for the new office and
        // resets both filters to entry 0, which is the 'all' item in each list (getProviderList
        // always puts its 'all' item first). It then queries again.
        mChoosePopupView.setOnOfficeChanageListener((Office mSelectOffice) -> {
            this.mSelectOffice = mSelectOffice;
            updateCenterView();
            mPresenter.providerList(this.mSelectOffice.id + "");
            mSelProvider = mProviderPop.getList().get(0);
            mDSelect.setText(mSelProvider.name);
            mSelectStatus = mStatusPop.getList().get(0);
            mSSelect.setText(mSelectStatus.name);
            selectData();
        });
    }

    void initData() {
        // The presenter is created here, so the ListView callbacks and presenter calls elsewhere
        // depend on initData having run.
        mPresenter = new ListPresenter(this);
        mSelectOffice = Session.getInstance(getContext()).getCurrentOffice();
        mPresenter.providerList(mSelectOffice.id + "");
        selectData();
    }

    //根据筛选条件进行查询
    private void selectData() {
        // Always asks for page 1. pageIndex is not changed here; it follows the response in
        // getList. The load spinner shows only when a pull-to-refresh is not already showing
        // progress.
        mPresenter.vistList("1", pageCount, getId(mSelectStatus), -1, getId(mSelProvider), mSelectOffice.id, null, null);
        if (mListWrap.getSwipeRefreshLayout().isRefreshing()) {
            mListWrap.setInProgress(false);
        } else {
            mListWrap.setInProgress(true);
        }
    }

    /**
     * For example, the 'all' item with id -1 gives null, and an item with id 2 gives "2".
     */
    private String getId(Item item) {
        if (item == null || item.id == -1) return null;
        return String.valueOf(item.id);
    }

    private void initRecycle() {
        //下拉刷新
        mListWrap.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts paging so that the response replaces the list instead of
                // extending it.
                pageIndex = 1;
                mPresenter.vistList(pageIndex + "", pageCount, getId(mSelectStatus), -1, getId(mSelProvider), mSelectOffice.id, null, null);
            }
        });
        //加载更多
        mListWrap.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the next page. The response's own pageIndex then replaces the
                // current one.
                mPresenter.vistList((pageIndex + 1) + "", pageCount, getId(mSelectStatus), -1, getId(mSelProvider), mSelectOffice.id, null, null);
            }
        });

        // Starts empty; getList later passes in datas.
        mAdapter = new RevisitListAdapter(getContext(), new ArrayList<>());
        // On a RESULT_OK return from detail, onActivityResult reloads from page 1.
        mAdapter.setClick((int position) -> {
            //进入详情
            startActivityForResult(ReVisitDetailFragment.buildPickIntent(getContext(), datas.get(position).id), REQUEST_DETAIL_VISIT);
        });

        mList = mListWrap.getRecyclerView();
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setHasFixedSize(true);
        mList.setAdapter(mAdapter);

    }

    //按权限选择创建回访的类型
    private void showVisitSelects() {
        // With both permissions the chooser offers two options under code 1. With only
        // createRevisit it offers the plan option under code 3. With only executeRevisit, or one
        // of the jobs in canCreatNote, it offers the execution option under code 4. With none of
        // these, nothing opens.
        boolean isPlammission = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.createRevisit", false);
        boolean isNotePlammission = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisit", false);
        if (isPlammission && (isNotePlammission || canCreatNote())) {//都可选
            ArrayList<String> strings = Lists.newArrayList("创建回访计划", "创建回访执行");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings), REQUEST_CODE_VISIT);
        } else if (isPlammission) {//回访计划
            ArrayList<String> strings = Lists.newArrayList("创建回访计划");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings), REQUEST_CODE_VISIT2);
        } else if (isNotePlammission || canCreatNote()) {//回访执行
            ArrayList<String> strings = Lists.newArrayList("创建回访执行");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), strings), REQUEST_CODE_VISIT3);
        }
    }

    /**
     * True for three job titles. The constant is compared against the job, so a null job gives
     * false.
     */
    boolean canCreatNote() {
        Doctor provider = Session.getInstance(getContext()).getProvider();
        if ("前台".equals(provider.getJob())) {
            return true;
        } else if ("咨询师".equals(provider.getJob())) {
            return true;
        } else if ("网电营销".equals(provider.getJob())) {
            return true;
        }
        return false;
    }

    boolean isDoctor() {
        return Session.getInstance(getContext()).getSassUser().getRole() == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_NEW_VISIT || requestCode == REQUEST_DETAIL_VISIT) {
                selectData();
            } else if (requestCode == REQUEST_CODE_VISIT) {//计划和执行都显示
                // Position picked in the two-option chooser: 0 opens plan creation, 1 opens
                // execution creation; a missing extra defaults to 0.
                int index = data.getIntExtra("index", 0);
                if (mSelectOffice == null) {
                    mSelectOffice = Session.getInstance(getContext()).getCurrentOffice();
                }
                if (index == 0) {
                    startActivityForResult(ReVisitPlanBuildFragment.buildPickIntent(getContext(), false, -1, -1, mSelectOffice.id,false), REQUEST_NEW_VISIT);
                } else if (index == 1) {
                    startActivityForResult(ReVisitNoteBuildFragment.buildPickIntent(getContext(), null, mSelectOffice.id), REQUEST_NEW_VISIT);
                }

            } else if (requestCode == REQUEST_CODE_VISIT2) {//只有计划
                // Only one option was offered here, so the picked index is not read.
                startActivityForResult(ReVisitPlanBuildFragment.buildPickIntent(getContext(), false, -1, -1, mSelectOffice.id,false), REQUEST_NEW_VISIT);
            } else if (requestCode == REQUEST_CODE_VISIT3) {//只有执行
                startActivityForResult(ReVisitNoteBuildFragment.buildPickIntent(getContext(), null, mSelectOffice.id), REQUEST_NEW_VISIT);
            }

        }
    }

    @Override
    public void getList(ReVisitList list) {
        // Both progress indicators are stopped first, so a failed or empty response does not leave
        // them spinning.
        mListWrap.setInProgress(false);
        mListWrap.getSwipeRefreshLayout().refreshComplete();
        if (list != null) {
            // A response for page 1 drops earlier rows, which covers refresh, filter changes and
            // reloads.
            pageIndex = list.pageIndex;
            if (pageIndex == 1) {
                datas.clear();
            }
            // An empty page leaves the rows as they were, so the list keeps what it already shows.
            if (!ListUtils.isEmpty(list.items)) {
                datas.addAll(list.items);
                mAdapter.setList(datas);
            }
            // The empty view depends on all collected rows, not on this page alone.
            if (ListUtils.isEmpty(datas)) {
                mListWrap.showErrorView(R.drawable.ic_no_data, "没有数据");
            } else {
                mListWrap.hideErrorView();
                mListWrap.getRecyclerView().getAdapter().notifyDataSetChanged();
            }

            // Both cases call completeLoadMore with false; only the footer message differs, by
            // whether this page had items.
            if (ListUtils.isEmpty(list.items)) {
                mListWrap.completeLoadMore(false, "没有更多");
            } else {
                mListWrap.completeLoadMore(false, "获取完成");
            }
        } else {
            loadFail("获取数据失败");
            mListWrap.completeLoadMore(false, "获取失败");
        }
    }

    @Override
    public void getProviderList(List<Item> providers) {
        // Inserts the 'all' entry with id -1 at the front of the presenter's list itself, which is
        // what the office listener's get(0) relies on.
        providers.add(0, new Item(-1, "全部回访人", true));
        mProviderPop.setList(providers);
    }
}
