/*
 * Parameters naming a workflow task, its reference and workflow type, plus free-text notes.
 */
package cn.zenrorel.service.bean.approval;

import cn.zenrorel.service.bean.BaseBean;

public class AppovalParam extends BaseBean{
    public long referenceId;
    public long taskId;
    public int workflowType;
    public String notes;
}
