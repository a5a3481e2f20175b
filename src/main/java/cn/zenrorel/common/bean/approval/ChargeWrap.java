/*
 * Pairs one source charge order with a list of per-child-order payment records; the source order
 * is reached through its getter and setter, while the record list is a public field.
 */
package cn.zenrorel.common.bean.approval;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.common.bean.charge.ChargeSimple;

import java.util.ArrayList;
import java.util.List;

public class ChargeWrap extends BaseBean {
    ChargeSimple srcOrder;
    /**
     * Starts as an empty list, so callers can add records without a null check.
     */
    public List<ChargeHistory> childOrders = new ArrayList<>();

    public ChargeSimple getSrcOrder() {
        return srcOrder;
    }

    public void setSrcOrder(ChargeSimple srcOrder) {
        this.srcOrder = srcOrder;
    }

    /**
     * Flat record of one child order's paid amounts, payment types, payee and pay time, with the
     * time kept as an unparsed string.
     */
    public static class ChargeHistory {
        public float actualPrice;
        public float actualPrice1;
        public float actualPrice2;
        public float actualPrice3;
        public String payDateTime;
        public String payType;
        public String payType2;
        public String payType3;
        public String payee;
    }
}
