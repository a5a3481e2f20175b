/*
 * Extends the shared approval fields with the task's state and executor, workflow details,
 * applicant and operator, office, and the list of products used.
 */
package cn.zenrorel.service.bean.approval;

import java.util.ArrayList;

public class UseApproval extends BaseApproval {

    public int workflowId;
    public String workflowName_;
    public int taskStatus;
    public String taskNotes;
    /**
     * Typed Object, unlike the String taskExecutorId in BuckleApproval, so readers must check its
     * runtime type.
     */
    public Object taskExecutorId;
    public String taskExecutorName;
    public String taskExecutionTime;
    /**
     * 使用单号
     */
    public String orderNumber;
    /**
     * 使用说明
     */
    public String notes;
    public String applicant;
    public String applicationTime;
    public int operatorId;
    public String operatorName;
    public int applicantId;
    public String applicantName;
    public String officeName;
    public ArrayList<UseProduct> items;

    /**
     * One used product, with its code, count, unit and image URL.
     */
    public static class UseProduct {
        public String name;
        public String specification;
        public String producer;
        public String code;
        public int count;
        public String unit;
        public String imgUrl;
    }

}
