/*
 * One page of stock audit log entries. The paging counters place this page within the full result,
 * and each ItemsBean records one stock action with its operator, quantity, amount, inventory type
 * and the order it belongs to.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.CommonIdNameBean;

import java.io.Serializable;
import java.util.List;

public class AuditLogList implements Serializable {

    /**
     * totalCount : 6
     * pageCount : 1
     * pageIndex : 1
     */

    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {
        /**
         * id : 31040
         * action : 1
         * actionName : 入库
         * count : 15
         * amount : 0.0
         * operatorTime : 2018-07-12 16:27
         * orderId : 15437
         * inventoryType : 2
         */

        public int id;
        /**
         * Numeric action code; actionName carries its display text.
         */
        public int action;
        public String actionName;
        public int count;
        public CommonIdNameBean operator;
        public double amount;
        public String operatorTime;
        public int orderId;
        public int inventoryType;
    }
}
