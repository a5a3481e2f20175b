/*
 * Shows one billed-update approval for a charge order and lets the user approve, reject or recall
 * it. The screen is opened with an id, an operation flag and a title. onViewCreated binds the
 * views and schedules loadData, which asks the WorkFlowFetcher held in Data for the detail. The
 * reply arrives in onData, the Fetcher.View callback. onData stores the record in _approval, hands
 * it to the base class and calls updateView to fill the status banner, buttons, prices, request
 * rows and the two payment-way lists. The fragment is registered with the fetcher only from
 * onResume to onPause. The buttons open ApprovalCommentFragment for a result, and the request code
 * names the chosen action.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.ApprovalChargeBilledUpdate;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

public class ApprovalChargeBilledUpdateFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<ApprovalChargeBilledUpdate>>> {
    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";

    /**
     * Builds the Intent that hosts this fragment in ContainerActivity, with the arguments from
     * buildPickBundle.
     */
    public static Intent buildPickIntent(Context context, long Id, boolean operation, String title) {
        return ContainerActivity.buildIntent(context, ApprovalChargeBilledUpdateFragment.class, buildPickBundle(Id, operation, title), "");
    }

    /**
     * loadData reads the id back, using 0 if it is absent. updateView uses the flag to decide
     * whether the bottom button bar stays. The title is shown until the loaded workflow name
     * replaces it.
     */
    public static Bundle buildPickBundle(long Id, boolean operation, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, Id);
        bundle.putBoolean(ARG_OPERATION, operation);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    private TextView mCenterView;

    /**
     * The view is kept in mCenterView so updateView can later overwrite the argument title with
     * the workflow name.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    /**
     * Pops the back stack through the host activity, which must implement FragmentTransaction or
     * the cast throws.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    /**
     * Holds the fetcher. onViewCreated may get this object back from restoreInstanceData, so an
     * existing fetcher is reused instead of a new one being built.
     */
    static class Data {
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Registers the given view as the fetcher's receiver; onPause passes null to detach it.
         */
        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }

    Data _data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is assigned in onViewCreated, which runs before onResume, so it is non-null here.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Bind(R.id.request_date)
    ClickableItemView _requestDate;

    @Bind(R.id.request_type)
    ClickableItemView _requestType;
    @Bind(R.id.request_man)
    ClickableItemView _requestMan;

    @Bind(R.id.after_pay_way)
    CustomListView _afterListView;

    @Bind(R.id.before_pay_way)
    CustomListView _beforeListView;
    @Bind(R.id.tv_private_id)
    TextView _tvPrivateId;

    @Bind(R.id.tv_cost_need)
    TextView _tvCostNeed;

    @Bind(R.id.tv_cost_recevice)
    TextView _tvCostRecevice;

    @Bind(R.id.history_label)
    View _historyLabel;

    @Bind(R.id.tv_left)
    TextView _btnLeft;

    @Bind(R.id.tv_approval_status)
    TextView _tvApprovalStatus;

    @Bind(R.id.tv_right)
    TextView _btnRight;

    @Bind(R.id.bottom_wrap)
    View _bottomWrap;
    @Bind(R.id.tv_user_name)
    TextView _tvUserName;

    @Bind(R.id.tv_patient_id)
    TextView _tvPatientId;

    @Bind(R.id.tv_charge_detail)
    TextView _tvChargeDetail;

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_approval_billed_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the request rows are configured below, because those fields are
        // null until then.
        ButterKnife.bind(this, view);
        visibleActionBar();
        // A Data object returned from a previous instance is reused. Anything else, or nothing,
        // leads to a fresh one.
        Object obj = restoreInstanceData();
        if (obj != null && obj instanceof Data) {
            _data = (Data) obj;
        }
        if (_data == null) {
            _data = new Data(getContext());
        }
        // The three request rows get fixed titles and are made non-clickable. Their values are
        // filled in by updateView.
        _requestDate.setTitle("申请时间");
        _requestDate.setClickable(false);
        _requestType.setTitle("申请门诊");
        _requestType.setClickable(false);
        _requestMan.setTitle("申请人");
        _requestMan.setClickable(false);
        // Loading is handed to scheduleOnShow rather than started directly here.
        scheduleOnShow(() -> {
            loadData();
        });
    }

    @Override
    protected void refesh() {
        loadData();
    }

    /**
     * Enters the loading state, then requests the detail for the ARG_ID argument, or 0 when it is
     * missing; the result comes back through onData.
     */
    public void loadData() {
        loading();
        _data.workFlowFetcher.getChargeBilledUpdateDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    /**
     * Set only by onData, so it is null until the first successful load. updateView does nothing
     * while it is null.
     */
    ApprovalChargeBilledUpdate _approval;


    public void updateView() {
        if (_approval != null) {
            mCenterView.setText(_approval.workflowName_);
            // Status 1 is the pending case: the left button becomes reject, the right becomes
            // approve, and the history label is hidden. Status 2 shows the approved banner, and
            // every other value falls through to the rejected banner. In both non-pending cases
            // the left button is hidden and the right one becomes recall. The history label's
            // visibility is changed only in the pending branch.
            if (_approval.getStatus() == 1) {
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                _tvApprovalStatus.setText("待审批");
                _tvApprovalStatus.setBackgroundResource(R.color.color_ffc021);
                _historyLabel.setVisibility(View.GONE);
                _btnLeft.setVisibility(View.VISIBLE);
                _btnLeft.setText("拒绝");
                _btnRight.setText("批准");
            } else {
                _tvApprovalStatus.setVisibility(View.VISIBLE);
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
            _tvUserName.setText("患者: " + _approval.getPatientName());
            _tvPrivateId.setText(_approval.privateId);
            _tvCostNeed.setText(Tools.getPrice(_approval.planPrice));
            _tvCostRecevice.setText(Tools.getPrice(_approval.actualPrice));
            // The time is parsed and formatted with format only when it is non-empty. With an
            // empty time the row keeps whatever value it already had.
            if (!TextUtils.isEmpty(_approval.getApplicationTime())) {
                _requestDate.setValue(format.format(RestHelper.getDate(_approval.getApplicationTime())));
            }
            _requestType.setValue(_approval.getOfficeName());
            _requestMan.setValue(_approval.getApplicant());
            // Without the operation flag (default false), the whole bottom bar with both buttons
            // is hidden.
            if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
                _bottomWrap.setVisibility(View.GONE);
            }
            // Each list gets an adapter only when its source list is non-null. The adapter reads
            // _approval on every call, so it follows whichever record is current. getView inflates
            // a fresh item_approval_pay_way row showing the entry's name and its price formatted
            // by Tools.getPrice.
            if (_approval.beforePayingWay != null) {
                _beforeListView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return _approval.beforePayingWay.size();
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
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_pay_way, parent, false);

                        TextView wayText = (TextView) itemView.findViewById(R.id.way);
                        TextView priceText = (TextView) itemView.findViewById(R.id.tv_price);
                        wayText.setText(_approval.beforePayingWay.get(position).name);
                        priceText.setText(Tools.getPrice(_approval.beforePayingWay.get(position).price));
                        return itemView;
                    }

                });

            }
            // Built the same way as the before-payment list, but reading afterPayingWay.
            if (_approval.afterPayingWay != null) {
                _afterListView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return _approval.afterPayingWay.size();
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
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_pay_way, parent, false);

                        TextView wayText = (TextView) itemView.findViewById(R.id.way);
                        TextView priceText = (TextView) itemView.findViewById(R.id.tv_price);
                        wayText.setText(_approval.afterPayingWay.get(position).name);
                        priceText.setText(Tools.getPrice(_approval.afterPayingWay.get(position).price));
                        return itemView;
                    }

                });
            }
        }
    }


    /**
     * A missing body, or one carrying an error, ends in loadFail. Otherwise the record's reference
     * id is set to its chargeOrderId before setAppoval receives it. Then the views are filled and
     * the loading state is cleared.
     */
    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<ApprovalChargeBilledUpdate>>> responseDataFetcher, DataWrapper<ResponseData<ApprovalChargeBilledUpdate>> transformResponseDataDataWrapper) {
        if (transformResponseDataDataWrapper.data == null || transformResponseDataDataWrapper.data.getError() != null) {
            loadFail(" ");
            return;
        }
        _approval = transformResponseDataDataWrapper.data.getData();
        _approval.setReferenceId(_approval.chargeOrderId);
        setAppoval(_approval);
        updateView();
        loadingOk();
    }


    /**
     * Asks for a comment under REQUEST_CODE_REJECT. The left button is visible only in the pending
     * state, so this is reached only for pending records.
     */
    @OnClick(R.id.tv_left)
    void onLeftClicked() {
        Intent reason = ApprovalCommentFragment.buildPickIntent(getContext());
        startActivityForResult(reason, REQUEST_CODE_REJECT);
    }

    /**
     * Picks the request code from the loaded status, matching the label updateView gave the
     * button: status 1 uses REQUEST_CODE_AGREE and any other status uses REQUEST_CODE_RECALL.
     */
    @OnClick(R.id.tv_right)
    void onRightClicked() {
        if (_approval.getStatus() == 1) {
            Intent reason = ApprovalCommentFragment.buildPickIntent(getContext());
            startActivityForResult(reason, REQUEST_CODE_AGREE);
        } else {
            Intent reason = ApprovalCommentFragment.buildPickIntent(getContext());
            startActivityForResult(reason, REQUEST_CODE_RECALL);
        }
    }

    @OnClick(R.id.tv_charge_detail)
    void onChargeDetailClicked() {
        // Prefers sourceChargeOrderId and falls back to the record's own charge order id only when
        // it is 0. For example, source 0 with charge 57 opens 57, while source 12 opens 12.
        FragmentHelpCharge.startApprovalChargeFragment(_approval.sourceChargeOrderId != 0 ? _approval.sourceChargeOrderId : _approval.getChargeOrderId(), true);
    }

    /**
     * Shared by updateView and Adapter to render parsed times as zero-padded year/month/day
     * hour:minute.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * A one-row adapter describing the decision on _approval. Status 2 reads as approved and any
     * other status as rejected, followed by the executor's name, execution time and notes.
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView tv_approval_status = (TextView) view.findViewById(R.id.tv_approval_status);
            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            TextView tv_approval_date = (TextView) view.findViewById(R.id.tv_approval_date);
            TextView tv_notes = (TextView) view.findViewById(R.id.tv_notes);

            if (_approval != null) {
                if (_approval.getStatus() == 2) {
                    tv_approval_status.setText("已批准");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                } else {
                    tv_approval_status.setText("已拒绝");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                tv_user_name.setText(_approval.getTaskExecutorName());
                // The date row stays empty when no execution time is present.
                if (!TextUtils.isEmpty(_approval.getTaskExecutionTime())) {
                    tv_approval_date.setText(format.format(RestHelper.getDate(_approval.getTaskExecutionTime())));
                }
                // getNoNullString is applied to the notes before they are displayed.
                tv_notes.setText(Tools.getNoNullString(_approval.getTaskNotes()) + "");

            }
            return view;
        }


    }

}
