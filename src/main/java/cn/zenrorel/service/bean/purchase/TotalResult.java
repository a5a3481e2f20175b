/*
 * Recalculated cart totals: the amount before and after discount, both without freight, plus the
 * total freight and total discount.
 */
package cn.zenrorel.service.bean.purchase;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 重新计算购物车价格的返回结果
 */
public class TotalResult extends BaseBean {
    public double totalAmount;   //总价（不含运费、不含优惠）
    public double totalOrderAmount; //总价（不含运费、减去优惠）
    public float totalFreight;  //平台总运费
    public float totalCouponAmount; //总优惠
}
