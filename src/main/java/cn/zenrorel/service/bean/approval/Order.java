package cn.zenrorel.service.bean.approval;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 收费单中的一条订单明细
 */
public class Order extends BaseBean {

}
