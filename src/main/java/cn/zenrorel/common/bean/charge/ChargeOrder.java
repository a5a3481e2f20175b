/*
 * Carries one charge order between layers: ids linking it to an appointment, patient, offices and
 * external orders, its line items and payments, the staff involved, the money amounts, and status
 * and workflow flags. No method computes or validates amounts, lists or statuses; getStatusDesc
 * only maps the numeric status to a label through STATUS_DESC. Callers therefore own consistency,
 * such as keeping status within the label table and keeping the price fields in step with each
 * other.
 */
package cn.zenrorel.common.bean.charge;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.Doctor;

import java.util.List;
import cn.zenrorel.service.bean.charge.Payment;

public class ChargeOrder extends BaseBean{
	/**
	 * Fee type codes compared against the long feeType field; the values jump from 1 to 3, so no
	 * constant here names 2.
	 */
	public static final int FEE_TYPE_CHARGE = 0;
	public static final int FEE_TYPE_RUFUND = 1;
	public static final int FEE_TYPE_RUFUND_SUB = 3;
	/**
	 * Labels indexed by status: 0 voided, 1 charged, 2 not charged, 3 refunded, 4 partly refunded.
	 * Because getStatusDesc indexes the array directly, status must stay within 0 to 4.
	 */
	public static final String STATUS_DESC[] = {"已作废","已收费","未收费","退费","部分退费"};
	
	private long id;
	private long appointmentId;
	private long patientId;
	private String billNo;
	private String memberShipCardId;
	private long payOfficeId;
	private long giftCertificateId;
	/**
	 * fromChargeOrderId and sourceChargeOrderId are two separate links to other orders with their
	 * own accessors; nothing here sets one from the other.
	 */
	private long fromChargeOrderId;
	private String giftTransactionId;

	private boolean isDefaultDeduction;
	 
	private long sourceChargeOrderId;

	private long giftCardId;
	private String insuranceOrderId;
	/**
	 * Numeric, while insuranceOrderId and lisOrderId are Strings, so the external order ids are
	 * not interchangeable in type.
	 */
	private long yibaoOrderId;
	private long officeId;
	private String lisOrderId;
	private String recordCreatedTime;// when insert record into db
	private String recordUpdatedTime;  //when update record

	private String payDateTime;//when pay record  return to cient  
	private String visitingTime; // just to show to client  when order is payed 已付款才有面诊时间
	private String comments;
	private String chargePoint;
	private String overdueStatus;
	private String orderType;
	
	/**
	 * Payments and items start null and are stored by reference, so a caller that changes a list
	 * after setPayments or setItems changes what this order returns too.
	 */
	private List<Payment> payments;
	private List<ChargeItem> items;
	
	private Doctor doctor;
	private Doctor nurse;
	private Doctor creator;
	private Doctor payee;
	private Doctor counselor;
	
	/**
	 * Each amount is stored exactly as passed; no setter keeps the relations noted on these fields
	 * true.
	 */
	private float totalPrice; // totalprice = planprice+actualprice
	private float planPrice;  // planpice =  totalprice-actualprice  计划收取
	private float actualPrice;//实际收取
	private float discountPrice;  //优惠
	private float discount;  //折扣
	private float overdue; //滞纳金
	
	/**
	 * Index into STATUS_DESC; it defaults to 0, which getStatusDesc reports as voided until a real
	 * status is set.
	 */
	private int status;
	
	/**
	 * A separately stored label that is never filled from STATUS_DESC, so it can differ from
	 * getStatusDesc().
	 */
	private String statusName;
	
	private List<GiftCertificate> giftCertificateList;

	private boolean isHandle;
	
	private String notUseMembershipDiscount;
	private boolean isAppend;
	
	/**
	 * Held as long, so the int FEE_TYPE_* constants widen when compared; it defaults to 0, which
	 * equals FEE_TYPE_CHARGE.
	 */
	private long feeType;
	private long feeSubType;
	

	private boolean  isAliPay; //是否支持支付宝支付
	private boolean  isWeixinPay;//是否支持微信支付
	private boolean isNotAutoCheckOut;
	private boolean isArchived;//作废
	private boolean isNeedConfirm;//待确认
	
	/**
	 * Independent of status; nothing in this class maps one to the other.
	 */
	private int workflowStatus;

	
	/**
	 * A String rather than a boolean, so callers compare its text instead of testing a flag.
	 */
	private String editDisabled;//是否可编辑
	
	
	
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

	/**
	 * Keeps the given list reference without copying it; passing null makes getPayments return
	 * null.
	 */
	public void setPayments(List<Payment> list) {
		this.payments = list;
	}

	public List<ChargeItem> getItems() {
		return items;
	}

	public void setItems(List<ChargeItem> items) {
		this.items = items;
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

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public float getOverdue() {
		return overdue;
	}

	public void setOverdue(float overdue) {
		this.overdue = overdue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}



	public List<GiftCertificate> getGiftCertificateList() {
		return giftCertificateList;
	}

	/**
	 * Stored by reference like payments and items, and null until set.
	 */
	public void setGiftCertificateList(List<GiftCertificate> giftCertificateList) {
		this.giftCertificateList = giftCertificateList;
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
	/**
	 * The parameter is named id, but only fromChargeOrderId changes; the order's own id is left as
	 * it was.
	 */
	public void setFromChargeOrderId(long id) {
		this.fromChargeOrderId = id;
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

	/**
	 * Boolean accessors here follow the isX()/setIsX() pattern, so bean tools see different
	 * property names for reading (handle) and writing (isHandle); the same holds for the append,
	 * payment, archive and confirm flags below.
	 */
	public boolean isHandle() {
		return isHandle;
	}

	public void setIsHandle(boolean isHandle) {
		this.isHandle = isHandle;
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

	public void setIsAppend(boolean isAppend) {
		this.isAppend = isAppend;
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

	public void setIsAliPay(boolean isAliPay) {
		this.isAliPay = isAliPay;
	}

	public boolean isWeixinPay() {
		return isWeixinPay;
	}

	public void setIsWeixinPay(boolean isWeixinPay) {
		this.isWeixinPay = isWeixinPay;
	}

	public boolean isNotAutoCheckOut() {
		return isNotAutoCheckOut;
	}

	public void setIsNotAutoCheckOut(boolean isNotAutoCheckOut) {
		this.isNotAutoCheckOut = isNotAutoCheckOut;
	}

	public boolean isArchived() {
		return isArchived;
	}

	public void setIsArchived(boolean isArchived) {
		this.isArchived = isArchived;
	}

	public boolean isNeedConfirm() {
		return isNeedConfirm;
	}

	public void setIsNeedConfirm(boolean isNeedConfirm) {
		this.isNeedConfirm = isNeedConfirm;
	}

	public boolean isDefaultDeduction() {
		return isDefaultDeduction;
	}

	public void setIsDefaultDeduction(boolean isDefaultDeduction) {
		this.isDefaultDeduction = isDefaultDeduction;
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
	public Doctor getCounselor() {
		return counselor;
	}

	public void setCounselor(Doctor counselor) {
		this.counselor = counselor;
	}

	/**
	 * Example: status 4 returns the partly-refunded label, while 5 or any negative value throws
	 * ArrayIndexOutOfBoundsException because the table has five entries.
	 */
	public String getStatusDesc() {
		return STATUS_DESC[status];
	}

	public void getStatusRes() {
	}
	

}
