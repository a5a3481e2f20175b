/*
 * Shows one procurement approval record and its decision state. Arguments from buildPickBundle
 * carry the record id, whether the user may act on it, and a title. onViewCreated prepares the
 * fixed item rows and schedules loadData, which asks WorkFlowFetcher for the detail by id. The
 * fetcher answers through onData, which stores the record, hands it to the base class with
 * setAppoval and fills the screen in updateView. The Data holder of the fetcher is reused when
 * restoreInstanceData returns one, and the fragment is attached to the fetcher only between
 * onResume and onPause.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.purchase.PurchaseDetailFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

public class ProcurementApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<Approval>>> {

    /**
     * Last loaded record. It is null until onData succeeds, and both updateView and the history
     * adapter skip their work while it is null.
     */
    Approval _approval;

    /**
     * Same arguments as buildPickBundle, opened inside ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, long id, boolean need_operation, String title) {
        return ContainerActivity.buildIntent(context, ProcurementApprovalDetailFragment.class, buildPickBundle(id, need_operation, title), "");
    }

    /**
     * Holds the fetcher apart from the view, so restoreInstanceData can hand back an earlier
     * instance.
     */
    static class Data {
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Passing null detaches the current view.
         */
        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }

    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";

    /**
     * id is read back with a default of 0 and need_operation with a default of false, so a bundle
     * missing them loads id 0 and triggers canNotApproval.
     */
    public static Bundle buildPickBundle(long id, boolean need_operation, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_OPERATION, need_operation);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }


    @Bind(R.id.tv_approval_status)
    TextView _tvApprovalStatus;

    @Bind(R.id.tv_user_name)
    TextView _tvUserName;

    @Bind(R.id.tv_patient_id)
    TextView _tvPatientId;

    @Bind(R.id.tv_charge_detail)
    TextView _tvChargeDetail;

    @Bind(R.id.tv_cost_total)
    TextView _tvCostTotal;

    @Bind(R.id.tv_discount)
    TextView _tvDiscount;

    @Bind(R.id.tv_cost_need)
    TextView _tvCostNeed;

    @Bind(R.id.tv_cost_status)
    TextView _tvCostStatus;

    @Bind(R.id.tv_cost_recevice)
    TextView _tvCostRecevice;

    @Bind(R.id.request_date)
    ClickableItemView _requestDate;

    @Bind(R.id.request_type)
    ClickableItemView _requestType;

    @Bind(R.id.request_man)
    ClickableItemView _requestMan;

    @Bind(R.id.tv_note)
    TextView _tvNote;

    @Bind(R.id.history_label)
    View _historyLabel;

    @Bind(R.id.history_list)
    CustomListView _customListView;

    @Bind(R.id.tv_left)
    TextView _btnLeft;

    @Bind(R.id.tv_right)
    TextView _btnRight;

    @Bind(R.id.bottom_wrap)
    View _bottomWrap;

    Data _data;


    private TextView mCenterView;

    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView mBtnLeft = new ImageView(getContext());
        mBtnLeft.setImageResource(R.drawable.ic_back_blue);
        return mBtnLeft;
    }

    @TargetApi(23)
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        // Starts with the caller's title. updateView later replaces it with the record's
        // workflowName_, which relies on this view having been built first.
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        return mCenterView;
    }

    /**
     * Assumes the host activity implements FragmentTransaction; any other host throws
     * ClassCastException here.
     */
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is set in onViewCreated, which runs before onResume.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // A restored Data keeps the existing fetcher; otherwise a new one is made, so _data is
        // never null after this block.
        Object instance = restoreInstanceData();
        if (instance instanceof Data) {
            _data = (Data) instance;
        }

        if (_data == null) {
            _data = new Data(getContext());
        }

        // These rows only display values, so they are made unclickable.
        _requestDate.setTitle("申请时间");
        _requestDate.setClickable(false);

        _requestType.setTitle("申请门诊");
        _requestType.setClickable(false);

        _requestMan.setTitle("申请人");
        _requestMan.setClickable(false);
        // The first load is left to scheduleOnShow instead of running here.
        scheduleOnShow(() -> loadData());
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_procurement_approval_detail, container, false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    /**
     * Shared by updateView and the history row. The server string is parsed by RestHelper.getDate
     * before it is formatted.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public void loadData() {
        // loading() is called before the request, and onData ends with either loadingOk or
        // loadFail.
        loading();
        _data.workFlowFetcher.getProcurementApprovalDetail(Utils.getArgumentLong(this, ARG_ID, 0L));
    }

    public void updateView() {
        if (_approval != null) {
            mCenterView.setText(_approval.workflowName_);
            // Status 1 hides the status badge and history and shows the reject and approve
            // buttons. Any other status shows the history and a single revoke button, with 2 shown
            // as approved and every other value as rejected.
            if (_approval.getStatus() == 1) {
                _tvApprovalStatus.setVisibility(View.GONE);
                _historyLabel.setVisibility(View.GONE);
                _customListView.setVisibility(View.GONE);
                _btnLeft.setVisibility(View.VISIBLE);
                _btnLeft.setText("拒绝");
                _btnRight.setText("批准");
            } else {
                _customListView.setVisibility(View.VISIBLE);
                _customListView.setAdapter(new Adapter());
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                _historyLabel.setVisibility(View.VISIBLE);
                if (_approval.getStatus() == 2) {
                    _tvApprovalStatus.setText("已批准");
                    _tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left_no_radius);
                } else {
                    _tvApprovalStatus.setText("已拒绝");
                    _tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_605f5f));
                }
                _btnLeft.setVisibility(View.GONE);
                _btnRight.setText("撤销");
            }

            // _tvUserName carries the order number. The cost rows show payment, coupon and freight
            // amounts formatted by Tools.getPrice, and the discount row is always hidden.
            _tvUserName.setText("单号:" + _approval.payOrderNo);
            _tvCostTotal.setText(Tools.getPrice(_approval.paymentAmount));
            _tvDiscount.setVisibility(View.GONE);
            // The overdue badge appears only for a positive overdue value.
            if (_approval.getOverdue() > 0) {
                _tvCostStatus.setVisibility(View.VISIBLE);
            } else {
                _tvCostStatus.setVisibility(View.GONE);
            }
            _tvCostNeed.setText(Tools.getPrice(_approval.couponAmount));
            _tvCostRecevice.setText(Tools.getPrice(_approval.freight));

            // An empty or null application time leaves the date row unchanged.
            if (!TextUtils.isEmpty(_approval.getApplicationTime())) {
                _requestDate.setValue(format.format(RestHelper.getDate(_approval.getApplicationTime())));
            }
            _requestType.setValue(_approval.getOfficeName());
            _requestMan.setValue(_approval.getApplicant());
            _tvNote.setText(_approval.getComment());
            // Runs after all fields are filled, so canNotApproval acts on the finished screen.
            if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
                canNotApproval();
            }
        }
    }


    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<Approval>>> fetcher, DataWrapper<ResponseData<Approval>> data) {
        // A null payload or one with an error shows the load failure and leaves any previous
        // record in place.
        if (data.data == null || data.data.getError() != null) {
            loadFail("加载错误");
        } else {
            _approval = data.data.getData();
            // The reference id is set to the procurement pay order id before the record reaches
            // setAppoval.
            _approval.setReferenceId(_approval.procurementPayOrderId);
            setAppoval(_approval);
            updateView();
            loadingOk();

        }
    }


    @OnClick(R.id.tv_charge_detail)
    void onChargeDetailClicked() {
        // Opens the purchase detail for the same procurement pay order id.
        startActivity(PurchaseDetailFragment.buildPickIntent(getContext(), _approval.procurementPayOrderId));
    }


    /**
     * Shows one history row built from the record's task executor name, time and notes.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always one row, whatever the record holds.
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
            // convertView is not reused; a fresh row is inflated on each call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView _tvApprovalStatus = (TextView) convertView.findViewById(R.id.tv_approval_status);
            TextView _tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView _tvApprovalDate = (TextView) convertView.findViewById(R.id.tv_approval_date);
            TextView _tvNotes = (TextView) convertView.findViewById(R.id.tv_notes);

            if (_approval != null) {
                // The adapter is only set when status is not 1, so here 2 reads as approved and
                // any other value as rejected.
                if (_approval.getStatus() == 2) {
                    _tvApprovalStatus.setText("已批准");
                    _tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                } else {
                    _tvApprovalStatus.setText("已拒绝");
                    _tvApprovalStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                _tvUserName.setText(_approval.getTaskExecutorName());
                if (!TextUtils.isEmpty(_approval.getTaskExecutionTime())) {
                    _tvApprovalDate.setText(format.format(RestHelper.getDate(_approval.getTaskExecutionTime())));
                }
                // Prefixing an empty string turns the result into text for setText.
                _tvNotes.setText("" + Tools.getNoNullString(_approval.getTaskNotes()));
            }

            return convertView;
        }
    }
}
