/*
 * Has the same fields as AppovalParam, but with int ids and no base class.
 */
package cn.zenrorel.service.bean.approval;

public class ApprovalPost {

    public int taskId;
    public int workflowType;
    public int referenceId;
    public String notes;

}
