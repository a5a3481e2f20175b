/*
 * Approval for a purchase order: its order number, total purchaser amount, and the ordered items
 * with prices, amounts and counts.
 */
package cn.zenrorel.service.bean.approval;

import java.util.List;

public class PurchaseApplyApproval extends Approval{

    public float purchaserAmount;
    public String orderNo;
    public List<OrderItem> items;

    /**
     * One order line. Its purchaserAmount is a stored value and is not computed here from price
     * and count.
     */
    public static class OrderItem{
        public String code;
        public String barCode;
        public String name;
        public String specification;
        public String producer;
        public String unit;
        public float purchaserPrice;
        public float purchaserAmount;
        public int count;
    }

}
