/*
 * Holds the fields shared by the order line classes, such as product id, batch number and expiry
 * date.
 */
package cn.zenrorel.service.bean.stock;

import cn.zenrorel.service.bean.BaseBean;

public class CommonOrderProduct extends BaseBean {
    public long id;
    public long officeId;
    public long productId;
    public String notes;
    public String batchNumber;
    public String expiredDate;
}
