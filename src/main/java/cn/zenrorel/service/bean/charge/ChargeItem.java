/*
 * Describes one line of a charge order: the catalogue item charged (names, codes, unit, standard
 * price, category), its discount switches and price limits, the quantity and amounts for this
 * line, the staff attached to it, and ids tying it to the order, prepaid membership items,
 * vouchers and discount plans. Identity and catalogue fields are public and most also have plain
 * accessors, while quantity, amounts, group index and staff are private and reached only through
 * getters and setters. No method computes anything; every accessor just reads or writes its field.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Doctor;

public class ChargeItem extends BaseBean {
    /**
     * Keep id and chargeItemId apart when copying lines, since they point at different records and
     * swapping them links the line to the wrong one.
     */
    public long id;                // 对应的ChargeOrderDetail的表的Id
    public String itemName;            // 项目名称
    public String itemEnglishName;
    public String itemCode;            // 项目编码
    public String pinyin;            // 项目拼音
    public String unit;                // 项目单位
    /**
     * Standard unit price as a double; the private totalPrice, actualPrice and discountPrice are
     * set separately and nothing here recomputes them from price and count.
     */
    public double price;            // 标准费用
    public long itemCatagoryId;        // 分类ID
    public String itemCatagoryName;    // 分类名称
    public String itemSuperCategoryId;        // 项目类型 如注射、检测
    public String itemSuperCategoryName;            // 项目类型 如注射、检测
    public String itemSubCategory;    // 子项目类型 如实验项目、GHP,
    /**
     * Of the two discount switches only allowDiscount has accessors; allowOrderDiscount is read
     * and written through the public field.
     */
    public boolean allowDiscount;    // 是否允许打折
    public boolean allowOrderDiscount; // 是否参与整单折扣
    /**
     * Has no accessors, like allowOrderDiscount, maxPrice, minPrice, isSelect and srcCount, so
     * these are reached only through the public field.
     */
    public double planRefundPrice;   // 计划退款单价
    public long displayOrder;        // 显示顺序
    public String procedureCode;
    /**
     * Under JavaBeans naming, isDeductionEnabled() and setIsDeductionEnabled() describe properties
     * named deductionEnabled and isDeductionEnabled; the same split holds for isGift and
     * isReimburse, so a mapper binding by accessors sees names that differ from the field.
     */
    public boolean isDeductionEnabled;
    public long chargeDeductionPlanId;


    public long chargeItemId;        // 选择的收费项目的Id
    /**
     * Quantity is a double, so fractional counts such as 0.5 are accepted, and no setter checks
     * sign or range.
     */
    private double count;            // 数量
    private double discount;        // 折扣
    private double totalPrice;        // 标准费用
    private double actualPrice;     // 实收价格
    private double planPrice;        // 计划收费标准，不是最后实收的而是疗程的合算
    private double overdue;            // 欠款
    private double discountPrice;    // 优惠的钱
    /**
     * Staff slots start as null and setters store whatever Doctor reference is passed, so one
     * Doctor object may fill several roles.
     */
    private Doctor counselor;        // 咨询师
    private long groupIndex;

    private Doctor doctor;            // 医生信息

    private Doctor nurse;            // 护士

    private Doctor creator;         // 创建人

    public long chargeOrderId;

    /**
     * Held as int while the other ids are long, so it covers only the int range.
     */
    public int sourceDetailId;

    public boolean isGift;     //是否是赠送的项目

    /**
     * These limits are int, unlike the double price, so they carry no fractional part; nothing
     * here compares price against them.
     */
    public int maxPrice;         //医保项目最高限价

    public int minPrice;        //医保项目最低限价

    public boolean isReimburse;        //是否支持医保

    /**
     * The only field given a starting value, so a newly built item starts selected and must be
     * cleared explicitly to leave it out of checkout.
     */
    public boolean isSelect = true;    //是否选中该项目进行结账

    public long memberShipId;        //相关预付项目

    public long giftCertificateId;    //如果从券派生的详情，记录项目id

    /**
     * Free text with no check against giftCertificateId, so a type set alongside an id of 0 is not
     * rejected here.
     */
    public String giftCertificateType;//券类型  COUPON

    public long discountPlanDetailId;//优惠方案情况下选择折扣率之后返回的详情id


    public double srcCount;    //退款里面记录的总数 根据srcCount和count算出折扣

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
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

    public boolean isDeductionEnabled() {
        return isDeductionEnabled;
    }

    public void setIsDeductionEnabled(boolean deductionEnabled) {
        isDeductionEnabled = deductionEnabled;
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

    public boolean isGift() {
        return isGift;
    }

    public void setIsGift(boolean gift) {
        isGift = gift;
    }

    public boolean isReimburse() {
        return isReimburse;
    }

    public void setIsReimburse(boolean reimburse) {
        isReimburse = reimburse;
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

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(double planPrice) {
        this.planPrice = planPrice;
    }

    public double getOverdue() {
        return overdue;
    }

    public void setOverdue(double overdue) {
        this.overdue = overdue;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Doctor getCounselor() {
        return counselor;
    }

    public void setCounselor(Doctor counselor) {
        this.counselor = counselor;
    }


    /**
     * Default is 0, so items never assigned a group all share index 0.
     */
    public long getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(long groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getSourceDetailId() {
        return sourceDetailId;
    }

    public void setSourceDetailId(int sourceDetailId) {
        this.sourceDetailId = sourceDetailId;
    }
}
