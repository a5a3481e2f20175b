/*
 * An executor's id and name; ApprovalStep.getExecutorName joins these names with commas.
 */
package cn.zenrorel.service.bean.approval;

import cn.zenrorel.service.bean.BaseBean;

public class TaskExecutor extends BaseBean {
    public int executorId;
    public String executorName;
}
