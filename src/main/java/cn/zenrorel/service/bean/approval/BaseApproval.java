/*
 * Fields shared by approval records: workflow type, task, status, reference, the task executors
 * and workflow steps, and the current user's operation.
 */
package cn.zenrorel.service.bean.approval;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class BaseApproval extends BaseBean {

    public int workflowType;
    public long taskId;
    public int status;
    public WorkflowUserOperation userOperation;
    public List<TaskExecutor> taskExecutors;
    public List<ApprovalStep> workflowSteps;
    public long referenceId;

    /**
     * An operation type, together with the step it recalls.
     */
    public static class WorkflowUserOperation {
        public int type;
        public ApprovalStep recallStep;
    }

}
