/*
 * One page of stock in/out operation records as shown in a list, a lighter summary than
 * InOutDetail. Each ItemsBean carries the order number, date, state, warehouse, receiver and the
 * in or out action with its display name.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.CommonIdNameBean;

import java.io.Serializable;
import java.util.List;

public class OperateRecordList implements Serializable {

    /**
     * totalCount : 17
     * pageCount : 3
     * pageIndex : 1
     */

    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        /**
         * id : 8616
         * state : 2
         * stateName : 已入库
         * orderNumber : 201806252449
         * orderDate : 2018-06-25
         * inOrderAction : 1
         * outOrderAction : null
         * warehouse : {"id":1,"name":"默认仓库"}
         * operateTime : 2018-06-25 14:19
         */

        public int id;
        public int state;
        public String stateName;
        public String orderNumber;
        public String orderDate;
        /**
         * Unlike InOutDetail, inOrderAction is a primitive int here, so it defaults to 0 and
         * cannot hold null, and outOrderAction is a String.
         */
        public int inOrderAction;
        public String outOrderAction;
        public CommonIdNameBean warehouse;
        public CommonIdNameBean receiver;
        public String operateTime;

        public String inOrderActionName;      //入库操作类型名称
        public String outOrderActionName;     //出库操作类型名称
    }
}
