/*
 * Full detail of one stock-in or stock-out order: state, number, date, warehouse, sender and
 * receiver, totals, operator, dealer and the product lines as StockItem entries. The action codes
 * and reference order id are boxed Integers, so they can hold null, as the sample shows for
 * outOrderAction.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.CommonIdNameBean;

import java.io.Serializable;
import java.util.List;

public class InOutDetail implements Serializable {

    /**
     * id : 15417
     * state : 2
     * stateName : 已入库
     * orderNumber : 1806262003
     * orderDate : 2018-06-26
     * inOrderAction : 1
     * outOrderAction : null
     * warehouse : {"id":1,"name":"默认仓库"}
     * sender : null
     * amount : 60
     * price : 12
     * operateTime : 2018-06-26 16:58
     * notes : null
     * referenceOrderId : null
     * referenceOrderNo : null
     */

    public int id;
    public int state;
    public String stateName;
    public String orderNumber;
    public String orderDate;
    public Integer inOrderAction;
    public Integer outOrderAction;
    public CommonIdNameBean warehouse;
    public CommonIdNameBean sender;
    public CommonIdNameBean receiver;
    public double amount;
    public double price;
    public CommonIdNameBean operator;
    public String operateTime;
    public String notes;
    /**
     * Product lines of the order, in the same StockItem form used by the stock lists.
     */
    public List<StockItem> inventoryProducts;
    public String dealer;
    public Integer referenceOrderId;
    public String referenceOrderNo;
    public long officeId;
}
