/*
 * Extends the shared approval fields with the task's state and executor, charge order ids,
 * execution office, applicant, and step price, ratio and man-hour data.
 */
package cn.zenrorel.service.bean.approval;

public class BuckleApproval extends BaseApproval {

    public int taskStatus;
    public String taskNotes;
    public String taskExecutorId;
    public String taskExecutorName;
    public String taskExecutionTime;
    public int chargeOrderId;
    public int chargeOrderDetailId;
    /**
     * workflowId is an int here, while ApprovalStep keeps workflowId as a String.
     */
    public int workflowId;
    public int state;
    public String chargeItemName;
    public String doctorName;
    public String nurseName;
    public String executionTime;
    public boolean isRepeatable;
    public String workflowName_;
    public String officeName;
    public int executionOfficeId;
    public String executionOfficeName;
    public int executionId;
    public String applicant;
    public String applicationTime;
    public String extraProviderName;
    public String notes;
    public String planName;
    public String stepName;
    public int stepPrice;
    public double stepRatio;
    /**
     * Typed Object, so readers must check its runtime type before using it as a number.
     */
    public Object defaultManHourCount;
    public int manHourCount;
    public String itemStepCode;

}
