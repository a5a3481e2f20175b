/*
 * One product line used in stock lists, in-out orders and product selection: quantity, price,
 * amount, batch data and a ProductBean with the product's master data, which in turn lists
 * SpecificationBean variants. StockList, InOutDetail and StockConfig hold lists of it, ProductList
 * reuses ProductBean alone, and OrderProduct.toStockItem builds one from a purchase order line.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.CommonIdNameBean;

import java.io.Serializable;
import java.util.List;

public class StockItem implements Serializable {

    /**
     * product : {"productId":30860,"name":"电动吸奶器","valuationType":1,"producer":"2","specification":"488*889","category":""}
     * count : 100
     * price : 50.0
     * amount : 5000.0
     * inStorageNum : 0
     * unInStorageNum : 0
     */

    public int id;
    public String batchNumber;
    /**
     * OrderProduct.toStockItem sets count to the not yet stocked quantity, the same value it puts
     * in unInStorageNum.
     */
    public int count;
    public int actualCount;
    public boolean isValidPeriod;
    public double price;
    public double amount;
    public int status;
    public int officeId;
    public ProductBean product;
    public String notes;
    public CommonIdNameBean warehouse;
    /**
     * Batches come as BatchList.ItemsBean entries, and selectedBatch holds one of that same type.
     */
    public List<BatchList.ItemsBean> batches;
    public BatchList.ItemsBean selectedBatch;           //已选中的批次
    public boolean selected = false;

    public int unInStorageNum;      //未入库数量
    public int outOrderCount;       //客户出库数量
    public double outOrderBatchPrice;//客户出库批次成本
    public String batchString;

    public boolean isLowLimit;      //是否低于警戒线

    public static class ProductBean implements Serializable {
        /**
         * productId : 30860
         * name : 电动吸奶器
         * valuationType : 1
         * producer : 2
         * specification : 488*889
         * category :
         */

        public String unit;
        /**
         * productId is an int here although OrderProduct.Product keeps it as a long, so
         * toStockItem narrows it.
         */
        public int productId;
        public int productUnityId;
        public String name;
        public String pictureUrl;
        public int valuationType;
        public String producer;
        public String specification;
        public String category;
        public String code;
        public String producerCode;//药品厂商编号
        public String barCode;//条形码
        public String producerBarCode;
        public String sfdaCode;//sfda编号
        public String desc;//描述
        public String producerCompany;
        public boolean isBatchNoEnabled;
        public boolean isExpiredDateEnabled;
        public String expiredDate;
        public List<SpecificationBean> specifications;
        public int validPeriod;
        /**
         * Products count as enabled unless the data says otherwise, since this defaults to true.
         */
        public boolean isEnabled = true;
        public boolean isInBatchEnabled;
        public String expiration;  //有效期

        public static class SpecificationBean implements Serializable {
            public String name;
            public String code;
            public String barCode;
            public String unit;
            public String producerCode;
            public String producerBarCode;
            public String producerCompany;
            public String factoryLocation;
        }
    }
}
