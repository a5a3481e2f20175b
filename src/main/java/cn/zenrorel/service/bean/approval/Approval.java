/*
 * One approval form with applicant, patient, order links, amounts and task details, mixing public
 * fields with private fields that have getters. workflowType, status and referenceId come from
 * BaseApproval and are exposed here through getters, and referenceId also through a setter.
 */
package cn.zenrorel.service.bean.approval;

/**
 * 审批单（收费、欠费、折扣、采购等）
 */
public class Approval extends BaseApproval {

    public long workflowId;
    public String workflowName_;
    public String applicant;
    public String applicationTime;
    public String officeName;
    public String patientName;
    public String patientOfficeName;
    public String privateId;
    public String mobile;
    public String checkInType;
    private String projectsName;
    /**
     * Ids of linked charge and procurement orders; each is 0 when not filled.
     */
    public long chargeOrderId;
    public long sourceChargeOrderId;
    public long procurementPayOrderId;
    public String payOrderNo;
    public String reason;
    public String comment;
    private String notes;
    public int discount;//折扣百分比，如85为八五折
    /**
     * totalPrice is private and read through getTotalPrice, while the other amounts are public
     * fields that can be read directly.
     */
    private double totalPrice;
    /**
     * Amounts are doubles, so adding them can carry binary rounding, for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double actualPrice;
    public double planPrice;
    public double overdue;
    public double amountAfterDiscount;
    public double paymentAmount;
    public double couponAmount;
    public double freight;
    private String executorName;
    private String taskExecutorName;
    private String taskExecutionTime;
    private String taskNotes;

    public String getApplicant() {
        return applicant;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getProjectsName() {
        return projectsName;
    }

    public long getChargeOrderId() {
        return chargeOrderId;
    }

    public String getComment() {
        return comment;
    }

    public String getNotes() {
        return notes;
    }

    public int getDiscount() {
        return discount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public double getOverdue() {
        return overdue;
    }

    public String getExecutorName() {
        return executorName;
    }

    public String getTaskExecutorName() {
        return taskExecutorName;
    }

    public String getTaskExecutionTime() {
        return taskExecutionTime;
    }

    public String getTaskNotes() {
        return taskNotes;
    }


    /**
     * These getters read fields inherited from BaseApproval.
     */
    public int getWorkflowType() {
        return workflowType;
    }

    public int getStatus() {
        return status;
    }

    public long getReferenceId() {
        return referenceId;
    }

    /**
     * The only setter in the class; it writes the inherited referenceId.
     */
    public void setReferenceId(long referenceId) {
        this.referenceId = referenceId;
    }
}
