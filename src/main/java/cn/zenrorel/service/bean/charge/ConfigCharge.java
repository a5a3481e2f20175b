/*
 * Holds charge settings: Alipay, WeChat and face-to-face payment switches, the enabled payment
 * types, item categories and items, and flags for price and per-item discount edits. It also lists
 * the allowed charge types, and each of those names its required and combined entries.
 */
package cn.zenrorel.service.bean.charge;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigCharge extends BaseBean {
    public static final String TYPE_DETAIL = "detail";
    public boolean allowAliPay;
    public boolean allowWeixinPay;
    public boolean enableF2FPay;
    /**
     * Only this list starts out empty; the other list fields are null until assigned.
     */
    public List<String> enabledPaymentType = new ArrayList<>();
    public List<ChargeGroup> chargeItemCategories;        //小图标
    public List<ChargeItem> chargeItems;        //服务项目
    public boolean allowChangePrice;
    public boolean allowSingleDiscount;
    public List<ChargeType> allowedChargeType;

    public List<ChargeItem> getChargeItems() {
        return chargeItems;
    }

    public void setChargeItems(List<ChargeItem> chargeItems) {
        this.chargeItems = chargeItems;
    }

    public static class ChargeType {
        public String name;
        public String type;
        public List<String> required;
        public List<String> combined;
    }
}
