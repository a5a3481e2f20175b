/*
 * Shows one card-transfer approval record and its decision state. Callers pass the record id, an
 * operation flag and a title through buildPickBundle or buildPickIntent. onViewCreated binds the
 * views, reuses a restored Data holder or creates one, and schedules loadData, which asks the
 * WorkFlowFetcher for the record. onResume registers the fragment with the fetcher and onPause
 * removes it. onData stores the result in mApproval, and updateView then fills the status banner,
 * both patients' details, the balances, the applicant block and a one-row history list.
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
import cn.zenrorel.service.bean.approval.CardsTransferApproval;
import cn.zenrorel.service.bean.approval.TransferReferenceSnapshotObjDto;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

/**
 * 转账审批Fragment
 */
public class TransferAccountsApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<CardsTransferApproval>>> {
    /**
     * Argument keys shared by buildPickBundle and the Utils.getArgument* reads below. If a key is
     * changed on only one side, the read falls back to its default: false, an empty title, or id
     * 0.
     */
    private static final String ARG_OPERATION = "need_operation";
    private static final String ARG_TITLE = "arg_title";
    /**
     * Holds the WorkFlowFetcher so that one instance can be carried over through
     * restoreInstanceData instead of being rebuilt.
     */
    static class Data {

        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Forwards the given view to the fetcher. The fragment passes itself on resume and null on
         * pause.
         */
        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }

    private static final String ARG_ID = "_id";

    public TransferAccountsApprovalDetailFragment() {
    }

    /**
     * Wraps this fragment in ContainerActivity with the same arguments as buildPickBundle, passing
     * an empty string as the last argument.
     */
    public static Intent buildPickIntent(Context context, long id, boolean needOperation, String title) {
        return ContainerActivity.buildIntent(context, TransferAccountsApprovalDetailFragment.class, buildPickBundle(id, needOperation, title), "");
    }

    public static Bundle buildPickBundle(long id, boolean needOperation, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_OPERATION, needOperation);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    /**
     * Supplies the back arrow; a tap on it is handled by onActionBarLeftClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    private TextView mCenterView;

    /**
     * Creates the title view and keeps it in mCenterView. It first shows the ARG_TITLE argument,
     * or empty text if that is absent. updateView later replaces this with the loaded workflow
     * name, so this method must run before updateView uses mCenterView.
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
     * Casts the host activity to FragmentTransaction, so the host must implement it. Otherwise the
     * back tap throws ClassCastException.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Registers this fragment as the fetcher's view on every resume. onPause undoes this by
     * passing null, so the two calls must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        mData.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mData.takeView(null);
    }

    /**
     * Shared by updateApply and the history Adapter. It renders a four-digit year, then a
     * zero-padded month and day separated by slashes, then 24-hour hours and minutes.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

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
    @Bind(R.id.target_name_view)
    CommonTitleContentView targetNameView;
    @Bind(R.id.target_phone_view)
    CommonTitleContentView targetPhoneView;
    @Bind(R.id.target_mrn_view)
    CommonTitleContentView targetMrnView;
    @Bind(R.id.target_practice_view)
    CommonTitleContentView targetPracticeView;
    @Bind(R.id.apply_date_view)
    CommonTitleContentView applyDateView;
    @Bind(R.id.apply_practice_view)
    CommonTitleContentView applyPracticeView;
    @Bind(R.id.apply_name_view)
    CommonTitleContentView applyNameView;
    @Bind(R.id.approve_name_view)
    CommonTitleContentView approveNameView;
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
     * The last record loaded successfully. It stays null until onData succeeds, and updateView and
     * the Adapter skip all filling while it is null.
     */
    CardsTransferApproval mApproval;
    Data mData;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();

