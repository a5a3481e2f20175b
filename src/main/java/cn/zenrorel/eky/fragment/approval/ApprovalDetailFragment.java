/*
 * Shows a single approval record and lets the user approve, reject or revoke it. The caller passes
 * the record id, the initial title and whether actions are allowed in the bundle built by
 * buildPickBundle. onViewCreated binds the views, prepares a Data holder and schedules loadData,
 * which asks the WorkFlowFetcher held in Data for the detail. The fetcher reports back through
 * onData, which stores the Approval and calls updateView to fill the header, the price rows, the
 * request rows and the one-row history list. Button clicks open ApprovalCommentFragment for a
 * result, using a request code chosen from the record's status.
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
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

/**
 * Implementing Fetcher.View is what lets the workflow fetcher hand the loaded response to onData.
 */
public class ApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<Approval>>> {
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

    /**
     * These are the argument keys. ARG_ID holds the approval id, read with a default of 0.
     * ARG_TITLE holds the initial bar title, and ARG_OPERATION says whether the user may act on
     * the record.
     */
    private static final String ARG_ID = "_id";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_OPERATION = "need_operation";
    /**
     * _approval stays null until the first successful onData, and both updateView and the history
     * Adapter skip their filling while it is null.
     */
    Data _data;
    Approval _approval;
    private TextView mCenterView;
    /**
     * A single formatter is shared by the request date row and the history row, so both show times
     * in year/month/day hour:minute form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static Intent buildPickIntent(Context context, long id, boolean visibleOperation, String title) {
        return ContainerActivity.buildIntent(context, ApprovalDetailFragment.class, buildPickBundle(id, visibleOperation, title), "");
    }

    public static Bundle buildPickBundle(long id, boolean visibleOperation, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_OPERATION, visibleOperation);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        // mCenterView is kept in a field so updateView can replace the argument title with the
        // workflow name once the record has loaded.
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    @Override
    public void onActionBarLeftClick() {
        // This assumes the hosting activity implements FragmentTransaction; if it does not, the
        // cast throws ClassCastException.
        FragmentTransaction transaction = (FragmentTransaction) getActivity();
        transaction.popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching with null in onPause means the fetcher has this fragment as
        // its view only while the fragment is resumed. _data is already set because onViewCreated
        // runs before onResume.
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

        // A Data returned by restoreInstanceData is reused so that its fetcher carries over.
        // Anything else, including null, leads to a new Data being created.
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }
        if (_data == null) {
            _data = new Data(getContext());
        }
        // The three request rows are display-only: their titles are fixed here, clicks are
        // disabled, and updateView fills in their values later.
        _requestDate.setTitle("申请时间");
        _requestDate.setClickable(false);

        _requestType.setTitle("申请门诊");
        _requestType.setClickable(false);

        _requestMan.setTitle("申请人");
        _requestMan.setClickable(false);

        // An adapter is set before any data arrives, so its single row shows only the layout
        // defaults until _approval is loaded.
        _customListView.setAdapter(new Adapter());

        scheduleOnShow(() -> loadData());
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_approval_detail, container, false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    public void loadData() {
        // loading shows the busy state, and onData later ends it with either loadingOk or
        // loadFail.
        loading();
        _data.workFlowFetcher.getApprovalDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    public void updateView() {
        if (_approval != null) {
            mCenterView.setText(_approval.workflowName_);
            // Status 1 is the in-progress case, which gets reject and approve buttons. Any other
            // status is treated as finished: it shows a status badge, hides the left button and
            // turns the right button into revoke.
            if (_approval.getStatus() == 1) {
                _tvApprovalStatus.setVisibility(View.GONE);
                // 不查看状态
                _historyLabel.setVisibility(View.GONE);
                // 进行中的数据
                _btnLeft.setVisibility(View.VISIBLE);
                _btnLeft.setText("拒绝");
                _btnRight.setText("批准");
            } else {
                _tvApprovalStatus.setVisibility(View.VISIBLE);
                // 已完成的数据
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
            _tvUserName.setText("" + _approval.getPatientName());
            _tvCostTotal.setText(Tools.getPrice(_approval.getTotalPrice()));
            // The discount is an integer where 85 displays as 8.5 followed by 折, since 85 / 10f =
            // 8.5. Both 100 and 0 mean no discount, and in those cases the row is hidden.
            if (_approval.getDiscount() != 100 && _approval.getDiscount() != 0) {
                _tvDiscount.setText(_approval.getDiscount() / 10f + "折");
            } else {
                _tvDiscount.setVisibility(View.GONE);
            }
            // The cost status label appears only when getOverdue is positive.
            if (_approval.getOverdue() > 0) {
                _tvCostStatus.setVisibility(View.VISIBLE);
            } else {
                _tvCostStatus.setVisibility(View.GONE);
            }
            // Amount due is total × discount / 100, or the full total when discount is 0. For
            // example, a total of 200 at 85 gives 170.
            _tvCostNeed.setText(Tools.getPrice(_approval.getDiscount() == 0 ? _approval.getTotalPrice() : _approval.getTotalPrice() * (_approval.getDiscount() / 100f)));
            _tvCostRecevice.setText("" + Tools.getPrice(_approval.getActualPrice()));
            // The request date is parsed by RestHelper.getDate and reformatted only when the time
            // string is non-empty; otherwise the row keeps its previous value.
            if (!TextUtils.isEmpty(_approval.getApplicationTime()))
                _requestDate.setValue(format.format(RestHelper.getDate(_approval.getApplicationTime())));
            _requestType.setValue(_approval.getOfficeName());
            _requestMan.setValue(_approval.getApplicant());
            _tvNote.setText(_approval.getComment());
            // Setting a fresh adapter makes the history row redraw with the loaded _approval.
            _customListView.setAdapter(new Adapter());

            // When the caller did not allow actions, canNotApproval runs after the buttons have
            // been configured. The flag defaults to false, so a missing argument also triggers it.
            if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
                canNotApproval();
            }
        }

    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<Approval>>> fetcher, DataWrapper<ResponseData<Approval>> lds) {
        // A missing payload or an error in the response ends with loadFail and leaves _approval
        // unchanged.
        if (lds.data == null || lds.data.getError() != null) {
            loadFail("加载错误");
        } else {
            Approval approval = _approval = lds.data.getData();
            // The reference id is set from chargeOrderId before the record is handed to setAppoval
            // and shown.
            _approval.setReferenceId(_approval.chargeOrderId);
            setAppoval(approval);
            updateView();
            loadingOk();
        }
    }

    @OnClick(R.id.tv_charge_detail)
    void onChargeDetailClicked() {
        // A nonzero sourceChargeOrderId takes priority; a value of 0 falls back to the record's
        // own charge order id.
        FragmentHelpCharge.startApprovalChargeFragment(_approval.sourceChargeOrderId != 0 ? _approval.sourceChargeOrderId : _approval.getChargeOrderId(), true);
    }

    @OnClick(R.id.tv_left)
    void onLeftClicked() {
        startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_REJECT);
    }

    @OnClick(R.id.tv_right)
    void onRightClicked() {
        // The right button has two meanings. For status 1 it asks for a comment with
        // REQUEST_CODE_AGREE, and for any other status it asks with REQUEST_CODE_RECALL.
        if (_approval.getStatus() == 1) {
            startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_AGREE);
        } else {
            startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_RECALL);
        }
    }

    /**
     * Adapter always reports exactly one row, which describes the task recorded on _approval;
     * getItem and getItemId carry no data.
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
            // convertView is never reused; a new row is inflated on every call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_approval_status);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_approval_date);
            TextView tvNote = (TextView) convertView.findViewById(R.id.tv_notes);
            if (_approval != null) {
                // Status 2 shows the approved badge, status 1 keeps the layout's own badge, and
                // every other status shows the rejected badge.
                if (_approval.getStatus() == 2) {
                    tvStatus.setText("已批准");
                    tvStatus.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                } else if (_approval.getStatus() != 1) {
                    tvStatus.setText("已拒绝");
                    tvStatus.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                tvName.setText(_approval.getTaskExecutorName());
                // The execution time is parsed and formatted only when its string is non-empty, so
                // the date view keeps its layout text otherwise.
                if (!TextUtils.isEmpty(_approval.getTaskExecutionTime()))
                    tvDate.setText(format.format(RestHelper.getDate(_approval.getTaskExecutionTime())));
                tvNote.setText("" + Tools.getNoNullString(_approval.getTaskNotes()));
            }
            return convertView;
        }
    }

    /**
     * Data wraps the WorkFlowFetcher so that the fetcher can be handed back through
     * restoreInstanceData and reused. takeView forwards a view, or null to detach, to that
     * fetcher.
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
}
