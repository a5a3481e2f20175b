/*
 * Holds one customer's point record: two ids, a display name, a customer type and the point total.
 */
package cn.zenrorel.service.bean.logon;

public class Point  {
    public int id;
    public String customerName;//昵称
    public String customerId;
    public int customerType;
    public int point;
}
