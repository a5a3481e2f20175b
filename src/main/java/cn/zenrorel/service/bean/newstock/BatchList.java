/*
 * One page of stock batches; each ItemsBean gives the batch number, expiry date, unit price,
 * count, total amount and notes for one batch.
 */
package cn.zenrorel.service.bean.newstock;

import java.io.Serializable;
import java.util.List;

public class BatchList implements Serializable {

    /**
     * totalCount : 2
     * pageCount : 0
     * pageIndex : 0
     * items : [{"amount":37.5,"batchNumber":"1111","count":15,"expiredDate":"2018-06-28","notes":"","price":2.5},{"amount":37.5,"batchNumber":"ghh","count":15,"expiredDate":"2018-06-30","notes":"","price":2.5}]
     */

    public int totalCount;
    public int pageCount;
    public int pageIndex;
    public List<ItemsBean> items;

    /**
     * Also reused by StockItem, both for its list of batches and for the batch picked from that
     * list.
     */
    public static class ItemsBean implements Serializable {
        /**
         * amount : 37.5
         * batchNumber : 1111
         * count : 15
         * expiredDate : 2018-06-28
         * notes :
         * price : 2.5
         */

        public double amount;
        public String batchNumber;
        public int count;
        public String expiredDate;
        public String notes;
        public double price;
    }
}
