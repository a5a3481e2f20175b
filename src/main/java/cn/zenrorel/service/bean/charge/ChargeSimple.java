/*
 * Models one charge order as a plain bean. It carries status codes and their display texts, price
 * totals, up to three payment type and amount pairs, staff and patient ids and names, a list of
 * Order details, and discount and overdue amounts. compareTo sorts orders newest first by
 * payDateTime, which RestHelper.getDate parses. getAppStatusRes turns a status display string into
 * a drawable resource for a badge. Most other members are plain getters and setters that have no
 * checks and derive nothing.
 */
package cn.zenrorel.service.bean.charge;

import android.text.TextUtils;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.approval.Order;
import cn.zenrorel.service.rest.RestHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeSimple extends BaseBean implements Comparable<ChargeSimple>, Serializable {

    /**
     * status
     */
    public static final int STATUS_INVALID = 0; // 已作废
    public static final int STATUS_CHARGED = 1; // 已收费
    public static final int STATUS_NO_CHARGE = 2; // 未收费/待收费
    public static final int STATUS_REFUND = 3; // 已退费
    public static final int STATUS_SHARE_REFUND = 4; // 部分退费

    /**
     * getStatusDesc indexes this array directly by status, so its positions must stay aligned with
     * the STATUS_ constants 0 to 4. For example, status 2 gives "未收费", which getAppStatusRes maps
     * to bg_checkedin.
     */
    public static final String[] STATUS_DESC = new String[]{
            "已作废",
            "已收费",
            "未收费",
            "退费",
            "部分退费"
    };

    /**
     * workflowStatus
     */
    public static final int WORKFLOW_STATUS_INVALID = 0;
    public static final int WORKFLOW_STATUS_APPROVALING = 1;
    public static final int WORKFLOW_STATUS_PASS = 2;
    public static final int WORKFLOW_STATUS_REJECT = 3;

    /**
     * Positions mirror the WORKFLOW_STATUS_ codes, and position 0 is the empty string. Passed
     * through getAppStatusRes, "" gives bg_left, "待审批" gives bg_checkedout and "已拒绝" gives
     * bg_failed. "已通过" matches no branch and falls back to bg_appt.
     */
    public static final String[] WORKFLOW_STATUS_DESC = new String[]{
            "",
            "待审批",
            "已通过",
            "已拒绝",
    };
    public long id;
    /**
     * Stored separately from status: getStatusName returns whatever was set or deserialized, not
     * STATUS_DESC[status], so the two can disagree.
     */
    private String statusName;
    public int status;  //状态：0-已作废，1-已收费，2-出纳处待收费
    /**
     * Amounts are float, so any arithmetic on them carries binary rounding; for example, 0.1f +
     * 0.2f is not exactly 0.3f.
     */
    public float totalPrice;//总价
    public float planPrice;//计划费用
    public float actualPrice;//实收金额

    /**
     * Each payment type and amount pair is stored as given; nothing in this class adds the pairs
     * up or relates them to actualPrice.
     */
    public String payType;//第一种支付方式
    public float actualPrice1;//第一种实收金额
    public String payType2;//第二种支付方式
    public float actualPrice2;//第二种实收金额
    public String payType3;//第三种支付方式
    public float actualPrice3;//第三种实收金额

    /**
     * It is compared against the int WORKFLOW_STATUS_ codes 0 to 3. Because it is a long, it must
     * be cast to int before indexing WORKFLOW_STATUS_DESC.
     */
    public long workflowStatus;//这个应该只有字典映射才容易理解清楚

    public long sourceChargeOrderId;

    /**
     * compareTo orders orders by this value, and a null or empty value counts as the moment of the
     * comparison.
     */
    public String payDateTime; //< 付款日期, string（20）;

    public String recordCreatedTime; //< 记录创建时间, string（20）; 退款时可以作为listItem 的时间显示。

    public String visitingTime; // 到场时间
    public long patientId;//客户ID，int
    public long recordCreatedUser;//创建人ID，int
    public String orderType;//收费单类型：收费收费单或退费单，string（12）
    /**
     * The name and comment fields default to "", so reads give a non-null value unless a setter or
     * deserialization stores null.
     */
    public String doctorName = "";//关联医生
    public long doctorId;//关联医生ID
    public long nurseId;//关联护士ID
    public String nurseName = "";//关联护士
    public long consultantId;//咨询师Id
    public String consultantName = "";//咨询师名称
    public String comments = "";//单据备注
    /**
     * Starts as an empty list. setChargeOrderDetailList swaps the reference, and the getter hands
     * out the live list, so a caller's changes to it show up here.
     */
    public List<Order> chargeOrderDetailList = new ArrayList<Order>();//订单列表

    public boolean isNeedConfirm;//是否需要业主审核

    public long feeType;
    public String payee;//实际受付款人
    public long payeeId;//实际受付款人ID
    public String createBy;//创建人名称
    public boolean hasMultSubOrder;//是否有多次消费
    public float lastTimeOverdue;//上次挂账金额
    public float overdue;//挂账金额
    public float discount;//使用折扣
    public float discountPrice;//优惠金额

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
     * Throws ArrayIndexOutOfBoundsException when status is outside 0..4. For example, status 4
     * returns "部分退费", which matches no branch of getAppStatusRes and so gets the default bg_appt.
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

    /**
     * Sorts newest first because it returns the other order's date compared with this one's. With
     * Collections.sort, an order with a later payDateTime therefore lands before one with an
     * earlier payDateTime.
     */
    @Override
    public int compareTo(ChargeSimple chargeSimple) {
        // d2 starts as the same Date object as d1, so when both payDateTime values are blank the
        // result is exactly 0. A blank value set against a past date counts as now and sorts ahead
        // of it.
        Date d1 = new Date();
        Date d2 = d1;
        if (!android.text.TextUtils.isEmpty(payDateTime)) {
            d1 = RestHelper.getDate(payDateTime);
        }
        if (!android.text.TextUtils.isEmpty(chargeSimple.payDateTime)) {
            d2 = RestHelper.getDate(chargeSimple.payDateTime);
        }
        return d2.compareTo(d1);
    }

    /**
     * Tests the string against the texts below in order with TextUtils.equals and returns the
     * drawable of the first match. Anything unmatched keeps bg_appt, and that includes null,
     * because TextUtils.equals treats null as equal only to null. For example, "已作废" gives
     * bg_seated.
     */
    public static int getAppStatusRes(final String status){
        int stateHint = R.drawable.bg_appt;
        if (android.text.TextUtils.equals("待审批", status)) {
            stateHint = R.drawable.bg_checkedout;
        } else if (android.text.TextUtils.equals("",status)) {
            stateHint = R.drawable.bg_left;
        } else if(android.text.TextUtils.equals("退费中",status)){
            stateHint = R.drawable.bg_completed;
        } else if(android.text.TextUtils.equals("已作废",status)){
            stateHint = R.drawable.bg_seated;
        } else if(android.text.TextUtils.equals("待收费",status)){
            stateHint = R.drawable.bg_consulting;
        } else if(android.text.TextUtils.equals("退费",status)
                || android.text.TextUtils.equals("未收费",status)
                ||android.text.TextUtils.equals("待支付",status)){
            stateHint = R.drawable.bg_checkedin;
        } else if(android.text.TextUtils.equals("已拒绝",status)){
            stateHint = R.drawable.bg_failed;
        } else if(android.text.TextUtils.equals("待收欠费",status)){
            stateHint = R.drawable.bg_confirmed;
        } else if(android.text.TextUtils.equals("已收费",status)
                ||android.text.TextUtils.equals("已支付",status)){
            stateHint = R.drawable.bg_blue_gradient;
        }
        return stateHint;
    }
}
