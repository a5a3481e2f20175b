/*
 * Holds one charge record as public fields with plain getters and setters: status and workflow
 * codes, staff, prices, up to three payment entries and the list of Order lines. The status and
 * workflow codes are positions in the parallel arrays STATUS_DESC and WORKFLOW_STATUS_DESC, so
 * each constant and its text must keep the same order. compareTo parses payDateTime through
 * RestHelper.getDate and sorts records newest first. getAppStatusRes turns a status text into a
 * background drawable for display.
 */
package cn.zenrorel.common.bean.charge;

import android.text.TextUtils;

import cn.zenrorel.common.R;
import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.approval.Order;
import cn.zenrorel.common.rest.RestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeSimple extends BaseBean implements Comparable<ChargeSimple>, Serializable {
    /**
     * Each STATUS_ value is an index into STATUS_DESC. getStatusDesc reads STATUS_DESC[status], so
     * a status outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_CHARGED = 1;
    public static final int STATUS_NO_CHARGE = 2;
    public static final int STATUS_REFUND = 3;
    public static final int STATUS_SHARE_REFUND = 4;

    /**
     * The entries follow the STATUS_ constants in order. For example, STATUS_NO_CHARGE = 2 reads
     * index 2, "未收费".
     */
    public static final String[] STATUS_DESC = {"已作废", "已收费", "未收费", "退费", "部分退费"};

    public long id;
    public long patientId;
    public int status;
    public long recordCreatedUser;
    public String recordCreatedTime;
    public String payType;
    public String visitingTime;
    public long doctorId;
    /**
     * The name and comment strings start empty, so a fresh instance returns "" and not null until
     * a setter or parser assigns null.
     */
    public String doctorName = "";
    public long nurseId;
    public String nurseName = "";
    public long consultantId;
    public String consultantName = "";
    public String comments = "";
    /**
     * The list starts empty, so getChargeOrderDetailList on a fresh instance gives an empty list.
     * setChargeOrderDetailList replaces the list reference and does not copy it.
     */
    public List<Order> chargeOrderDetailList = new ArrayList<>();
    public String payDateTime;
    public String payee;
    public long payeeId;
    public float totalPrice;
    public float planPrice;
    public float actualPrice;
    public float actualPrice1;
    public String payType2;
    public float actualPrice2;
    public String payType3;
    public float actualPrice3;
    public String orderType;
    public float lastTimeOverdue;
    public float overdue;
    public float discount;
    public float discountPrice;
    public boolean isNeedConfirm;
    public String createBy;
    /**
     * workflowStatus is a long but is matched against the int WORKFLOW_STATUS_ constants. Indexing
     * WORKFLOW_STATUS_DESC with it needs a cast to int.
     */
    public long workflowStatus;
    public static final int WORKFLOW_STATUS_INVALID = 0;// 无流程
    public static final int WORKFLOW_STATUS_APPROVALING = 1;// 审批中
    public static final int WORKFLOW_STATUS_PASS = 2;// 通过
    public static final int WORKFLOW_STATUS_REJECT = 3;// 拒绝

    /**
     * Index 0 (no workflow) is the empty string. If that text is passed to getAppStatusRes, it
     * gets bg_left.
     */
    public static final String[] WORKFLOW_STATUS_DESC = {"", "待审批", "已通过", "已拒绝"};
    /**
     * statusName is only read and written through its accessors. setStatus does not update it, so
     * it can disagree with status.
     */
    private String statusName;//状态名称

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Looks up the text by position only. No range check is made here.
     */
    public String getStatusDesc() {
        return STATUS_DESC[status];
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(float planPrice) {
        this.planPrice = planPrice;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public float getLastTimeOverdue() {
        return lastTimeOverdue;
    }

    public void setLastTimeOverdue(float lastTimeOverdue) {
        this.lastTimeOverdue = lastTimeOverdue;
    }

    public float getOverdue() {
        return overdue;
    }

    public void setOverdue(float overdue) {
        this.overdue = overdue;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public long getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(long payeeId) {
        this.payeeId = payeeId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public float getActualPrice1() {
        return actualPrice1;
    }

    public void setActualPrice1(float actualPrice1) {
        this.actualPrice1 = actualPrice1;
    }

    public String getPayType2() {
        return payType2;
    }

    public void setPayType2(String payType2) {
        this.payType2 = payType2;
    }

    public float getActualPrice2() {
        return actualPrice2;
    }

    public void setActualPrice2(float actualPrice2) {
        this.actualPrice2 = actualPrice2;
    }

    public String getPayType3() {
        return payType3;
    }

    public void setPayType3(String payType3) {
        this.payType3 = payType3;
    }

    public float getActualPrice3() {
        return actualPrice3;
    }

    public void setActualPrice3(float actualPrice3) {
        this.actualPrice3 = actualPrice3;
    }

    public String getPayDateTime() {
        return payDateTime;
    }

    public void setPayDateTime(String payDateTime) {
        this.payDateTime = payDateTime;
    }

    public String getRecordCreatedTime() {
        return recordCreatedTime;
    }

    public void setRecordCreatedTime(String recordCreatedTime) {
        this.recordCreatedTime = recordCreatedTime;
    }

    public String getVisitingTime() {
        return visitingTime;
    }

    public void setVisitingTime(String visitingTime) {
        this.visitingTime = visitingTime;
    }

    public long getRecordCreatedUser() {
        return recordCreatedUser;
    }

    public void setRecordCreatedUser(long recordCreatedUser) {
        this.recordCreatedUser = recordCreatedUser;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public long getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(long consultantId) {
        this.consultantId = consultantId;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<Order> getChargeOrderDetailList() {
        return chargeOrderDetailList;
    }

    public void setChargeOrderDetailList(List<Order> chargeOrderDetailList) {
        this.chargeOrderDetailList = chargeOrderDetailList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isNeedConfirm() {
        return isNeedConfirm;
    }

    public void setIsNeedConfirm(boolean isNeedConfirm) {
        this.isNeedConfirm = isNeedConfirm;
    }

    public long getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(long workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public int compareTo(ChargeSimple another) {
        // A missing or empty payDateTime leaves this as the current time, so unpaid charges sort
        // near the top. Both sides share one Date, so two unpaid charges compare equal.
        Date d1 = new Date();
        Date d2 = d1;
        if (!TextUtils.isEmpty(payDateTime)) {
            d1 = RestHelper.getDate(payDateTime);
        }
        if (!TextUtils.isEmpty(another.payDateTime)) {
            d2 = RestHelper.getDate(another.payDateTime);
        }
        // The arguments are reversed, so a later payDateTime sorts first. If this record was paid
        // after another, d2 is earlier than d1, the result is negative and this record comes
        // first.
        return d2.compareTo(d1);
    }

    /**
     * Matches the text exactly, and the first equal branch wins. Any text not listed falls back to
     * bg_appt, and so does null, because TextUtils.equals treats null and "" as different. Some
     * STATUS_DESC texts are not listed: "部分退费" (STATUS_SHARE_REFUND) and the workflow text "已通过"
     * both get bg_appt. "退费", "未收费" and "待支付" share bg_checkedin, and "已收费" and "已支付" share
     * bg_blue_gradient.
     */
    public static int getAppStatusRes(final String statusName) {
        int res = R.drawable.bg_appt;
        if (TextUtils.equals("待审批", statusName)) {
            res = R.drawable.bg_checkedout;
        } else if (TextUtils.equals("", statusName)) {
            res = R.drawable.bg_left;
        } else if (TextUtils.equals("退费中", statusName)) {
            res = R.drawable.bg_completed;
        } else if (TextUtils.equals("已作废", statusName)) {
            res = R.drawable.bg_seated;
        } else if (TextUtils.equals("待收费", statusName)) {
            res = R.drawable.bg_consulting;
        } else if (TextUtils.equals("退费", statusName)) {
            res = R.drawable.bg_checkedin;
        } else if (TextUtils.equals("未收费", statusName)) {
            res = R.drawable.bg_checkedin;
        } else if (TextUtils.equals("待支付", statusName)) {
            res = R.drawable.bg_checkedin;
        } else if (TextUtils.equals("已拒绝", statusName)) {
            res = R.drawable.bg_failed;
        } else if (TextUtils.equals("待收欠费", statusName)) {
            res = R.drawable.bg_confirmed;
        } else if (TextUtils.equals("已收费", statusName)) {
            res = R.drawable.bg_blue_gradient;
        }else if (TextUtils.equals("已支付", statusName)) {
            res = R.drawable.bg_blue_gradient;
        }
        return res;
    }
}
