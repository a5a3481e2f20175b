/*
 * Holds charge settings: whether single-item discounts are allowed, the chargeable items, the
 * allowed charge types with their field lists, flags for face-to-face and online payment channels,
 * and the enabled payment type names.
 */
package cn.zenrorel.common.bean.charge;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigCharge extends BaseBean {
    public static final String TYPE_DETAIL = "detail";
    public boolean allowSingleDiscount;
    public List<ChargeItem> chargeItems;
    public List<ChargeType> allowedChargeType;
    public boolean enableF2FPay;
    public boolean allowAliPay;
    public boolean allowWeixinPay;
    /**
     * Starts as an empty list. chargeItems and allowedChargeType have no default and stay null
     * until assigned.
     */
    public List<String> enabledPaymentType = new ArrayList<>();

    public List<ChargeItem> getChargeItems() {
        return chargeItems;
    }

    public void setChargeItems(List<ChargeItem> chargeItems) {
        this.chargeItems = chargeItems;
    }

    /**
     * One allowed charge type, with its type key, display name and two lists of strings. Each
     * field is null unless it is filled in.
     */
    public static class ChargeType {
        public String type;
        public String name;
        public List<String> required;
        public List<String> combined;
    }
}
