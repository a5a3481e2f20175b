/*
 * Data holder carrying a single order serial string, orderSn.
 */
package cn.zenrorel.service.bean.training;

import cn.zenrorel.service.bean.BaseBean;

public class OrderNumber extends BaseBean {
    public String orderSn;
}
