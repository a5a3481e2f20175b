/*
 * Shows one charge approval record fetched by id, and offers approve, reject or revoke actions on
 * it. A launcher builds an intent whose arguments carry the record id, whether actions are
 * allowed, and a title. onViewCreated binds the views, reuses or creates a Data holder for the
 * fetcher, and schedules loadData. onResume attaches the fragment to the fetcher and onPause
 * detaches it, so results reach onData only while the fragment is resumed. onData stores the
 * Approval and calls updateView, which fills the detail rows, status badge, bottom buttons and
 * one-row history list from that stored record.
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
import butterknife.OnClick;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

public class BillForChargeApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<Approval>>> {
    /**
     * Argument keys are shared by buildPickBundle and by the readers below. A missing id reads as
     * 0, a missing operation flag reads as false, and a missing title falls back to the default
     * passed where it is read.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_ID = "_id";
    private static final String ARG_OPERATION = "need_operation";


    @Bind(R.id.tv_approval_status)
    TextView tvApprovalStatus;
    @Bind(R.id.owner_name_view)
    CommonTitleContentView ownerNameView;
    @Bind(R.id.mrn_view)
    CommonTitleContentView mrnView;
    @Bind(R.id.phone_view)
    CommonTitleContentView phoneView;
    @Bind(R.id.practice_view)
    CommonTitleContentView practiceView;
    @Bind(R.id.encounter_type_view)
    CommonTitleContentView encounterTypeView;
    @Bind(R.id.appt_project_tv)
    TextView apptProjectTv;
    @Bind(R.id.apply_date_view)
    CommonTitleContentView applyDateView;
    @Bind(R.id.apply_practice_view)
    CommonTitleContentView applyPracticeView;
    @Bind(R.id.apply_name_view)
    CommonTitleContentView applyNameView;
    @Bind(R.id.approve_name_view)
    CommonTitleContentView approveNameView;

    @Bind(R.id.history_list)
    CustomListView historyList;
    @Bind(R.id.history_ll)
    LinearLayout historyLl;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.bottom_wrap)
    LinearLayout bottomWrap;

    /**
     * Holds the last record that loaded. It stays null until onData succeeds, and updateView, the
     * click handler and the adapter each skip their record-based work while it is null.
     */
    Approval approval;
    /**
     * Holds the fetcher. It is reused across view recreation when restoreInstanceData hands one
     * back.
     */
    Data data;
    /**
     * Formats both application and task execution times as year/month/day followed by a 24-hour
     * hour:minute.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");


    /**
     * Kept so that updateView can replace the title argument with the workflow name once a record
     * loads.
     */
    private TextView mCenterView;

    /**
     * isApprovaling is stored under the operation key, so it decides whether updateView keeps the
     * bottom actions.
     */
    public static Intent buildPickIntent(Context context, long id, boolean isApprovaling, String title) {
        return ContainerActivity.buildIntent(context, BillForChargeApprovalDetailFragment.class, buildPickBundle(id, isApprovaling, title), "");
    }

    public static Bundle buildPickBundle(long id, boolean needOperation, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_OPERATION, needOperation);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setText(Utils.getArgumentString(BillForChargeApprovalDetailFragment.this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // data is always set by this point, because onViewCreated runs before onResume. Attaching
        // here means responses go to this fragment only while it is resumed.
        data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null unhooks the fragment, so the fetcher keeps no reference to it while the
        // fragment is paused.
        data.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        // The instanceof check rejects both null and any other stored type, and either case falls
        // through to creating a new Data.
        Object instanceData = restoreInstanceData();
        if (instanceData instanceof Data) {
            data = (Data) instanceData;
        }

        if (data == null) {
            data = new Data(getContext());
        }

        // An adapter is set now so the list has its single row even before loading. updateView
        // installs a new one once a handled record arrives.
        historyList.setAdapter(new Adapter());

        // Loading waits until the base class reports the fragment as shown, rather than starting
        // during view creation.
        scheduleOnShow(() -> {
            loadData();
        });
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_bill_for_charge_detail, container, false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    public void loadData() {
        // loading() puts the base class into its loading state first. The request then uses the id
        // argument, or 0 when it is absent.
        loading();
        data.workFlowFetcher.getApprovalDetail(Utils.getArgumentLong(this, ARG_ID, 0));

    }

    public void updateView() {
        if (approval != null) {
            mCenterView.setText(approval.workflowName_);
            // Status 1 shows the pending badge, hides the history, and offers reject on the left
            // and approve on the right. Status 2 counts as approved and any other value as
            // rejected. Both of those show the history and leave only a revoke button on the
            // right.
            if (approval.getStatus() == 1) { //未审批
                tvApprovalStatus.setText("待审批");
                tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_ffc021));
                historyLl.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText("拒绝");
                tvRight.setText("批准");
            } else {//已处理
                historyLl.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.VISIBLE);
                // A fresh adapter makes the list rebuild its single row from the record that just
                // loaded.
                historyList.setAdapter(new Adapter());
                tvApprovalStatus.setVisibility(View.VISIBLE);
                if (approval.getStatus() == 2) {
                    tvApprovalStatus.setText("已批准");
                    tvApprovalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_right_no_radius);
                } else {
                    tvApprovalStatus.setText("已拒绝");
                    tvApprovalStatus.setBackgroundColor(getResources().getColor(R.color.color_605f5f));
                }
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("撤销");
            }
            ownerNameView.setTitleText(Tools.getNoNullString(approval.patientName));
            mrnView.setContentText(Tools.getNoNullString(approval.privateId));
            phoneView.setContentText(Tools.getNoNullString(approval.mobile));
            practiceView.setContentText(Tools.getNoNullString(approval.patientOfficeName));
            encounterTypeView.setContentText(Tools.getNoNullString(approval.checkInType));
            apptProjectTv.setText(approval.getProjectsName());
            // applicationTime goes through RestHelper.getDate to become a Date, which the shared
            // formatter then renders.
            applyDateView.setContentText(format.format(RestHelper.getDate(approval.applicationTime)));
            applyPracticeView.setContentText(Tools.getNoNullString(approval.officeName));
            applyNameView.setContentText(Tools.getNoNullString(approval.applicant));
            approveNameView.setContentText(Tools.getNoNullString(approval.getExecutorName()));

            if (!Utils.getArgumentBoolean(BillForChargeApprovalDetailFragment.this, ARG_OPERATION, false)) {//不需要执行操作就隐藏底部操作按钮
                canNotApproval();
            }
        }
    }

    @OnClick(R.id.owner_name_view)
    void onChargeDetailClicked() {
        if (approval == null) {
            return;
        }
        long applicationId;
        // A nonzero source charge order id takes precedence. For example, a value of 57 opens
        // order 57, while 0 falls back to getChargeOrderId.
        if (approval.sourceChargeOrderId != 0) {
            applicationId = approval.sourceChargeOrderId;
        } else {
            applicationId = approval.getChargeOrderId();
        }
        FragmentHelpCharge.startApprovalChargeFragment(applicationId, true);
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<Approval>>> fetcher, DataWrapper<ResponseData<Approval>> data) {
        // A null payload or a reported error shows the load-failure message and leaves approval
        // unchanged.
        if (data.data == null || data.data.getError() != null) {
            loadFail("加载错误");
        } else {
            Approval item = data.data.getData();
            approval = item;
            // The reference id is set from the id argument before setAppoval, so the base class
            // receives the same id that was requested.
            item.setReferenceId(Utils.getArgumentLong(this, ARG_ID, 0));
            setAppoval(item);
            updateView();
            loadingOk();

        }
    }

    /**
     * Being static, Data holds no reference to the fragment. It owns only the fetcher, and
     * takeView is the single path that points the fetcher at a view.
     */
    static class Data {
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }

    }

    /**
     * Always reports exactly one row, which shows the executed task of the current record. The id
     * and item methods return fixed values because nothing looks rows up.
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
            // A new row is inflated on every call and convertView is not reused, so each row
            // starts from the layout's defaults.
            convertView = LayoutInflater.from(BillForChargeApprovalDetailFragment.this.getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView approvalStatus = (TextView) convertView.findViewById(R.id.tv_approval_status);
            TextView userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView approvalDate = (TextView) convertView.findViewById(R.id.tv_approval_date);
            TextView notes = (TextView) convertView.findViewById(R.id.tv_notes);


            if (approval != null) {
                // Any status other than 2 shows the rejected text. This covers status 1 as well,
                // but updateView hides the list while the status is 1.
                if (approval.getStatus() == 2) {
                    approvalStatus.setText("已批准");
                    approvalStatus.setBackgroundResource(R.drawable.bg_blue_gradient_right_no_radius);
                } else {
                    approvalStatus.setText("已拒绝");
                    approvalStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                userName.setText(approval.getTaskExecutorName());

                // When the execution time is null or empty, the date view keeps the layout's
                // default text instead of being formatted.
                if (!TextUtils.isEmpty(approval.getTaskExecutionTime())) {
                    approvalDate.setText(format.format(RestHelper.getDate(approval.getTaskExecutionTime())));
                }

                notes.setText("" + Tools.getNoNullString(approval.getTaskNotes()));
            }

            return convertView;
        }
    }
}
