/*
 * Parameters for stocking in a waybill: waybill number, receiver, warehouse, date, notes and
 * dealer.
 */
package cn.zenrorel.service.bean.purchase;

public class OrderInParam {

    public String waybillNo;
    public long receiverId;
    public int warehouseId;
    public String orderDate;
    public String notes;
    public String dealer;
}
