/*
 * Shows one approval item and lets the user approve, reject or recall it. initView places a detail
 * view from the subclass inside a shared layout. onViewCreated looks up the operation buttons, so
 * setAppoval must run after it. setAppoval builds the request parameters, wires the buttons to a
 * comment picker and fills the step timeline. The picker's result returns through
 * onActivityResult. That method stores the notes and defers doneNext until resume; doneNext sends
 * the request and then refreshes or finishes.
 */
package cn.zenrorel.eky.fragment.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.approval.ApprovalEvent;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.AppovalParam;
import cn.zenrorel.service.bean.approval.ApprovalStep;
import cn.zenrorel.service.bean.approval.BaseApproval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply the detail view and the reload logic; this class owns the operation bar and
 * the step timeline.
 */
public abstract class BaseApprovalFragment extends FragmentX {
    public static final String ARG_ID = "arg_id";
    public static final String ARG_NEED_OPER = "arg_operation";
    public static final String ARG_TITLE = "title";
    /**
     * Request codes tell onActivityResult which button opened the comment picker, and so which
     * action to send.
     */
    public static final int REQUEST_CODE_REJECT = 1;
    public static final int REQUEST_CODE_AGREE = 2;
    public static final int REQUEST_CODE_RECALL = 3;
    private TextView mLeftButton;
    private TextView mRightButton;
    private View mApprovalOpr;
    private CustomListView mApprovalStepList;
    /**
     * Request parameters for doneNext: created in setAppoval, with notes added in
     * onActivityResult.
     */
    private AppovalParam mParam;

