/*
 * Holds one billable line on a charge: catalogue data such as name, code, unit, standard price and
 * category, the discount and deduction flags, links to membership, gift certificate and discount
 * plan records, and the staff and amounts recorded for the line. No method computes or checks
 * anything, so totals, discounts and counts stay exactly as callers set them. Most catalogue
 * fields are public and also have accessors, while the staff, grouping and amount fields are
 * private and reachable only through getters and setters.
 */
package cn.zenrorel.common.bean.charge;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.Doctor;

public class ChargeItem extends BaseBean {
	 /**
	  * Defaults to true, so a newly built item counts as selected until a caller clears it; it has
	  * no accessor and is used directly as a field.
	  */
	 public boolean isSelect=true;
	 /**
	  * The item's own id; chargeItemId further down is a separate value with its own accessors,
	  * and neither is derived from the other.
	  */
	 public long id;//id
	 public String itemName;//名称
	 public String itemEnglishName;//英文名称
	 public String itemCode;//编码
	 public String pinyin;//拼音助记码
	 public String unit;//单位
	 /**
	  * Catalogue unit price; the per-line totalPrice, actualPrice and planPrice below are stored
	  * separately and never computed from it in this class.
	  */
	 public float price;//标准价格
	 public long itemCatagoryId;//项目分类id
	 public String itemCatagoryName;//项目分类名称
	 public String itemSuperCategoryId;//项目系统代码
	 public String itemSuperCategoryName;//项目系统名称
	 public String itemSubCategory;//项目更细一层系统代码
	 public boolean allowDiscount;//允许折扣
	 public long displayOrder;//排序id
	 public String procedureCode;//提成手术代码
	 public boolean isDeductionEnabled;//允许抵扣
	 public long chargeDeductionPlanId;//抵扣方案id
	 /**
	  * Id of the owning charge order, held as a plain number rather than an object reference.
	  */
	 public long chargeOrderId;//属于计费单id
	 /**
	  * Public with no getter or setter, so it is read and written only as a field.
	  */
	 public float srcCount;
	 public boolean isGift;//赠送
	 public boolean isReimburse;//报销
	 public long memberShipId;//会员id
	 public long giftCertificateId;//礼券id
	 public String giftCertificateType;//礼券类型
	 public long discountPlanDetailId;//折扣方案id
	 /**
	  * Like srcCount, public and without accessors.
	  */
	 public float planRefundPrice;
	 /**
	  * All staff roles share the Doctor type and start null until set, so readers must handle a
	  * missing doctor, nurse, creator or counselor.
	  */
	 private Doctor doctor;
	 private Doctor nurse;
	 private Doctor creator;
	 private long groupIndex;  //group表现
	 private long chargeItemId;
	 /**
	  * A float, so fractional quantities such as 0.5 can be stored; it is 0 until setCount is
	  * called.
	  */
	 private float count;
	 private float discount;
	 private float totalPrice;
	 private float actualPrice;
	 private float planPrice;
	 private float overdue;
	 private float discountPrice;
	 private Doctor counselor;
	 
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemEnglishName() {
		return itemEnglishName;
	}
	public void setItemEnglishName(String itemEnglishName) {
		this.itemEnglishName = itemEnglishName;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public long getItemCatagoryId() {
		return itemCatagoryId;
	}
	public void setItemCatagoryId(long itemCatagoryId) {
		this.itemCatagoryId = itemCatagoryId;
	}
	public String getItemCatagoryName() {
		return itemCatagoryName;
	}
	public void setItemCatagoryName(String itemCatagoryName) {
		this.itemCatagoryName = itemCatagoryName;
	}
	public String getItemSuperCategoryId() {
		return itemSuperCategoryId;
	}
	public void setItemSuperCategoryId(String itemSuperCategoryId) {
		this.itemSuperCategoryId = itemSuperCategoryId;
	}
	public String getItemSuperCategoryName() {
		return itemSuperCategoryName;
	}
	public void setItemSuperCategoryName(String itemSuperCategoryName) {
		this.itemSuperCategoryName = itemSuperCategoryName;
	}
	public String getItemSubCategory() {
		return itemSubCategory;
	}
	public void setItemSubCategory(String itemSubCategory) {
		this.itemSubCategory = itemSubCategory;
	}
	public boolean isAllowDiscount() {
		return allowDiscount;
	}
	public void setAllowDiscount(boolean allowDiscount) {
		this.allowDiscount = allowDiscount;
	}
	public long getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(long displayOrder) {
		this.displayOrder = displayOrder;
	}
	public String getProcedureCode() {
		return procedureCode;
	}
	public void setProcedureCode(String procedureCode) {
		this.procedureCode = procedureCode;
	}
	/**
	 * The getter is named isDeductionEnabled() and the setter setIsDeductionEnabled(), so bean
	 * tools that derive property names from accessors see deductionEnabled when reading and
	 * isDeductionEnabled when writing; renaming either one changes what those tools see.
	 */
	public boolean isDeductionEnabled() {
		return isDeductionEnabled;
	}
	public void setIsDeductionEnabled(boolean isDeductionEnabled) {
		this.isDeductionEnabled = isDeductionEnabled;
	}
	public long getChargeDeductionPlanId() {
		return chargeDeductionPlanId;
	}
	public void setChargeDeductionPlanId(long chargeDeductionPlanId) {
		this.chargeDeductionPlanId = chargeDeductionPlanId;
	}
	public long getChargeOrderId() {
		return chargeOrderId;
	}
	public void setChargeOrderId(long chargeOrderId) {
		this.chargeOrderId = chargeOrderId;
	}
	/**
	 * Same accessor naming as the deduction flag; the isReimburse pair below follows it too.
	 */
	public boolean isGift() {
		return isGift;
	}
	public void setIsGift(boolean isGift) {
		this.isGift = isGift;
	}
	public boolean isReimburse() {
		return isReimburse;
	}
	public void setIsReimburse(boolean isReimburse) {
		this.isReimburse = isReimburse;
	}
	public long getMemberShipId() {
		return memberShipId;
	}
	public void setMemberShipId(long memberShipId) {
		this.memberShipId = memberShipId;
	}
	public long getGiftCertificateId() {
		return giftCertificateId;
	}
	public void setGiftCertificateId(long giftCertificateId) {
		this.giftCertificateId = giftCertificateId;
	}
	public String getGiftCertificateType() {
		return giftCertificateType;
	}
	public void setGiftCertificateType(String giftCertificateType) {
		this.giftCertificateType = giftCertificateType;
	}
	public long getDiscountPlanDetailId() {
		return discountPlanDetailId;
	}
	public void setDiscountPlanDetailId(long discountPlanDetailId) {
		this.discountPlanDetailId = discountPlanDetailId;
	}
	/**
	 * Returns the stored reference, which is null when no doctor was set.
	 */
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
	public long getChargeItemId() {
		return chargeItemId;
	}
	public void setChargeItemId(long chargeItemId) {
		this.chargeItemId = chargeItemId;
	}
	public float getCount() {
		return count;
	}
	public void setCount(float count) {
		this.count = count;
	}
	public float getDiscount() {
		return discount;
	}
	/**
	 * discount and discountPrice are independent floats; setting one does not update the other.
	 */
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	/**
	 * Stored as given: with price 100 and count 2, totalPrice stays 0 until setTotalPrice is
	 * called, because nothing here multiplies price by count or adds up actualPrice and planPrice.
	 */
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public float getActualPrice() {
		return actualPrice;
	}
	public void setActualPrice(float actualPrice) {
		this.actualPrice = actualPrice;
	}
	public float getPlanPrice() {
		return planPrice;
	}
	public void setPlanPrice(float planPrice) {
		this.planPrice = planPrice;
	}
	public float getOverdue() {
		return overdue;
	}
	public void setOverdue(float overdue) {
		this.overdue = overdue;
	}
	public float getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}
	public Doctor getCounselor() {
		return counselor;
	}
	public void setCounselor(Doctor counselor) {
		this.counselor = counselor;
	}
	public long getGroupIndex() {
		return groupIndex;
	}
	public void setGroupIndex(long groupIndex) {
		this.groupIndex = groupIndex;
	}

}
