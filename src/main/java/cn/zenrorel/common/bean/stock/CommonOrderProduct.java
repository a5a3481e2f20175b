/*
 * Fields shared by every order line type here: id, notes, product id, batch number, expiry date
 * and office.
 */
package cn.zenrorel.common.bean.stock;

import cn.zenrorel.common.bean.BaseBean;

public class CommonOrderProduct extends BaseBean {
    public long id;
    public String notes;
    public long productId;
    public String batchNumber;
    public String expiredDate;
    public long officeId;
}
