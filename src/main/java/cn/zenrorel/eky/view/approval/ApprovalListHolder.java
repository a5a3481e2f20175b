/*
 * Shows one approval as a RecyclerView row and opens the matching detail screen when the row is
 * tapped. The constructor inflates the row, installs the click handler and binds the view fields.
 * onBind then stores the Approval and fills the texts; the list type given at construction decides
 * whether the status is shown and whether the approver or the applicant is named. The click
 * handler reads the Approval stored by the latest onBind, checks whether the signed-in user is one
 * of its executors, and picks a detail screen from the workflow type.
 */
package cn.zenrorel.eky.view.approval;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.eky.fragment.approval.ApprovalArrearsDiscountFragment;
import cn.zenrorel.eky.fragment.approval.ApprovalChargeBilledUpdateFragment;
import cn.zenrorel.eky.fragment.approval.ApprovalDetailFragment;
import cn.zenrorel.eky.fragment.approval.ApprovalOrderCancelFragment;
import cn.zenrorel.eky.fragment.approval.ApprovalPurchaseApplyFragment;
import cn.zenrorel.eky.fragment.approval.BillForChargeApprovalDetailFragment;
import cn.zenrorel.eky.fragment.approval.BuckleApprovalDetailFragment;
import cn.zenrorel.eky.fragment.approval.CardsRefundApprovalDetailFragment;
import cn.zenrorel.eky.fragment.approval.ProcurementApprovalDetailFragment;
import cn.zenrorel.eky.fragment.approval.TransferAccountsApprovalDetailFragment;
import cn.zenrorel.eky.fragment.approval.UseApprovalDetailFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.bean.approval.TaskExecutor;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;

public class ApprovalListHolder extends RecyclerView.ViewHolder
{
    @Bind(R.id.tv_approval_status)
    TextView _tvApprovalStatus;
    @Bind(R.id.tv_approval_type)
    TextView _tvApprovalType;
    @Bind(R.id.tv_approval_date)
    TextView _tvApprovalDate;
    @Bind(R.id.tv_office)
    TextView _tvOffice;
    @Bind(R.id.tv_name)
    TextView _tvName;
    /**
     * There is one formatter per holder; the pattern renders year/month/day followed by 24-hour
     * hours and minutes.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Set by onBind and read by the click handler, so a tap acts on whichever approval was bound
     * last.
     */
    Approval _approval;
    /**
     * The list type comes from the constructor; onBind compares it with "pending" and "submitted",
     * and any other value takes the default branches.
     */
    String _type;

    public ApprovalListHolder(final FragmentX x, ViewGroup parent, String type)
    {
        // The parent only supplies layout parameters; attachToRoot is false because the
        // RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_list, parent, false));
        _type = type;
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // whether the current user is one of the task's executors
                boolean isExecutor = false;
                // An empty executor list leaves isExecutor false, and the session is only queried
                // when there is someone to compare against.
                if (!ListUtils.isEmpty(_approval.taskExecutors))
                {
                    // Matching is by user id, and the loop stops at the first executor whose id
                    // equals the signed-in user's.
                    long executorId = Session.getInstance(x.getContext()).getSassUser().getId();
                    for (TaskExecutor executor : _approval.taskExecutors)
                    {
                        if (executor.executorId == executorId)
                        {
                            isExecutor = true;
                            break;
                        }
                    }
                }

                // Several workflow types share a screen: 1, 2 and 8 open ApprovalDetailFragment,
                // and 5, 6 and 7 open BuckleApprovalDetailFragment; each other listed type has its
                // own. Any unlisted type shows a toast and opens nothing.
                switch (_approval.getWorkflowType())
                {
                    case 1:
                    case 2:
                    case 8:
                        x.startActivity(ApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor, _approval.workflowName_));
                        break;
                    case 3:
                        x.startActivity(UseApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor,_approval.workflowName_));
                        break;
                    case 4:
                        x.startActivity(ProcurementApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor,_approval.workflowName_));
                        break;
                    case 5:
                    case 6:
                    case 7:
                        x.startActivity(BuckleApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor,_approval.workflowName_));
                        break;
                    case 11:
                        x.startActivity(ApprovalPurchaseApplyFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor,_approval.workflowName_));
                        break;
                    case 12:
                        // Types 12 and 13 pass the workflow id where the other cases pass the
                        // reference id.
                        x.startActivity(CardsRefundApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.workflowId, isExecutor,_approval.workflowName_));
                        break;
                    case 13:
                        x.startActivity(TransferAccountsApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.workflowId, isExecutor,_approval.workflowName_));
                        break;
                    case 14:
                        x.startActivity(BillForChargeApprovalDetailFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor,_approval.workflowName_));
                        break;
                    case 15:
                        x.startActivity(ApprovalArrearsDiscountFragment.buildPickIntent(x.getContext(), _approval.getReferenceId(), isExecutor,_approval.workflowName_));
                        break;
                    case 16:
                        x.startActivity(ApprovalOrderCancelFragment.buildPickIntent(x.getContext(), _approval.referenceId, isExecutor, _approval.workflowName_));
                        break;
                    case 17:
                        x.startActivity(ApprovalChargeBilledUpdateFragment.buildPickIntent(x.getContext(), _approval.referenceId, isExecutor, _approval.workflowName_));
                        break;
                    default:
                        ToastUtil.setToast("暂不支持该审批类型");
                        break;
                }
                // Placed after the switch so the click is reported for every branch, including the
                // default.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Binding runs last in the constructor; the fields stay null until then, and onBind
        // depends on them.
        ButterKnife.bind(this,itemView);
    }

    public void onBind(Approval approval)
    {
        this._approval = approval;

        // Pending lists hide the status; every other list type shows it, with status 2 and 3 each
        // getting their own label and any other value falling back to a third.
        if (TextUtils.equals(_type, "pending"))
        {
            _tvApprovalStatus.setVisibility(View.GONE);
        } else
        {
            _tvApprovalStatus.setVisibility(View.VISIBLE);
            if (_approval.getStatus() == 2)
            {
                _tvApprovalStatus.setText("已批准");
            } else if (_approval.getStatus() == 3)
            {
                _tvApprovalStatus.setText("已拒绝");
            } else
            {
                _tvApprovalStatus.setText("待审批");
            }
        }

        _tvApprovalType.setText(_approval.workflowName_);
        // The date text is written when an application time is present, and cleared otherwise.
        if (!TextUtils.isEmpty(_approval.getApplicationTime()))
        {
            // RestHelper turns the stored time string into a Date for the holder's formatter; the
            // reset below matters because holders are recycled and would otherwise keep an earlier
            // row's date.
            _tvApprovalDate.setText(format.format(RestHelper.getDate(_approval.getApplicationTime())));
        } else
        {
            _tvApprovalDate.setText("");
        }

        _tvOffice.setText(ThisApplication.getInstance()
                .getString(R.string.officeName, _approval.getOfficeName()));


        // Submitted lists name the approver through the executor name; all other list types name
        // the applicant.
        if (TextUtils.equals(_type, "submitted"))
            _tvName.setText(ThisApplication.getInstance().getString(R.string.approver, _approval.getExecutorName()));
        else
            _tvName.setText(ThisApplication.getInstance().getString(R.string.applicant, _approval.getApplicant()));
    }
}
