/*
 * One purchase order with its approval state, delivery status, totals, products and waybills,
 * mostly exposed through getters and setters. isWaitIn combines the approval state, order status,
 * order type and each waybill's status to decide whether stock-in is still pending. getStatusName
 * and getStatusColor pick the label and color the order is shown with; the label switches to the
 * approval label whenever the approval state is anything but none or approved.
 */
package cn.zenrorel.service.bean.purchase;

import android.text.TextUtils;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.Doctor;

import java.util.List;

public class OrderSimple extends BaseBean {

    /**
     * Order status codes; these differ from the OrderBill waybill codes, where 0 means not shipped
     * and 4 means fully stocked.
     */
    public static final int STATUS_WAIT_PAY = 0;
    public static final int STATUS_WAIT_IN = 1;
    public static final int STATUS_PART_IN = 2;
    public static final int STATUS_IN = 3;
    /**
     * Approval codes, matching the list on the checkStatus field.
     */
    public static final int APPROVAL_NONE = 0;
    public static final int APPROVAL_WAIT = 1;
    public static final int APPROVAL_OK = 2;
    public static final int APPROVAL_REJECT = 3;
    public static final int APPROVAL_SUBMIT = 4;

    private long orderId;
    private String orderNo;
    private String dealer;
    private String purchaserName;
    private int status;
    private String statusName;
    private Doctor operator;        //购物单创建人
    private String createDate;
    private Doctor checkUser;       //购物单审核人
    private int checkStatus;        //购物单审核状态：0-无需审核，1-待审核，2-审批通过，3-审批拒绝，4-待提交（草稿）
    /**
     * Returned by getStatusName instead of statusName while approval is neither none nor approved.
     */
    private String checkStatusName;
    private String notes;
    private int totalCount;
    private float totalAmount;
    private float actualAmount;
    private float discountAmount;
    private int freight;    //运费

    private List<OrderProduct> products;    //购物单订单商品
    /**
     * Must be non-null when isWaitIn gets past its approval and status checks, since it loops over
     * this list directly.
     */
    private List<OrderBill> waybills;       //运单
    private int type;       //购物单类型，1-运单手动创建，0-非运单手动创建
    private long payOrderId;//购物单ID，type为0时有值
    private String payOrderNo;//购物单编号，type为0时有值


    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * No plain getter pairs with this setter: getStatusName below may return checkStatusName
     * instead.
     */
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public Doctor getOperator() {
        return operator;
    }

    public void setOperator(Doctor operator) {
        this.operator = operator;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Doctor getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(Doctor checkUser) {
        this.checkUser = checkUser;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(float actualAmount) {
        this.actualAmount = actualAmount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }

    public List<OrderBill> getWaybills() {
        return waybills;
    }

    public void setWaybills(List<OrderBill> waybills) {
        this.waybills = waybills;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    /**
     * 审批状态、购物单状态满足条件时，判断运单中是否还有需入库的
     *
     * @return 是否为需要入库
     */
    public boolean isWaitIn() {
        //审批状态为"无需审核"或"审批通过"
        if (checkStatus != APPROVAL_NONE && checkStatus != APPROVAL_OK) {
            // Any approval code other than 0 or 2, such as draft, pending or rejected, means the
            // order never waits for stock-in.
            return false;
        }
        //购物单状态为待入库、部分入库
        if (status != STATUS_WAIT_IN && status != STATUS_PART_IN) {
            // An order in any status other than waiting or partly stocked, such as 0 or 3, returns
            // here.
            return false;
        }

        // This point is only reached for checkStatus 0 or 2 and status 1 or 2. For type 1, a
        // waybill counts as pending when it is neither unshipped nor fully stocked, so an
        // unshipped one does not count; otherwise, any waybill short of fully stocked counts,
        // unshipped ones included. With waybill statuses 4 and 0, type 1 gives false and type 0
        // gives true; an empty list gives false either way.
        if (type == 1) {
            for (OrderBill waybill : waybills) {
                if (waybill.getStatus() != OrderBill.STATUS_NO && waybill.getStatus() != OrderBill.STATUS_IN) {
                    return true;
                }
            }
        } else {
            for (OrderBill waybill : waybills) {
                if (waybill.getStatus() != OrderBill.STATUS_IN) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getStatusName() {
        // Approval codes 1, 3, 4, or any code except 0 and 2, make the approval label win, so a
        // rejected order shows checkStatusName whatever statusName holds.
        if (checkStatus != APPROVAL_NONE && checkStatus != APPROVAL_OK) {
            return checkStatusName;
        }

        return statusName;
    }

    public int getStatusColor() {
        // Matches on the label text from getStatusName, compared null-safely by TextUtils.equals,
        // so a label outside these seven, or null, falls through to the default color; each branch
        // calls getStatusName again.
        if (TextUtils.equals("待提交", getStatusName())) {
            return R.color.color_1fb2d0;
        } else if (TextUtils.equals("待审批", getStatusName())) {
            return R.color.color_4f5fc0;
        } else if (TextUtils.equals("已拒绝", getStatusName())) {
            return R.color.color_fe7065;
        } else if (TextUtils.equals("待支付", getStatusName())) {
            return R.color.color_2dbaa7;
        } else if (TextUtils.equals("待入库", getStatusName())) {
            return R.color.color_5e648b;
        } else if (TextUtils.equals("部分入库", getStatusName())) {
            return R.color.color_9da5d0;
        } else if (TextUtils.equals("已入库", getStatusName())) {
            return R.color.color_bfc4e3;
        }
        // The default is the same color as the draft label.
        return R.color.color_1fb2d0;    //default
    }
}
