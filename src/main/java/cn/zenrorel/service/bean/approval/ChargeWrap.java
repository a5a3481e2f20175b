/*
 * Pairs a source charge order with a list of child charge history entries. childOrders starts as
 * an empty list, so entries can be added without a null check.
 */
package cn.zenrorel.service.bean.approval;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.charge.ChargeSimple;

import java.util.ArrayList;
import java.util.List;

public class ChargeWrap extends BaseBean {

    /**
     * Package-private, unlike the public fields, so code outside the package reaches it only
     * through the getter and setter.
     */
    ChargeSimple srcOrder;
    public List<ChargeHistory> childOrders = new ArrayList<>();

    public ChargeSimple getSrcOrder() {
        return srcOrder;
    }

    public void setSrcOrder(ChargeSimple srcOrder) {
        this.srcOrder = srcOrder;
    }

    public static class ChargeHistory {

        public String payType;
        public String payType2;
        public String payType3;
        public String payDateTime;
        public String payee;
        public float actualPrice;
        public float actualPrice1;
        public float actualPrice2;
        public float actualPrice3;

    }

}
