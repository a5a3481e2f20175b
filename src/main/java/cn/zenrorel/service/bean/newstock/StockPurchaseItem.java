/*
 * One product awaiting receipt from a purchase: product, count, unit, dealer, order numbers and
 * date, an after-sales link and whether it can be returned.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 待收货商品
 */
public class StockPurchaseItem extends BaseBean {

    public long productId;
    public String purchaserName;  //采购人
    public int count;
    public String orderDate;
    public String payOrderNo;
    public String applyAfterSalesUrl;
    public String platformOrderNo;
    public String dealerName;       //厂商
    public String unit;

    public boolean canReturn;       //是否可退货
}
