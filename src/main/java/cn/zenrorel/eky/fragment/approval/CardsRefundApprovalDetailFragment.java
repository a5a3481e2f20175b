/*
 * Shows one card-refund approval: the status banner, the card owner's balances before, applied and
 * after the refund, the applicant details, and a one-row history list. Arguments carry the
 * approval id, an operation flag and a title. onViewCreated binds views, restores or creates a
 * Data holder for the WorkFlowFetcher and schedules loadData. The fetcher reports back through
 * onData only while the fragment is resumed, because onResume attaches this view and onPause
 * detaches it. onData stores the approval, passes it to the base class and runs updateView, which
 * fills every section from mApproval.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.CardsRefundApproval;
import cn.zenrorel.service.bean.approval.RefundReferenceSnapshotObjDto;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

/**
 * Implementing Fetcher.View is what lets the WorkFlowFetcher hand its result back to onData once
 * takeView has registered this fragment.
 */
public class CardsRefundApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<CardsRefundApproval>>> {
    @Bind(R.id.tv_approval_status)
    TextView tvApprovalStatus;
    @Bind(R.id.owner_name_view)
    CommonTitleContentView ownerNameView;
    @Bind(R.id.owner_phone_view)
    CommonTitleContentView ownerPhoneView;
    @Bind(R.id.owner_mrn_view)
    CommonTitleContentView ownerMrnView;
    @Bind(R.id.owner_practice_view)
    CommonTitleContentView ownerPracticeView;
    @Bind(R.id.orgin_capital_view)
    CommonTitleContentView orginCapitalView;
    @Bind(R.id.orgin_gift_view)
    CommonTitleContentView orginGiftView;
    @Bind(R.id.apply_capital_view)
    CommonTitleContentView applyCapitalView;
    @Bind(R.id.apply_capital_tv)
    TextView applyCapitalTv;
    @Bind(R.id.apply_gift_view)
    CommonTitleContentView applyGiftView;
    @Bind(R.id.apply_gift_tv)
    TextView applyGiftTv;
    @Bind(R.id.result_capital_view)
    CommonTitleContentView resultCapitalView;
    @Bind(R.id.result_gift_view)
    CommonTitleContentView resultGiftView;
    @Bind(R.id.apply_date_view)
    CommonTitleContentView applyDateView;
    @Bind(R.id.apply_practice_view)
    CommonTitleContentView applyPracticeView;
    @Bind(R.id.apply_name_view)
    CommonTitleContentView applyNameView;
    @Bind(R.id.approve_name_view)
    CommonTitleContentView approveNameView;
    @Bind(R.id.pay_type_view)
    CommonTitleContentView payTypeView;
    @Bind(R.id.refund_reason)
    CommonTitleContentView refundReason;
    @Bind(R.id.tvRemark)
    TextView tvRemark;
    @Bind(R.id.history_list)
    CustomListView historyList;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.history_ll)
    LinearLayout historyLl;
    @Bind(R.id.bottom_wrap)
    LinearLayout bottomWrap;
    /**
     * The pattern gives year/month/day followed by 24-hour time to the minute. updateApply and the
     * history Adapter both use it.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Stays null until the first successful onData. updateView returns early on null, and the
     * Adapter leaves its row blank on null.
     */
    CardsRefundApproval mApproval;

    /**
     * Restored through restoreInstanceData when possible, so the fetcher survives recreation of
     * the fragment instead of being rebuilt.
     */
    Data mData;

    /**
     * These keys link buildPickBundle, which writes the values, to the Utils.getArgument* calls,
     * which read them back with defaults.
     */
    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";

    public static Intent buildPickIntent(Context context, long id, boolean need, String title) {
        return ContainerActivity.buildIntent(context, CardsRefundApprovalDetailFragment.class,
                buildPickBundle(id, need, title), "");
    }

    /**
     * The id reaches loadData; without it the request uses the default 0L.
     */
    public static Bundle buildPickBundle(long id, boolean need, String title) {
        Bundle b = new Bundle();
        b.putLong(ARG_ID, id);
        b.putBoolean(ARG_OPERATION, need);
        b.putString(ARG_TITLE, title);
        return b;
    }

    /**
     * Created in addActionBarCenterView and later read by updateView. updateView replaces the
     * argument title with the workflow name, so it needs the action bar built first.
     */
    private TextView mCenterView;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.ic_back_blue);
        return left;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        // The initial title comes from ARG_TITLE, or is empty when that argument is absent.
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here means a response arriving while paused is not delivered; the next resume
        // re-attaches the view.
        mData.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null detaches the fragment so the fetcher no longer calls back into it while
        // paused.
        mData.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every later step, and onData, relies on the bound fields.
        ButterKnife.bind(this, view);
        visibleActionBar();
        Object store = restoreInstanceData();
        // Reuses a saved Data holder when one was stored; otherwise a new holder and fetcher are
        // created below.
        if(store instanceof Data)
            mData = (Data) store;
        if(mData == null)
            mData = new Data(getContext());
        // The first request is deferred through scheduleOnShow, not made directly inside
        // onViewCreated.
        scheduleOnShow(() -> loadData());
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cards_refund_approve_detail,container,false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    public void loadData() {
        // Shows the loading state before the request. onData later ends it with loadFail or
        // loadingOk.
        loading();
        mData.workFlowFetcher.getCardsRefundDetail(Utils.getArgumentLong(this, ARG_ID, 0L));
    }

    ////////////////////
    //更新界面
    /////////////////////
    public void updateView(){
        if(mApproval == null)
            return;
        mCenterView.setText(mApproval.workflowName_);

        // Status 1 means pending (待审批): history is hidden and the buttons read reject (拒绝) and
        // approve (批准). Status 2 shows approved (已批准). Any other value, for example 3, falls into
        // the rejected (已拒绝) branch with the grey background.
        if(mApproval.getStatus() == 1){
            tvApprovalStatus.setText("待审批");
            tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_ffc021));
            historyLl.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText("拒绝");
            tvRight.setText("批准");
        }else {
            historyLl.setVisibility(View.VISIBLE);
            tvApprovalStatus.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            if(mApproval.getStatus() == 2){
                tvApprovalStatus.setText("已批准");
                tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_right_no_radius);
            }else {
                tvApprovalStatus.setText("已拒绝");
                tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_605f5f));
            }
            tvLeft.setVisibility(View.GONE);
            tvRight.setText("撤销");
            // For any decided approval the whole bottom bar is hidden, whatever the operation flag
            // says.
            bottomWrap.setVisibility(View.GONE);
        }

        updateOwner(mApproval.referenceSnapshotObj);
        updateApply();

        // Without the operation flag the bar is hidden even for a pending approval, so the view is
        // read-only.
        if(!Utils.getArgumentBoolean(this, ARG_OPERATION, false)){
            bottomWrap.setVisibility(View.GONE);
        }

        // A new adapter on each update makes the list re-read the current mApproval.
        historyList.setAdapter(new Adapter());
    }

    private void updateApply(){
        // applicationTime is first turned into a Date by RestHelper.getDate and then formatted
        // with the shared pattern.
        applyDateView.setContentText(format.format(RestHelper.getDate(mApproval.applicationTime)));
        applyPracticeView.setContentText(Tools.getNoNullString(mApproval.officeName));
        applyNameView.setContentText(Tools.getNoNullString(mApproval.applicant));
        approveNameView.setContentText(Tools.getNoNullString(mApproval.getExecutorName()));
    }

    private void updateOwner(RefundReferenceSnapshotObjDto dto) {
        // With a null snapshot, none of the owner, balance, pay-type, reason or remark views are
        // touched.
        if (dto != null){
            ownerNameView.setContentText(Tools.getNoNullString(dto.patientName));
            ownerPhoneView.setContentText(Tools.getNoNullString(dto.patientMobile));
            ownerMrnView.setContentText(Tools.getNoNullString(dto.patientPrivateId));
            ownerPracticeView.setContentText(Tools.getNoNullString(dto.patientOfficeName));

            orginCapitalView.setContentText(Tools.formatNumber(String.valueOf(dto.beforePrincipalBalance)));
            orginGiftView.setContentText(Tools.formatNumber(String.valueOf(dto.beforeGiftBalance)));

            // Applied amounts get a leading minus sign: a principalAmount of 100 shows as "-"
            // followed by formatNumber's output for "100".
            applyCapitalView.setContentText("-"+Tools.formatNumber(String.valueOf(dto.principalAmount)));
            applyGiftView.setContentText("-"+Tools.formatNumber(String.valueOf(dto.giftAmount)));

            resultCapitalView.setContentText(Tools.formatNumber(String.valueOf(dto.principalBalance)));
            resultGiftView.setContentText(Tools.formatNumber(String.valueOf(dto.giftBalance)));
            payTypeView.setContentText(Tools.getNoNullString(dto.payType));
            refundReason.setContentText(Tools.getNoNullString(dto.reason));
            tvRemark.setText(Tools.getNoNullString(dto.note));
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<CardsRefundApproval>>> fetcher, DataWrapper<ResponseData<CardsRefundApproval>> data) {
        // On a missing payload or a reported error, only the failure state is shown; mApproval and
        // the screen keep their earlier values.
        if (data.data == null || data.data.getError() != null) {
            loadFail("加载错误");
            return;
        }
        mApproval = data.data.getData();
        // The approval goes to the base class before updateView runs.
        setAppoval(mApproval);
        updateView();
        loadingOk();
    }

    /**
     * Always reports exactly one row, built from mApproval's task fields. A new row is inflated on
     * every call instead of reusing convertView.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history,parent,false);
            TextView approvalStatus = (TextView) view.findViewById(R.id.tv_approval_status);
            TextView approvalName = (TextView) view.findViewById(R.id.tv_user_name);
            TextView approvalTime = (TextView) view.findViewById(R.id.tv_approval_date);
            TextView approvalNotes = (TextView) view.findViewById(R.id.tv_notes);
            if(mApproval != null)
            {
                // Only 2 counts as approved here, and anything else shows as rejected. A pending
                // approval never shows this row because updateView hides history_ll for status 1.
                if(mApproval.getStatus() == 2){
                    approvalStatus.setText("已批准");
                    approvalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_right_no_radius);
                }else {
                    approvalStatus.setText("已拒绝");
                    approvalStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                approvalName.setText(mApproval.getTaskExecutorName());
                // The execution time is set only when non-empty, so a missing time leaves the
                // layout's own text.
                if(!TextUtils.isEmpty(mApproval.getTaskExecutionTime()))
                    approvalTime.setText(format.format(RestHelper.getDate(mApproval.getTaskExecutionTime())));
                approvalNotes.setText(""+Tools.getNoNullString(mApproval.getTaskNotes()));
            }
            return view;
        }
    }

    /**
     * A static nested class holds no reference to the fragment, so keeping it across recreation
     * does not keep an old fragment alive.
     */
    static class Data {

        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Passing null detaches; onResume and onPause switch between this fragment and null.
         */
        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }
}
