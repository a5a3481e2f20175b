/*
 * One product line of a purchase order, with ordered count, price, amount, the stocked and not yet
 * stocked quantities, and a nested Product. toStockItem converts the line into a StockItem so it
 * can be handled like any other stock line.
 */
package cn.zenrorel.service.bean.purchase;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.newstock.StockItem;

public class OrderProduct extends BaseBean {

    /**
     * count is a long, while the stocked counts are int and price and amount are float;
     * toStockItem widens the floats to double.
     */
    private long count;
    private float price;
    private float amount;
    private int unInStorageNum;     //待入库商品数量
    private int inStorageNum;       //已入库商品数量

    private Product product;

    //自主添加商品属性
    private float actualPrice;      //出厂价格

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public Product getProduct() {
        return product;
    }

    public int getInStorageNum() {
        return inStorageNum;
    }

    public void setInStorageNum(int inStorageNum) {
        this.inStorageNum = inStorageNum;
    }

    public int getUnInStorageNum() {
        return unInStorageNum;
    }

    public void setUnInStorageNum(int unInStorageNum) {
        this.unInStorageNum = unInStorageNum;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    //库存商品item
    public StockItem toStockItem() {
        // Every other StockItem field stays at its default, such as id 0, no batches and selected
        // false.
        StockItem item = new StockItem();

        StockItem.ProductBean product = new StockItem.ProductBean();
        // getProduct must be non-null here; the long id is narrowed to int, so only ids within int
        // range carry over unchanged.
        product.productId = (int) getProduct().getProductId();
        product.name = getProduct().getName();
        product.valuationType = getProduct().getValuationType();
        product.producer = getProduct().getProducer();
        product.specification = getProduct().getSpecification();
        product.pictureUrl = getProduct().getPictureUrl();
        product.unit = getProduct().getUnit();
        product.category = getProduct().getCategory();

        item.price = getPrice();
        // count takes the not yet stocked quantity, not the ordered count, while amount below is
        // copied as is rather than recomputed: with count 10, unInStorageNum 4, price 2.5 and
        // amount 25, the item gets count 4, price 2.5 and amount 25.0.
        item.count  = unInStorageNum;
        item.unInStorageNum  = unInStorageNum;
        item.amount = getAmount();
        item.product = product;

        return item;
    }

    /**
     * Product summary of the order line, read field by field by toStockItem.
     */
    public static class Product extends BaseBean {
        private long productId;
        private String name;
        private int valuationType;
        private String producer;
        private String specification;
        private String pictureUrl;
        private String unit;
        private String category;

        public long getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public int getValuationType() {
            return valuationType;
        }

        public String getProducer() {
            return producer;
        }

        public String getSpecification() {
            return specification;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUnit() {
            return unit;
        }

        public String getCategory() {
            return category;
        }
    }
}
