/*
 * Fields shared by the allocation, in-stock, out-stock and inventory orders: id, number, notes,
 * state, dates and the owning office.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

public class CommonOrder extends BaseBean{
    public long id;
    public String orderNumber;
    public String notes;
    public int state;
    public String orderDate;
    public String stateLastUpdated;
    public long officeId;
}
