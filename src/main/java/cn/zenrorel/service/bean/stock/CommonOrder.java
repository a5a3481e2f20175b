/*
 * Holds the fields shared by the allocation, in-stock, out-stock and inventory orders, which
 * extend it.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

public class CommonOrder extends BaseBean {
    public long id;
    public long officeId;
    public String notes;
    public String stateLastUpdated;
    public int state;
    public String orderNumber;
    public String orderDate;
}
