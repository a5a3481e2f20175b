/*
 * Carries one charge order: ids linking it to office, patient, appointment, membership card,
 * vouchers, other orders and outside systems, timestamps kept as text, money totals, status codes,
 * payment flags, the staff and departments involved, and the lists of payments, charged items and
 * vouchers. Nearly every member is a private field behind a plain getter and setter, so the order
 * holds state without checking or deriving it. Only getStatusDesc and isDetailOrder compute
 * anything: the first maps status to a label through STATUS_DESC, the second tests orderType.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;

import java.util.List;

public class ChargeOrder extends BaseBean {
    /**
     * Ids held as long start at 0 until set, and nothing in this class tells a 0 apart from a real
     * id.
     */
    private long id;

    private long officeId;

    private long appointmentId; // 有可能是第一次收费，处于挂号的状态，所以还没有生成appointment

    private long patientId;

    /**
     * Kept as a String while the other ids are long, so it may be null as well as empty.
     */
    private String memberShipCardId;    // 这个是否是会员卡的Id

    private long payOfficeId;            // 付款的Id

    private long giftCertificateId;        // 会员卡支付的时候带出的券

    private String giftTransactionId;            //会员自定义项目使用记录Id

    /**
     * sourceChargeOrderId and fromChargeOrderId are two separate links to other orders; nothing
     * here ties them to feeType or to each other.
     */
    private long sourceChargeOrderId;

    private long fromChargeOrderId;

    private long giftCardId;

    /**
     * Of the three outside-system ids only yibaoOrderId is numeric; the other two are text and
     * start as null.
     */
    private String insuranceOrderId; //系统之间对接需要对方返回 医保单据号

    private long yibaoOrderId; //医保对接标识 yibao_order.id(外网医保能对此单子进行撤销操作)

    private String lisOrderId; //系统之间对接标识 外网his系统唯一表示

    /**
     * Times are stored as raw text and never parsed here; this class has no Date getters, so any
     * format conversion falls to callers.
     */
    private String recordCreatedTime;

    private String recordUpdatedTime;

    private String payDateTime;

    private String visitingTime;

    private String billNo;

    private String comments;        // 备注

    private String chargePoint;        // 收费点

    /**
     * Kept apart from the overdue amount, and no code here keeps the two consistent.
     */
    private String overdueStatus;    // 欠款状态

    private String orderType;        // 订单类型

    private boolean isHandle;        // 手麻系统

    /**
     * The ids are packed into one string rather than a list, so callers split and join it
     * themselves.
     */
    private String notUseMembershipDiscount; // [,分隔] 不使用关联项目优惠的项目id集合

    private boolean isAppend;        // 是否是独立开单产生的一条数据

    /**
     * Compared against the int FEE_TYPE_ constants, which widen to long, so getFeeType() ==
     * FEE_TYPE_RUFUND works without a cast.
     */
    private long feeType;                //0 正常收费  1退款

    private long feeSubType;                //部分退款项目才有 全额为0 不退款为0 部分退款时为1

    private boolean isAliPay;            // 是否支持支付宝支付

    private boolean isWeixinPay;        // 是否支持微信支付

    private boolean isNotAutoCheckOut;        // 不自动结账

    private boolean isArchived;        // 是否已转卷

    private boolean isNeedConfirm;        //是否需要确认使用券

    private boolean isDefaultDeduction;        // 默认预付抵扣

    /**
     * Set independently of the single giftCertificateId; neither setter touches the other.
     */
    private List<GiftCertificate> giftCertificateList;


    public List<GiftCertificate> getGiftCertificateList() {
        return giftCertificateList;
    }

    public void setGiftCertificateList(List<GiftCertificate> giftCertificateList) {
        this.giftCertificateList = giftCertificateList;
    }

    /**
     * Known feeType codes are 0, 1, 3 and 5; codes 2 and 4 have no constant here, and setFeeType
     * accepts any long without checking.
     */
    public static final int FEE_TYPE_CHARGE = 0;
    public static final int FEE_TYPE_RUFUND = 1;
    public static final int FEE_TYPE_RUFUND_SUB = 3;
    public static final int FEE_TYPE_NO_CHARGE = 5;

    /**
     * Labels for status codes 0 to 4, read by getStatusDesc with status used directly as the array
     * index.
     */
    public static final String[] STATUS_DESC = new String[]{"已作废", "已收费", "未收费", "退费", "部分退费"};


    /**
     * All amounts are double, so decimal sums can carry binary rounding, for example 0.1 + 0.2
     * gives 0.30000000000000004; round before comparing or displaying.
     */
    private double totalPrice;    // 总收费

    private double planPrice;    // 计划收费

    private double actualPrice;        // 实收收费

    private double discountPrice;    // 优惠的费用

    private double discount;        // 优惠折扣

    private double overdue;        // 欠款

    /**
     * An int that indexes STATUS_DESC; its default 0 maps to the first label until setStatus is
     * called.
     */
    private int status;        // 状态

    /**
     * Set independently of status, and nothing here keeps it in step with getStatusDesc().
     */
    private String statusName; // 状态

    /**
     * The setter keeps the caller's list itself and the getter hands it back, so changes made
     * through either reference show in the order, and null is stored as is.
     */
    private List<Payment> payments;        // 付款信息

    private List<ChargeItem> items;        // 收费项目

    /**
     * Each staff role is a separate Doctor reference that may be null, and one Doctor object may
     * fill several roles.
     */
    private Doctor creator;

    private Doctor doctor;

    private Doctor nurse;

    private Doctor counselor;

    private Doctor onlineCounselor;

    /**
     * Held as text rather than boolean, so callers read its meaning from the string value.
     */
    private String editDisabled;

    /**
     * Separate from status, and neither setter updates the other.
     */
    private int workflowStatus;

    private Doctor assistant; //助手

    private Doctor assistNurse; //助手护士

    private Doctor receptionist; //接待

    private Doctor seller; //销售

    private Doctor orderOwner; //开单者

    /**
     * Both departments use the generic id and name pair rather than a dedicated type.
     */
    private CommonIdNameBean orderDepartment;//开单科室

    private CommonIdNameBean executeDepartment;//执行科室

    /**
     * 结账人
     */
    private Doctor payee;

    public Doctor getPayee() {
        return payee;
    }

    public void setPayee(Doctor payee) {
        this.payee = payee;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Doctor getNurse() {
        return nurse;
    }

    public void setNurse(Doctor nurse) {
        this.nurse = nurse;
    }

    public Doctor getCreator() {
        return creator;
    }

    public void setCreator(Doctor creator) {
        this.creator = creator;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public List<ChargeItem> getItems() {
        return items;
    }

    /**
     * Stores the given list of ChargeItem as is; setting items does not recompute totalPrice,
     * actualPrice or any other order amount from the lines.
     */
    public void setItems(List<ChargeItem> items) {
        this.items = items;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(double planPrice) {
        this.planPrice = planPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getOverdue() {
        return overdue;
    }

    public void setOverdue(double overdue) {
        this.overdue = overdue;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int; a value outside 0 to 4 is stored and only fails later, in getStatusDesc.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getMemberShipCardId() {
        return memberShipCardId;
    }

    public void setMemberShipCardId(String memberShipCardId) {
        this.memberShipCardId = memberShipCardId;
    }

    public long getPayOfficeId() {
        return payOfficeId;
    }

    public void setPayOfficeId(long payOfficeId) {
        this.payOfficeId = payOfficeId;
    }

    public long getGiftCertificateId() {
        return giftCertificateId;
    }

    public void setGiftCertificateId(long giftCertificateId) {
        this.giftCertificateId = giftCertificateId;
    }

    public String getGiftTransactionId() {
        return giftTransactionId;
    }

    public void setGiftTransactionId(String giftTransactionId) {
        this.giftTransactionId = giftTransactionId;
    }

    public long getSourceChargeOrderId() {
        return sourceChargeOrderId;
    }

    public void setSourceChargeOrderId(long sourceChargeOrderId) {
        this.sourceChargeOrderId = sourceChargeOrderId;
    }

    public long getFromChargeOrderId() {
        return fromChargeOrderId;
    }

    public void setFromChargeOrderId(long fromChargeOrderId) {
        this.fromChargeOrderId = fromChargeOrderId;
    }

    public long getGiftCardId() {
        return giftCardId;
    }

    public void setGiftCardId(long giftCardId) {
        this.giftCardId = giftCardId;
    }

    public String getInsuranceOrderId() {
        return insuranceOrderId;
    }

    public void setInsuranceOrderId(String insuranceOrderId) {
        this.insuranceOrderId = insuranceOrderId;
    }

    public long getYibaoOrderId() {
        return yibaoOrderId;
    }

    public void setYibaoOrderId(long yibaoOrderId) {
        this.yibaoOrderId = yibaoOrderId;
    }

    public long getOfficeId() {
        return officeId;
    }

    public void setOfficeId(long officeId) {
        this.officeId = officeId;
    }

    public String getLisOrderId() {
        return lisOrderId;
    }

    public void setLisOrderId(String lisOrderId) {
        this.lisOrderId = lisOrderId;
    }

    public String getRecordCreatedTime() {
        return recordCreatedTime;
    }

    public void setRecordCreatedTime(String recordCreatedTime) {
        this.recordCreatedTime = recordCreatedTime;
    }

    public String getRecordUpdatedTime() {
        return recordUpdatedTime;
    }

    public void setRecordUpdatedTime(String recordUpdatedTime) {
        this.recordUpdatedTime = recordUpdatedTime;
    }

    public String getPayDateTime() {
        return payDateTime;
    }

    public void setPayDateTime(String payDateTime) {
        this.payDateTime = payDateTime;
    }

    public String getVisitingTime() {
        return visitingTime;
    }

    public void setVisitingTime(String visitingTime) {
        this.visitingTime = visitingTime;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getChargePoint() {
        return chargePoint;
    }

    public void setChargePoint(String chargePoint) {
        this.chargePoint = chargePoint;
    }

    public String getOverdueStatus() {
        return overdueStatus;
    }

    public void setOverdueStatus(String overdueStatus) {
        this.overdueStatus = overdueStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public boolean isHandle() {
        return isHandle;
    }

    /**
     * The isX getters here pair with setIsX setters, which JavaBeans naming reads as two property
     * names, handle and isHandle, and likewise for append, aliPay, weixinPay, notAutoCheckOut,
     * archived, needConfirm and defaultDeduction.
     */
    public void setIsHandle(boolean handle) {
        isHandle = handle;
    }

    public String getNotUseMembershipDiscount() {
        return notUseMembershipDiscount;
    }

    public void setNotUseMembershipDiscount(String notUseMembershipDiscount) {
        this.notUseMembershipDiscount = notUseMembershipDiscount;
    }

    public boolean isAppend() {
        return isAppend;
    }

    public void setIsAppend(boolean append) {
        isAppend = append;
    }


    public long getFeeType() {
        return feeType;
    }

    public void setFeeType(long feeType) {
        this.feeType = feeType;
    }

    public long getFeeSubType() {
        return feeSubType;
    }

    public void setFeeSubType(long feeSubType) {
        this.feeSubType = feeSubType;
    }

    public boolean isAliPay() {
        return isAliPay;
    }

    public void setIsAliPay(boolean aliPay) {
        isAliPay = aliPay;
    }

    public boolean isWeixinPay() {
        return isWeixinPay;
    }

    public void setIsWeixinPay(boolean weixinPay) {
        isWeixinPay = weixinPay;
    }

    public boolean isNotAutoCheckOut() {
        return isNotAutoCheckOut;
    }

    public void setIsNotAutoCheckOut(boolean notAutoCheckOut) {
        isNotAutoCheckOut = notAutoCheckOut;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setIsArchived(boolean archived) {
        isArchived = archived;
    }

    public boolean isNeedConfirm() {
        return isNeedConfirm;
    }

    public void setIsNeedConfirm(boolean needConfirm) {
        isNeedConfirm = needConfirm;
    }

    public boolean isDefaultDeduction() {
        return isDefaultDeduction;
    }

    public void setIsDefaultDeduction(boolean defaultDeduction) {
        isDefaultDeduction = defaultDeduction;
    }

    public int getWorkflowStatus() {
        return workflowStatus;
    }

    public void setWorkflowStatus(int workflowStatus) {
        this.workflowStatus = workflowStatus;
    }

    public String getEditDisabled() {
        return editDisabled;
    }

    public void setEditDisabled(String editDisabled) {
        this.editDisabled = editDisabled;
    }

    public void getStatusRes() {
    }

    public Doctor getCounselor() {
        return counselor;
    }

    public void setCounselor(Doctor counselor) {
        this.counselor = counselor;
    }

    /**
     * Indexes STATUS_DESC directly: status 1 returns the second label, and any status below 0 or
     * above 4 throws ArrayIndexOutOfBoundsException instead of returning a default.
     */
    public String getStatusDesc() {
        return STATUS_DESC[status];
    }


    public Doctor getOnlineCounselor() {
        return onlineCounselor;
    }

    public void setOnlineCounselor(Doctor onlineCounselor) {
        this.onlineCounselor = onlineCounselor;
    }

    /**
     * Calling equals on the literal means a null orderType returns false rather than throwing, and
     * the match is case-sensitive, so "Detail" also returns false.
     */
    public boolean isDetailOrder() {
        return "detail".equals(orderType);
    }


    public Doctor getAssistant() {
        return assistant;
    }

    public void setAssistant(Doctor assistant) {
        this.assistant = assistant;
    }

    public Doctor getAssistNurse() {
        return assistNurse;
    }

    public void setAssistNurse(Doctor assistNurse) {
        this.assistNurse = assistNurse;
    }

    public Doctor getReceptionist() {
        return receptionist;
    }

    public void setReceptionist(Doctor receptionist) {
        this.receptionist = receptionist;
    }

    public Doctor getSeller() {
        return seller;
    }

    public void setSeller(Doctor seller) {
        this.seller = seller;
    }

    public Doctor getOrderOwner() {
        return orderOwner;
    }

    public void setOrderOwner(Doctor orderOwner) {
        this.orderOwner = orderOwner;
    }

    public CommonIdNameBean getOrderDepartment() {
        return orderDepartment;
    }

    public void setOrderDepartment(CommonIdNameBean orderDepartment) {
        this.orderDepartment = orderDepartment;
    }

    public CommonIdNameBean getExecuteDepartment() {
        return executeDepartment;
    }

    public void setExecuteDepartment(CommonIdNameBean executeDepartment) {
        this.executeDepartment = executeDepartment;
    }
}