        // A Data restored from earlier keeps its existing fetcher; only when none is restored is a
        // fresh one created.
        if (restoreInstanceData() instanceof Data) {
            mData = (Data) restoreInstanceData();
        }
        if (mData == null) {
            mData = new Data(getContext());
        }
        scheduleOnShow(() -> loadData());
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cards_transfer_accounts_approval_detail, container, false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    /**
     * Shows the loading state, then requests the record whose id came from ARG_ID. With no id
     * argument the request is made for 0. The answer arrives in onData.
     */
    public void loadData() {
        loading();
        mData.workFlowFetcher.getTransferAccountsDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    public void updateView() {
        if (mApproval != null) {
            mCenterView.setText(mApproval.workflowName_);
            // Status 1 means pending: the history is hidden and the left and right buttons read
            // reject and approve. Status 2 shows approved, and any other value is shown as
            // rejected.
            if (mApproval.getStatus() == 1) {
                tvApprovalStatus.setText("待审批");
                tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_ffc021));
                historyLl.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("拒绝");
                tvRight.setText("批准");
            } else {
                // For a decided record the history is shown and the left button hidden. The right
                // button is relabelled as revoke, and the whole bottom bar is hidden.
                historyList.setVisibility(View.VISIBLE);
                tvApprovalStatus.setVisibility(View.VISIBLE);
                historyLl.setVisibility(View.VISIBLE);
                if (mApproval.getStatus() == 2) {
                    tvApprovalStatus.setText("已批准");
                    tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_right_no_radius);
                } else {
                    tvApprovalStatus.setText("已拒绝");
                    tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_605f5f));
                }
                tvLeft.setVisibility(View.GONE);
                tvRight.setText("撤销");
                bottomWrap.setVisibility(View.GONE);
            }
            // When the caller did not allow operations (ARG_OPERATION absent or false),
            // canNotApproval runs after the status-based setup.
            if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
                canNotApproval();
            }
            updateOwner(mApproval.referenceSnapshotObj);
            updateApply();
            // A new Adapter is set on every refresh, so the single history row reflects the
            // current mApproval.
            historyList.setAdapter(new Adapter());
        }
    }

    private void updateApply() {
        // applicationTime is parsed by RestHelper.getDate and then reformatted with format.
        applyDateView.setContentText(format.format(RestHelper.getDate(mApproval.applicationTime)));
        applyPracticeView.setContentText(Tools.getNoNullString(mApproval.officeName));
        applyNameView.setContentText(Tools.getNoNullString(mApproval.applicant));
        approveNameView.setContentText(Tools.getNoNullString(mApproval.getExecutorName()));
        // The remark comes from the snapshot's note and falls back to an empty string when there
        // is no snapshot.
        tvRemark.setText(mApproval.referenceSnapshotObj != null ? Tools.getNoNullString(mApproval.referenceSnapshotObj.note) : "");
    }

    /**
     * Fills the source (from*) and destination (to*) patient rows and the balance rows. With a
     * null snapshot these rows keep whatever they showed before. Text goes through
     * Tools.getNoNullString, and amounts go through String.valueOf and Tools.formatNumber.
     */
    private void updateOwner(TransferReferenceSnapshotObjDto snapshotObj) {
        if (snapshotObj != null) {
            ownerNameView.setContentText(Tools.getNoNullString(snapshotObj.fromPatientName));
            ownerPhoneView.setContentText(Tools.getNoNullString(snapshotObj.fromPatientMobile));
            ownerMrnView.setContentText(Tools.getNoNullString(snapshotObj.fromPatientPrivateId));
            ownerPracticeView.setContentText(Tools.getNoNullString(snapshotObj.fromPatientOfficeName));
            targetNameView.setContentText(Tools.getNoNullString(snapshotObj.toPatientName));
            targetPhoneView.setContentText(Tools.getNoNullString(snapshotObj.toPatientMobile));
            targetMrnView.setContentText(Tools.getNoNullString(snapshotObj.toPatientPrivateId));
            targetPracticeView.setContentText(Tools.getNoNullString(snapshotObj.toPatientOfficeName));
            orginCapitalView.setContentText(Tools.formatNumber(String.valueOf(snapshotObj.beforePrincipalBalance)));
            orginGiftView.setContentText(Tools.formatNumber(String.valueOf(snapshotObj.beforeGiftBalance)));
            // A minus sign is put before the formatted amount. For example, a principalAmount that
            // formats as 50 shows as -50.
            applyCapitalView.setContentText("-" + Tools.formatNumber(String.valueOf(snapshotObj.principalAmount)));
            applyGiftView.setContentText("-" + Tools.formatNumber(String.valueOf(snapshotObj.giftAmount)));
            resultCapitalView.setContentText(Tools.formatNumber(String.valueOf(snapshotObj.principalBalance)));
            resultGiftView.setContentText(Tools.formatNumber(String.valueOf(snapshotObj.giftBalance)));
        }
    }

    /**
     * Uses the response only when data.data is present and reports no error. It then stores the
     * record, passes it to setAppoval, redraws and ends the loading state. Otherwise loadFail
     * shows a load-error message, and mApproval keeps its previous value.
     */
    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<CardsTransferApproval>>> fetcher, DataWrapper<ResponseData<CardsTransferApproval>> data) {
        if (data.data != null && data.data.getError() == null) {
            mApproval = data.data.getData();
            setAppoval(mApproval);
            updateView();
            loadingOk();
        } else {
            loadFail("加载错误");
        }
    }

    /**
     * Always exposes exactly one row, built from mApproval's task fields. getItem returns null and
     * getItemId returns 0 for that row.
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
            // A fresh row is inflated on every call, and convertView is not reused.
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView tvApprovalStatus = (TextView) root.findViewById(R.id.tv_approval_status);
            TextView tvUserName = (TextView) root.findViewById(R.id.tv_user_name);
            TextView tvApprovalDate = (TextView) root.findViewById(R.id.tv_approval_date);
            TextView tvNotes = (TextView) root.findViewById(R.id.tv_notes);
            if (mApproval != null) {
                // Only status 2 shows approved. Every other status, pending included, shows
                // rejected, although updateView keeps this list hidden while the status is 1.
                if (mApproval.getStatus() == 2) {
                    tvApprovalStatus.setText("已批准");
                    tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_right_no_radius);
                } else {
                    tvApprovalStatus.setText("已拒绝");

                    tvApprovalStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                tvUserName.setText(mApproval.getTaskExecutorName());
                // TextUtils.isEmpty covers both null and empty, so in either case the date stays
                // blank and nothing is parsed.
                if (!TextUtils.isEmpty(mApproval.getTaskExecutionTime())) {
                    tvApprovalDate.setText(format.format(RestHelper.getDate(mApproval.getTaskExecutionTime())));
                }
                // Concatenating with an empty string keeps the argument a String for setText.
                tvNotes.setText("" + Tools.getNoNullString(mApproval.getTaskNotes()));
            }
            return root;
        }
    }
}
