/*
 * Carries only the order number string of an order.
 */
package cn.zenrorel.common.bean.training;

import cn.zenrorel.common.bean.BaseBean;

public class OrderNumber extends BaseBean {
    public String orderSn;


}
