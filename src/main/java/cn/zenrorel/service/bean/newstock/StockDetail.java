/*
 * Detail of one stocked product: identity, image, category, specification, bar code, producer,
 * unit and stock count.
 */
package cn.zenrorel.service.bean.newstock;

import cn.zenrorel.service.bean.BaseBean;

public class StockDetail extends BaseBean {

    public long productId;
    public String name;
    public String imgUrl;

    public long categoryId;
    public String category;
    public String specification;
    public String barCode;
    public String producer;

    public int productUnityId;
    public String unit;
    /**
     * The stock count arrives as text, not as a number.
     */
    public String inventoryCount;
}
