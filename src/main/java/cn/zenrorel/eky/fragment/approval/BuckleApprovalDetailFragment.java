/*
 * Shows one approval request: it reads an id, an operation flag and a title from its arguments,
 * asks WorkFlowFetcher for the detail when the fragment is shown, and fills its views when onData
 * receives a result. The fetcher lives in a Data holder that is reused when restoreInstanceData
 * hands it back. onResume attaches this fragment as the fetcher's view and onPause detaches it, so
 * results arrive only while the fragment is resumed. updateView switches between a pending layout
 * with reject and approve buttons (status 1) and a finished layout with a one-row history list. A
 * copy button puts the step code on the clipboard.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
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

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.BuckleApproval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class BuckleApprovalDetailFragment extends BaseApprovalFragment implements Fetcher.View<DataWrapper<ResponseData<BuckleApproval>>> {

    /**
     * These keys are written by buildPickBundle and read back through the Utils.getArgument*
     * calls, so both sides must change together.
     */
    private static final String ARG_ID = "_id";

    private static final String ARG_OPERATION = "need_operation";

    private static final String ARG_TITLE = "arg_title";

    /**
     * Created in addActionBarCenterView rather than bound. It first shows the title argument, and
     * updateView later replaces that with the workflow name.
     */
    private TextView mCenterView;

    @Bind(R.id.tv_approval_status)
    TextView _tvApprovalStatus;

    @Bind(R.id.title_content_step)
    CommonTitleContentView title_content_step;

    @Bind(R.id.title_content_percent)
    CommonTitleContentView title_content_percent;

    @Bind(R.id.title_content_isRepeatable)
    CommonTitleContentView title_content_isRepeatable;

    @Bind(R.id.title_content_working_hours)
    CommonTitleContentView title_content_working_hours;

    @Bind(R.id.title_content_doctor)
    CommonTitleContentView title_content_doctor;

    @Bind(R.id.title_content_nurse)
    CommonTitleContentView title_content_nurse;

    @Bind(R.id.title_content_other_people)
    CommonTitleContentView title_content_other_people;

    @Bind(R.id.title_content_executionTime)
    CommonTitleContentView title_content_executionTime;

    @Bind(R.id.tvRemark)
    TextView tvRemark;

    @Bind(R.id.title_content_code)
    TitleContentWithLine title_content_code;

    @Bind(R.id.title_content_time)
    TitleContentWithLine title_content_time;

    @Bind(R.id.title_content_clinic)
    TitleContentWithLine title_content_clinic;

    @Bind(R.id.title_content_applicantName)
    TitleContentWithLine title_content_applicantName;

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
     * The last successfully loaded record, null until the first good onData. updateView and
     * Adapter check it for null before use.
     */
    BuckleApproval _approval;

    /**
     * Holds the fetcher so the same instance can be returned through restoreInstanceData and
     * reused when the view is recreated.
     */
    static class Data {
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Passing null detaches the receiver, which onPause relies on.
         */
        void takeView(Fetcher.View view) {
            workFlowFetcher.takeView(view);
        }
    }

    /**
     * Assigned in onViewCreated, which runs before onResume, so takeView in onResume finds it set.
     */
    Data _data;

    /**
     * @param id_           审批id
     * @param needOperation 是否需要操作（审批）
     * @param name          流程名字
     * @return Intent
     */
    public static Intent buildPickIntent(Context context, long id_, boolean needOperation, String name) {
        // Opens ContainerActivity hosting this fragment with the same arguments that
        // buildPickBundle produces.
        return ContainerActivity.buildIntent(context, BuckleApprovalDetailFragment.class, buildPickBundle(id_, needOperation, name), "");
    }

    /**
     * For example, buildPickBundle(42, true, "name") stores _id=42, need_operation=true and
     * arg_title="name".
     */
    public static Bundle buildPickBundle(long id_, boolean needOperation, String name) {
        Bundle bundle = new Bundle();

        bundle.putLong(ARG_ID, id_);
        bundle.putBoolean(ARG_OPERATION, needOperation);
        bundle.putString(ARG_TITLE, name);
        return bundle;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        mCenterView = new TextView(getContext());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        // Falls back to an empty string when no title argument was given.
        mCenterView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mCenterView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Assumes the host activity implements FragmentTransaction; any other host makes this cast
        // throw ClassCastException.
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

        // Only a retained Data object is reused. Anything else, or nothing, leads to a new Data
        // built below.
        Object r = restoreInstanceData();
        if (r instanceof Data) {
            _data = (Data) r;
        }

        if (_data == null)
            _data = new Data(getContext());
        // Defers the first request until the fragment is shown, rather than loading in
        // onViewCreated.
        scheduleOnShow(() -> loadData());
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_buckle_approval_detail, container, false);
    }

    @Override
    protected void refesh() {
        loadData();
    }

    public void loadData() {
        loading();
        // Requests the record for the id argument, or for 0 when the argument is missing. The
        // answer comes back through onData.
        _data.workFlowFetcher.getExecutionStepApprovalDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    public void updateView() {
        if (_approval == null)
            return;

        mCenterView.setText(_approval.workflowName_);
        // Status 1 means pending: the history is hidden and the two buttons read reject and
        // approve. Any other status counts as decided, where 2 is approved and every other value
        // is rejected, and the bottom bar is hidden.
        if (_approval.status == 1) {
            _tvApprovalStatus.setText("待审批");
            _historyLabel.setVisibility(View.GONE);
            _customListView.setVisibility(View.GONE);
            _btnLeft.setVisibility(View.VISIBLE);
            _btnLeft.setText("拒绝");
            _btnRight.setText("批准");
        } else {
            _customListView.setVisibility(View.VISIBLE);
            // A new adapter is set on every update, so the history row always reflects the current
            // _approval.
            _customListView.setAdapter(new Adapter());
            _tvApprovalStatus.setVisibility(View.VISIBLE);
            if (_approval.status == 2) {
                _tvApprovalStatus.setText("已批准");
            } else {
                _tvApprovalStatus.setText("已拒绝");
            }
            _bottomWrap.setVisibility(View.GONE);
        }

        title_content_step.setContentText(_approval.stepName);//项目
        title_content_percent.setContentText(FormatUtils.formatPercent(_approval.stepRatio, 14));
        title_content_isRepeatable.setContentText(_approval.isRepeatable ? "是" : "否");
        // For example, a manHourCount of 30 is shown as "30分钟".
        title_content_working_hours.setContentText(_approval.manHourCount + "分钟");
        title_content_doctor.setContentText(_approval.doctorName);
        title_content_nurse.setContentText(_approval.nurseName);
        title_content_other_people.setContentText(_approval.extraProviderName);
        // An empty or null executionTime shows as blank. Otherwise the server's
        // "yyyy-MM-dd'T'HH:mm:ss" text is re-rendered with slashes and a space in place of the
        // 'T'. A string that does not match the pattern makes DateTime.parse throw
        // IllegalArgumentException.
        title_content_executionTime.setContentText(TextUtils.isEmpty(_approval.executionTime) ? "" : DateTime.parse(_approval.executionTime, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")).toString("yyyy/MM/dd HH:mm:ss"));

        tvRemark.setText(_approval.notes);
        title_content_code.setContent(_approval.itemStepCode);
        // applicationTime is parsed with the same pattern, but without the empty check used for
        // executionTime.
        title_content_time.setContent(DateTime.parse(_approval.applicationTime, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")).toString("yyyy/MM/dd HH:mm:ss"));
        title_content_clinic.setContent(_approval.officeName);
        title_content_applicantName.setContent(_approval.applicant);

        // When opened without the operation flag, the bottom bar is hidden even for a pending
        // request, so the screen is read-only.
        if (!Utils.getArgumentBoolean(this, ARG_OPERATION, false)) {
            _bottomWrap.setVisibility(View.GONE);
        }

    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<BuckleApproval>>> fetcher, DataWrapper<ResponseData<BuckleApproval>> dataWrapper) {
        // A result counts as success only when the response body exists and carries no error.
        // Otherwise the old _approval is kept and a load failure is shown.
        if (dataWrapper.data != null && dataWrapper.data.getError() == null) {
            _approval = dataWrapper.data.getData();
            // The id is overwritten with the argument id before the record is handed to
            // setAppoval, so later approval actions use the id this screen was opened with.
            _approval.referenceId = Utils.getArgumentLong(this, ARG_ID, 0);
            setAppoval(_approval);
            updateView();
            loadingOk();
        } else {
            loadFail("加载错误");
        }

    }
    @OnClick(R.id.tv_copy)
    void onCopyClick() {
        // Uses the context field inherited from the base class and copies the step code through
        // the plain-text setText call of ClipboardManager.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(_approval.itemStepCode);
        ToastUtil.setToast("复制成功");
    }

    /**
     * Always reports exactly one row, built from the task fields of _approval. getItem and
     * getItemId return placeholders because rows are never looked up by position.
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
            // A fresh view is inflated on every call and convertView is ignored, which costs
            // little with a single row.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_approval_history, parent, false);
            TextView tv_approval_status = (TextView) view.findViewById(R.id.tv_approval_status);
            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            TextView tv_approval_date = (TextView) view.findViewById(R.id.tv_approval_date);
            TextView tv_notes = (TextView) view.findViewById(R.id.tv_notes);
            if (_approval != null) {
                // This list is visible only when status is not 1, so the choice here is between
                // approved (status 2, blue background) and every other status (rejected, black
                // background).
                if (_approval.status == 2) {
                    tv_approval_status.setText("已批准");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_blue_gradient_left);
                } else {
                    tv_approval_status.setText("已拒绝");
                    tv_approval_status.setBackgroundResource(R.drawable.bg_black_radius_2);
                }
                tv_user_name.setText(_approval.taskExecutorName);
                // The execution time is shown as received, without reformatting, and the date view
                // is left untouched when the value is empty.
                if (!TextUtils.isEmpty(_approval.taskExecutionTime))
                    tv_approval_date.setText(_approval.taskExecutionTime);
                tv_notes.setText(Tools.getNoNullString(_approval.taskNotes));
            }
            return view;
        }
    }

}