    /**
     * Casts the host activity to FragmentTransaction, so a host without that interface fails with
     * ClassCastException.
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
     * Final, so every subclass gets the same frame; the subclass view goes into approval_info
     * above the step list.
     */
    @Override
    protected final View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_approval, null);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.approval_info);
        mApprovalStepList = (CustomListView) view.findViewById(R.id.approval_list);
        layout.addView(initContainerView(inflater, container));
        return view;

    }

    /**
     * The button fields are only assigned here, so setAppoval called before this point would find
     * them null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mLeftButton = (TextView) view.findViewById(R.id.button_left);
        mRightButton = (TextView) view.findViewById(R.id.button_right);
        mApprovalOpr = view.findViewById(R.id.approval_opr);
    }


    /**
     * Only a non-null userOperation with type 1 or 2 keeps the operation bar visible; any other
     * case hides the whole bar.
     */
    public void setAppoval(BaseApproval appoval) {
        if (appoval.userOperation != null) {
            AppovalParam param = new AppovalParam();
            param.referenceId = appoval.referenceId;
            param.workflowType = appoval.workflowType;
            mParam = param;
            // Type 1 shows both buttons and takes taskId from the approval itself.
            if (appoval.userOperation.type == 1) {
                param.taskId = appoval.taskId;
                mLeftButton.setVisibility(View.VISIBLE);
                mRightButton.setText("批准");
                mRightButton.setOnClickListener(v -> {
                    // With the approval-notes setting on, approving first collects a comment; with
                    // it off, approve is sent at once with no notes. Reject always asks for a
                    // comment.
                    if (Settings.getInstance(getContext()).getApprovalNotes()) {
                        startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_AGREE);
                    } else {
                        doneNext("approve");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mLeftButton.setOnClickListener(v -> {
                    startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_REJECT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else if (appoval.userOperation.type == 2) {
                // Type 2 is a recall: taskId comes from the recall step, and only the right button
                // stays.
                param.taskId = appoval.userOperation.recallStep.id;
                mLeftButton.setVisibility(View.GONE);
                mRightButton.setText("撤销");
                mRightButton.setOnClickListener(v -> {
                    startActivityForResult(ApprovalCommentFragment.buildPickIntent(getContext()), REQUEST_CODE_RECALL);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                mApprovalOpr.setVisibility(View.GONE);
            }
        } else {
            mApprovalOpr.setVisibility(View.GONE);
        }

        // Without steps the list's adapter is never set, and the bar setup above still stands.
        if (appoval.workflowSteps == null) {
            return;
        }
        // Show the steps up to and including the first rejected one
        List steps = new ArrayList<>();
        for (ApprovalStep approvalStep : appoval.workflowSteps) {
            steps.add(approvalStep);
            // For statuses [1, 2, 0] the list holds the first two steps, and the pending step
            // after the rejection is not shown.
            if (approvalStep.status == 2)
                break;
        }
        // One formatter is shared by all rows, so each approval time shows as year-month-day
        // hour:minute.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        mApprovalStepList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return steps.size();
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
                // Each call inflates a new row rather than reusing convertView, and reads its step
                // from steps by position.
                View v = getLayoutInflater().inflate(R.layout.item_approval_task, parent, false);
                View line1 = v.findViewById(R.id.line_1);
                View line2 = v.findViewById(R.id.line_2);
                View line3 = v.findViewById(R.id.line_3);
                // The connector lines join rows into a timeline: the first row hides the line
                // above, and the last hides the two below. A one-step list hides all three.
                if (position == 0)
                    line1.setVisibility(View.INVISIBLE);
                if (position == (steps.size() - 1)) {
                    line2.setVisibility(View.INVISIBLE);
                    line3.setVisibility(View.INVISIBLE);
                }
                ApprovalStep step = (ApprovalStep) steps.get(position);
                TextView approvalName = v.findViewById(R.id.tv_approval_name);
                TextView approvalStatus = v.findViewById(R.id.tv_approval_status);
                TextView approvalTime = v.findViewById(R.id.approval_time);
                TextView approvalNotes = v.findViewById(R.id.approval_notes);
                ImageView icon = v.findViewById(R.id.icon);
                // Status 0 is pending and 1 is approved; any other value is drawn as rejected.
                // Only pending rows leave time and notes hidden.
                if (step.status == 0) {
                    approvalName.setText(step.getExecutorName());
                    approvalStatus.setText("待审批");
                    approvalStatus.setTextColor(context.getResources().getColor(R.color.color_ffc021));
                    icon.setImageResource(R.drawable.ic_approval_wait);
                } else if (step.status == 1) {
                    approvalName.setText(step.executorName);
                    approvalStatus.setText("已审批");
                    approvalStatus.setTextColor(context.getResources().getColor(R.color.main_blue));
                    approvalTime.setVisibility(View.VISIBLE);
                    approvalNotes.setVisibility(View.VISIBLE);
                    // The time line is filled only when executionTime is non-empty: it is parsed
                    // by RestHelper.getDate, then formatted. Otherwise the view is visible but
                    // keeps its layout text.
                    if (!TextUtils.isEmpty(step.executionTime)) {
                        approvalTime.setText("审批时间: " + format.format(RestHelper.getDate(step.executionTime)));
                    }
                    approvalNotes.setText("备注: " + Tools.getNotNullString(step.notes));
                    icon.setImageResource(R.drawable.ic_approval_accpet);
                } else {
                    approvalName.setText(step.executorName);
                    approvalStatus.setText("已拒绝");
                    approvalStatus.setTextColor(context.getResources().getColor(R.color.main_text_color));
                    approvalTime.setVisibility(View.VISIBLE);
                    approvalNotes.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(step.executionTime)) {
                        approvalTime.setText("审批时间: " + format.format(RestHelper.getDate(step.executionTime)));
                    }
                    approvalNotes.setText("备注: " + Tools.getNotNullString(step.notes));
                    icon.setImageResource(R.drawable.ic_approval_reject);
                }
                return v;
            }
        });
    }

    /**
     * Only RESULT_OK results act. Code 1 maps to reject and 2 to approve; any other code,
     * including 3, maps to recall.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String action;
            if (requestCode == REQUEST_CODE_REJECT) {
                action = "reject";
            } else if (requestCode == REQUEST_CODE_AGREE) {
                action = "approve";
            } else {
                action = "recall";
            }
            // The picker returns its comment in the "text" extra, which becomes the request's
            // notes.
            mParam.notes = data.getStringExtra("text");
            // Deferred until the fragment resumes, because results arrive before onResume and the
            // progress dialog needs a resumed fragment.
            scheduleOnResume(() -> doneNext(action));
        }
    }

    /**
     * Shows a progress dialog while WorkFlowFetcher posts mParam with the action string. The
     * nested cast only adapts the generic listener type.
     */
    public void doneNext(final String action) {
        WorkFlowFetcher fetcher =
                (WorkFlowFetcher) showProgressDialog(R.string.loading, new WorkFlowFetcher(getContext()),
                        (Fetcher.View<DataWrapper>) (Fetcher.View) new Fetcher.View<DataWrapper<ResponseData<Boolean>>>() {
                            @Override
                            public void onData(Fetcher<DataWrapper<ResponseData<Boolean>>> fetcher, DataWrapper<ResponseData<Boolean>> data) {
                                // A missing body, an error, or a false result ends here quietly:
                                // no toast, no refresh, no event.
                                if (data.data == null || data.data.getError() != null ||
                                        !data.data.getData()) {
                                    return;
                                }
                                Toast.makeText(getContext(), "审批成功", Toast.LENGTH_SHORT).show();
                                // With notes on, every success reloads the screen. With notes off,
                                // approve closes the activity, while reject and recall reload.
                                if (Settings.getInstance(getContext()).getApprovalNotes()) {
                                    refesh();
                                } else {
                                    if ("approve".equals(action)) {
                                        getActivity().finish();
                                    } else {
                                        refesh();
                                    }
                                }
                                // Posted after every success, even after finish, so other screens
                                // listening for ApprovalEvent can update their lists.
                                EventBus.getDefault().post(new ApprovalEvent());

                            }
                        });
        fetcher.approval(mParam, action);
    }


    /**
     * Called once from initView; the returned view is added to approval_info.
     */
    protected abstract View initContainerView(LayoutInflater inflater, ViewGroup container);


    /**
     * Empty here; it does nothing unless a subclass overrides it.
     */
    public void canNotApproval() {

    }

    /**
     * Subclasses reload the approval here after a successful action; this usually leads to a new
     * setAppoval call.
     */
    protected abstract void refesh();

}
